/*
 * Lets a subclass get one image path from the camera, the gallery or a crop result, delivered
 * through onImagePathReady. A trigger view or showImageChooser opens a choice dialog; each option
 * first requests its permissions, then starts the camera or gallery Activity. onActivityResult
 * turns each result into a file path and posts it to messageHandler, which calls onImagePathReady
 * on the main thread with the tag set by the last showImageChooser call. Crop results are saved as
 * head_thumb.jpg on a worker thread before their path is posted.
 */
package com.lannovia.recordinterest.base;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.support.v4.content.FileProvider;
import android.view.View;
import android.widget.ImageView;

import com.lannovia.recordinterest.dialog.DialogHelper;
import com.lannovia.recordinterest.utils.ToastUtil;
import com.lannovia.recordinterest.utils.permission.DialogUtil;
import com.lannovia.recordinterest.utils.permission.XPermissionUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public abstract class PicSingleSelectActivity extends BaseActivity {

    private String imageDir = Environment.getExternalStorageDirectory() + "/luqu/imgcache/";

    private ImageView imageView;
    private Bitmap avatarBitmap;
    /**
     * Request codes that onActivityResult switches on; the crop flow uses the literal 1002 from
     * startphotoZoom.
     */
    private final int cameraRequestCode = 3022;
    private final int galleryRequestCode = 3021;

    /**
     * File the camera is told to write to, kept so its path can be posted when the camera returns.
     */
    private File cameraFile;
    /**
     * Tag passed back with every posted path. setupPickTrigger leaves it unchanged, so it holds
     * whatever showImageChooser set last, or the empty string.
     */
    private String pendingCallbackTag = "";

    protected void setupPickTrigger(View triggerView, ImageView imageView) {
        // Stores the view that crop results are shown in, and wires the trigger to the same choice
        // dialog as showImageChooser; a null trigger only stores the view.
        this.imageView = imageView;
        if (triggerView != null) {
            triggerView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    DialogHelper.showChangePhotoDialog(context, new DialogHelper.PhotoChooseCallback() {
                        @Override
                        public void onTakePhoto() {
                            // The camera needs both CAMERA and storage write, while the album
                            // needs only storage write. On denial, the settings dialog appears
                            // only when the user chose not to be asked again.
                            XPermissionUtils.requestPermissions(context, 2, new String[]{Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE},
                                    new XPermissionUtils.OnPermissionListener() {
                                        @Override
                                        public void onPermissionGranted() {
                                            takePhoto();
                                        }

                                        @Override
                                        public void onPermissionDenied(String[] deniedPermissions, boolean alwaysDenied) {
                                            if (alwaysDenied) {
                                                // 拒绝后不再询问   引导用户至设置手动开启权限
                                                DialogUtil.showPermissionManagerDialog(context, "相机");
                                            }
                                        }
                                    });
                        }

                        @Override
                        public void onChooseFromAlbum() {
                            XPermissionUtils.requestPermissions(context, 8, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                                    new XPermissionUtils.OnPermissionListener() {
                                        @Override
                                        public void onPermissionGranted() {
                                            openAlbum();
                                        }

                                        @Override
                                        public void onPermissionDenied(String[] deniedPermissions, boolean alwaysDenied) {
                                            if (alwaysDenied) {
                                                // 拒绝后不再询问   引导用户至设置手动开启权限
                                                DialogUtil.showPermissionManagerDialog(context, "存储");
                                            }
                                        }
                                    });
                        }
                    });
                }
            });
        }
    }

    protected void showImageChooser(String callbackTag) {
        this.pendingCallbackTag = callbackTag;
        DialogHelper.showChangePhotoDialog(context, new DialogHelper.PhotoChooseCallback() {
            @Override
            public void onTakePhoto() {
                XPermissionUtils.requestPermissions(context, 2, new String[]{Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE},
                        new XPermissionUtils.OnPermissionListener() {
                            @Override
                            public void onPermissionGranted() {
                                takePhoto();
                            }

                            @Override
                            public void onPermissionDenied(String[] deniedPermissions, boolean alwaysDenied) {
                                if (alwaysDenied) {
                                    DialogUtil.showPermissionManagerDialog(context, "相机");
                                }
                            }
                        });
            }

            @Override
            public void onChooseFromAlbum() {
                XPermissionUtils.requestPermissions(context, 8, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                        new XPermissionUtils.OnPermissionListener() {
                            @Override
                            public void onPermissionGranted() {
                                openAlbum();
                            }

                            @Override
                            public void onPermissionDenied(String[] deniedPermissions, boolean alwaysDenied) {
                                if (alwaysDenied) {
                                    DialogUtil.showPermissionManagerDialog(context, "存储");
                                }
                            }
                        });
            }
        });
    }

    // 拍照
    private void takePhoto() {
        try {
            // A millisecond timestamp gives each capture its own file name.
            String fileName = System.currentTimeMillis() + ".jpg";
            cameraFile = new File(getImageDir(), fileName);

            Intent openCameraIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);

            Uri photoUri;

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                photoUri = FileProvider.getUriForFile(this, "com.lannovia.recordinterest.FileProvider", cameraFile);

                openCameraIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            } else {
                photoUri = Uri.fromFile(cameraFile);
            }

            // 指定图片输出地址
            openCameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, photoUri);
            startActivityForResult(openCameraIntent, cameraRequestCode);
        } catch (Exception e) {
            e.printStackTrace();

            // Any failure above, such as no Activity to handle the capture intent, ends in this
            // toast.
            ToastUtil.show("未找到系统相机程序");
        }
    }

    // 打开相册
    private void openAlbum() {
        Intent albumIntent = new Intent(Intent.ACTION_PICK, null);
        albumIntent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
        // The picked item's URI comes back in data to onActivityResult under galleryRequestCode.
        startActivityForResult(albumIntent, galleryRequestCode);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Only a canceled result is skipped; every other result code is handled by request code.
        if (resultCode != RESULT_CANCELED) {
            Message msg;

            switch (requestCode) {
                case galleryRequestCode://相册回调
                    msg = new Message();
                    String path = data.getData().getPath();

                    // A URI path that starts with /storage is used as a file path directly.
                    // Otherwise the MediaStore DATA column is queried, which may give null, and a
                    // null path is not posted.
                    if (!path.startsWith("/storage")) {
                        path = getRealPathFromUri(data.getData());
                    }
                    msg.obj = path;
                    if (path != null) {
                        messageHandler.sendMessage(msg);
                    }
                    break;
                case cameraRequestCode://拍照回调
                    // The camera path is posted only when external storage is mounted and a
                    // capture file was set up.
                    String state = Environment.getExternalStorageState();

                    if (state.equals(Environment.MEDIA_MOUNTED)) {
                        msg = new Message();

                        if (cameraFile != null) {
                            msg.obj = cameraFile.getPath();
                            messageHandler.sendMessage(msg);
                        }
                    }
                    break;
                // Crop result from startphotoZoom; data is required because the cropped bitmap
                // travels in its extras.
                case 1002:
                    if (data != null) {
                        handleCropResult(data);
                    }
            }
        }
    }

    /**
     * Reads the DATA column of the first row; returns null when the query gives no cursor or no
     * rows.
     */
    private String getRealPathFromUri(Uri contentUri) {
        String[] proj = {MediaStore.Images.Media.DATA};
        Cursor cursor = getContentResolver().query(contentUri, proj, null, null, null);
        if (cursor == null) {
            return null;
        }
        int columnIndex = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
        String path = cursor.moveToFirst() ? cursor.getString(columnIndex) : null;
        cursor.close();
        return path;
    }

    private String getImageDir() {
        // Captures and the crop thumbnail go under the external storage root in an app folder,
        // which is created on first use.
        String path = Environment.getExternalStorageDirectory() + File.separator + "app" + File.separator;
        File dirFile = new File(path);
        if (!dirFile.exists()) {
            dirFile.mkdirs();
        }
        return path;
    }

    private void handleCropResult(Intent data) {
        Bundle extras = data.getExtras();
        if (extras != null) {
            // Because startphotoZoom asks for return-data, the cropped bitmap arrives under the
            // "data" extra; it is shown at once and written to disk off the main thread.
            avatarBitmap = extras.getParcelable("data");
            BitmapDrawable drawable = new BitmapDrawable(getResources(), avatarBitmap);
            if (imageView != null) {
                imageView.setImageDrawable(drawable);
            }

            new Thread() {
                @Override
                public void run() {
                    saveBitmap(getImageDir(), avatarBitmap);
                    // The path is posted only if saveBitmap left the file in place, since a failed
                    // write deletes it.
                    if (!new File(getImageDir(), "head_thumb.jpg").exists()) {
                        return;
                    }
                    Message msg = new Message();
                    msg.obj = getImageDir() + "head_thumb.jpg";
                    messageHandler.sendMessage(msg);
                }
            }.start();
        }
    }

    @SuppressLint("HandlerLeak")
    private Handler messageHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            String path = (String) msg.obj;
            onImagePathReady(path, pendingCallbackTag);
        }
    };

    /**
     * Empty hook for subclasses; it receives the image path together with the pending tag.
     */
    protected void onImagePathReady(String imagePath, String callbackTag) {
    }

    private static void saveBitmap(String dir, Bitmap bitmap) {
        File dirFile = new File(dir);
        if (!dirFile.exists()) {
            dirFile.mkdirs();
        }
        // Fixed name, so each save overwrites the previous thumbnail.
        File pic = new File(dir, "head_thumb.jpg");
        FileOutputStream fos = null;
        try {
            fos = new FileOutputStream(pic);
            // Quality 100. A failed write removes the file, so no stale thumbnail is left.
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, fos);
            fos.flush();
        } catch (Exception e) {
            e.printStackTrace();
            pic.delete();
        } finally {
            try {
                if (fos != null) {
                    fos.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }


    public void startphotoZoom(Uri uri) {
        // Asks a crop Activity for a square 320x320 crop of the given image, returned as a bitmap
        // in the result under request code 1002.
        Intent intent = new Intent("com.android.camera.action.CROP");
        intent.setDataAndType(uri, "image/*");
        // 下面这个crop=true是设置在开启的Intent中设置显示的VIEW可裁剪
        intent.putExtra("crop", "true");
        // 下面这个aspectX 和 aspectY 是宽高的比例
        intent.putExtra("aspectX", 1);
        intent.putExtra("aspectY", 1);
        // 下面这个outputX outputY 是裁剪图片宽高
        intent.putExtra("outputX", 320);
        intent.putExtra("outputY", 320);
        intent.putExtra("return-data", true);
        startActivityForResult(intent, 1002);
    }

}
