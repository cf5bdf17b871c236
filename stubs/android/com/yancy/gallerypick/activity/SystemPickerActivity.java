// Part of the GalleryPick stand-in (library not served; the real library shows its own gallery
// screen). An invisible activity that starts the system image picker, copies each picked image
// to a file and hands the files' paths to the config's IHandlerCallBack.
// Declared in the app's manifest.
package com.yancy.gallerypick.activity;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.ClipData;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;

import com.yancy.gallerypick.config.GalleryConfig;
import com.yancy.gallerypick.config.GalleryPick;
import com.yancy.gallerypick.inter.IHandlerCallBack;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

public class SystemPickerActivity extends Activity {

    private static final int REQUEST_PICK = 1;

    private GalleryConfig config;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        config = GalleryPick.getInstance().getGalleryConfig();
        if (savedInstanceState != null) {
            return;
        }
        Intent pick = new Intent(Intent.ACTION_GET_CONTENT);
        pick.setType("image/*");
        pick.addCategory(Intent.CATEGORY_OPENABLE);
        pick.putExtra(Intent.EXTRA_ALLOW_MULTIPLE, config.isMultiSelect());
        try {
            startActivityForResult(pick, REQUEST_PICK);
        } catch (ActivityNotFoundException e) {
            try {
                startActivityForResult(new Intent(Intent.ACTION_PICK,
                        MediaStore.Images.Media.EXTERNAL_CONTENT_URI), REQUEST_PICK);
            } catch (ActivityNotFoundException e2) {
                IHandlerCallBack callBack = config.getIHandlerCallBack();
                if (callBack != null) {
                    callBack.onError();
                    callBack.onFinish();
                }
                finish();
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode != REQUEST_PICK) {
            return;
        }
        IHandlerCallBack callBack = config.getIHandlerCallBack();
        List<Uri> uris = new ArrayList<>();
        if (resultCode == RESULT_OK && data != null) {
            ClipData clip = data.getClipData();
            if (clip != null) {
                for (int i = 0; i < clip.getItemCount(); i++) {
                    uris.add(clip.getItemAt(i).getUri());
                }
            } else if (data.getData() != null) {
                uris.add(data.getData());
            }
        }
        if (callBack != null) {
            if (uris.isEmpty()) {
                callBack.onCancel();
            } else {
                List<String> paths = pickedPaths(uris);
                if (paths == null) {
                    callBack.onError();
                } else {
                    callBack.onSuccess(paths);
                }
            }
            callBack.onFinish();
        }
        finish();
    }

    /**
     * The kept earlier picks (with multi-select) followed by the new ones, at most maxSize; null
     * when a picked image can't be read.
     */
    private List<String> pickedPaths(List<Uri> uris) {
        List<String> paths = new ArrayList<>();
        if (config.isMultiSelect()) {
            for (String path : config.getPathList()) {
                if (path != null && new File(path).isFile() && !paths.contains(path)) {
                    paths.add(path);
                }
            }
        }
        for (int i = 0; i < uris.size() && paths.size() < Math.max(1, config.getMaxSize()); i++) {
            String path = toFile(uris.get(i), i);
            if (path == null) {
                return null;
            }
            if (!paths.contains(path)) {
                paths.add(path);
            }
        }
        return paths;
    }

    /** A file URI gives its path; any other is copied into the config's folder. */
    private String toFile(Uri uri, int index) {
        if ("file".equals(uri.getScheme())) {
            return uri.getPath();
        }
        File base = getExternalFilesDir(null);
        if (base == null) {
            base = getCacheDir();
        }
        File dir = new File(base, config.getFilePath());
        if (!dir.isDirectory() && !dir.mkdirs()) {
            return null;
        }
        File file = new File(dir, "IMG_" + System.currentTimeMillis() + "_" + index + ".jpg");
        try (InputStream in = getContentResolver().openInputStream(uri);
             OutputStream out = new FileOutputStream(file)) {
            if (in == null) {
                return null;
            }
            byte[] buffer = new byte[8192];
            int read;
            while ((read = in.read(buffer)) != -1) {
                out.write(buffer, 0, read);
            }
        } catch (IOException | SecurityException e) {
            file.delete();
            return null;
        }
        return file.getAbsolutePath();
    }
}
