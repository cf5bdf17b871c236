// Stand-in for Banner 1.4's com.youth.banner.loader.ImageLoaderInterface (library not served):
// the Banner asks it for one view per image and to show the image (a path/URL) in it.
package com.youth.banner.loader;

import android.content.Context;
import android.view.View;

public interface ImageLoaderInterface<T extends View> {

    void displayImage(Context context, Object path, T imageView);

    T createImageView(Context context);
}
