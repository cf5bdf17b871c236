// Stand-in for GalleryPick's com.yancy.gallerypick.inter.ImageLoader (library not served).
// The app hands its loader to the picker's config; this stand-in picks through the system
// picker, which draws its own thumbnails, so nothing is asked of the loader.
package com.yancy.gallerypick.inter;

public interface ImageLoader {
}
