/*
 * Glide transformation that approximates a Gaussian blur. The source pixels are copied into an int
 * array and go through three rounds of box blur. In each round, boxBlur blurs the rows into a
 * transposed temp buffer, and a second call blurs those columns and transposes back. The output
 * keeps the source size and ignores outWidth and outHeight.
 */
package com.lannovia.recordinterest.utils.imageload;

import android.graphics.Bitmap;
import android.support.annotation.NonNull;

import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;

import java.nio.ByteBuffer;
import java.security.MessageDigest;

/**
 * 高斯模糊（近似）：横竖各做三遍半径为 radius 的均值模糊
 */
public class BlurTransformation extends BitmapTransformation {
    private static final String ID = "com.lannovia.recordinterest.utils.imageload.BlurTransformation";

    private final int radius;

    public BlurTransformation(int radius) {
        this.radius = radius;
    }

    @Override
    protected Bitmap transform(@NonNull BitmapPool pool, @NonNull Bitmap toTransform, int outWidth, int outHeight) {
        int width = toTransform.getWidth();
        int height = toTransform.getHeight();
        int[] pixels = new int[width * height];
        toTransform.getPixels(pixels, 0, width, 0, 0, width, height);
        int[] tmp = new int[pixels.length];
        for (int pass = 0; pass < 3; pass++) {
            boxBlur(pixels, tmp, width, height, radius);
            // After the second call pixels is back in row-major width-by-height order, ready for
            // the next round or for setPixels.
            boxBlur(tmp, pixels, height, width, radius);
        }
        Bitmap bitmap = pool.get(width, height, Bitmap.Config.ARGB_8888);
        bitmap.setPixels(pixels, 0, width, 0, 0, width, height);
        return bitmap;
    }

    /**
     * Blurs each row of src (w x h) and writes it transposed into dst (h x w), so two calls blur
     * both directions.
     */
    private static void boxBlur(int[] src, int[] dst, int w, int h, int r) {
        int div = 2 * r + 1;
        for (int y = 0; y < h; y++) {
            int row = y * w;
            int a = 0, red = 0, g = 0, b = 0;
            // The window sum starts over indices -r to r, clamped to the row, so the edge pixel is
            // counted again for positions past the border.
            for (int i = -r; i <= r; i++) {
                int p = src[row + Math.min(Math.max(i, 0), w - 1)];
                a += p >>> 24;
                red += (p >> 16) & 0xff;
                g += (p >> 8) & 0xff;
                b += p & 0xff;
            }
            for (int x = 0; x < w; x++) {
                // Each channel average is truncated; then the window slides by adding the pixel at
                // x+r+1 and removing the one at x-r, both clamped. With r=1 and a row of 10, 20,
                // 30 the sums go 40, 60, 80 and give 13, 20, 26.
                dst[x * h + y] = ((a / div) << 24) | ((red / div) << 16) | ((g / div) << 8) | (b / div);
                int pIn = src[row + Math.min(x + r + 1, w - 1)];
                int pOut = src[row + Math.max(x - r, 0)];
                a += (pIn >>> 24) - (pOut >>> 24);
                red += ((pIn >> 16) & 0xff) - ((pOut >> 16) & 0xff);
                g += ((pIn >> 8) & 0xff) - ((pOut >> 8) & 0xff);
                b += (pIn & 0xff) - (pOut & 0xff);
            }
        }
    }

    @Override
    public void updateDiskCacheKey(@NonNull MessageDigest messageDigest) {
        messageDigest.update(ID.getBytes(CHARSET));
        // Radius goes into the disk cache key, and also into equals and hashCode, so blurs with
        // different radii are cached apart.
        messageDigest.update(ByteBuffer.allocate(4).putInt(radius).array());
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof BlurTransformation && ((BlurTransformation) o).radius == radius;
    }

    @Override
    public int hashCode() {
        return ID.hashCode() + radius;
    }
}
