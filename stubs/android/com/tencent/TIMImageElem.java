// Stand-in for the Tencent IM SDK (old root-package API): an image element. It keeps its path and
// level; its image list holds the original image, named by a uuid made when the path is set, and
// a thumb of the same file.
package com.tencent;

import java.util.ArrayList;
import java.util.UUID;

public class TIMImageElem extends TIMElem {
    private String path;
    private int level;
    private final ArrayList<TIMImage> imageList = new ArrayList<>();

    public TIMImageElem() {
        type = TIMElemType.Image;
    }

    public void setPath(String path) {
        this.path = path;
        imageList.clear();
        imageList.add(new TIMImage(TIMImageType.Original, UUID.randomUUID().toString(), path));
        imageList.add(new TIMImage(TIMImageType.Thumb, UUID.randomUUID().toString(), path));
    }

    public String getPath() {
        return path;
    }

    public void setLevel(int level) {
        this.level = level;
    }

    public int getLevel() {
        return level;
    }

    public ArrayList<TIMImage> getImageList() {
        return imageList;
    }
}
