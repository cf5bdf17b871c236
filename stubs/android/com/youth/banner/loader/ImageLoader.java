// Stand-in for Banner 1.4's com.youth.banner.loader.ImageLoader (library not served): an image
// loader that shows each banner image in a plain ImageView; subclasses load the image into it.
package com.youth.banner.loader;

import android.content.Context;
import android.widget.ImageView;

public abstract class ImageLoader implements ImageLoaderInterface<ImageView> {

    @Override
    public ImageView createImageView(Context context) {
        return new ImageView(context);
    }
}
