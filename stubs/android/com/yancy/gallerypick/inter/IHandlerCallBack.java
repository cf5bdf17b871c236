// Stand-in for GalleryPick's com.yancy.gallerypick.inter.IHandlerCallBack (library not served):
// what the picker reports while and after the user picks images.
package com.yancy.gallerypick.inter;

import java.util.List;

public interface IHandlerCallBack {

    void onStart();

    /** The file paths of the picked images (with the ones still kept from pathList first). */
    void onSuccess(List<String> photoList);

    void onCancel();

    void onFinish();

    void onError();
}
