// Stand-in for the Tencent IM SDK (old root-package API): a file element. getFile reads the bytes
// back from the path that was put in (a local path or a URL).
package com.tencent;

public class TIMFileElem extends TIMElem {
    private String path;
    private String fileName;

    public TIMFileElem() {
        type = TIMElemType.File;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public String getPath() {
        return path;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

    public String getFileName() {
        return fileName;
    }

    public void getFile(TIMValueCallBack<byte[]> callBack) {
        TIMManager.readAsync(path, callBack);
    }
}
