// Stand-in for the Tencent IM SDK (old root-package API): one stored image of an image element. Its
// bytes are read back from the element's path (a local path or a URL).
package com.tencent;

import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

public class TIMImage {
    private final TIMImageType type;
    private final String uuid;
    private final String path;

    TIMImage(TIMImageType type, String uuid, String path) {
        this.type = type;
        this.uuid = uuid;
        this.path = path;
    }

    public TIMImageType getType() {
        return type;
    }

    public String getUuid() {
        return uuid;
    }

    public String getUrl() {
        return path;
    }

    public void getImage(TIMValueCallBack<byte[]> callBack) {
        TIMManager.readAsync(path, callBack);
    }

    /**
     * Writes the image to savePath.
     */
    public void getImage(final String savePath, final TIMCallBack callBack) {
        TIMManager.readAsync(path, new TIMValueCallBack<byte[]>() {
            @Override
            public void onError(int code, String desc) {
                callBack.onError(code, desc);
            }

            @Override
            public void onSuccess(byte[] data) {
                try (OutputStream out = new FileOutputStream(savePath)) {
                    out.write(data);
                } catch (IOException e) {
                    callBack.onError(TIMManager.ERR_IO, e.toString());
                    return;
                }
                callBack.onSuccess();
            }
        });
    }
}
