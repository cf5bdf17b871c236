/*
 * Draws the ImageView's drawable as a centre-cropped circle in place of ImageView's own drawing.
 * onDraw gets a bitmap through getBitmap and wraps it in a BitmapShader. The shader's matrix
 * scales and centres the bitmap over the padded content area, and the largest circle that fits
 * that area is filled with it. The paint and the shader matrix are fields that each draw reuses.
 */
package com.lannovia.recordinterest.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Shader;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * 圆形图片（头像）：图片按centerCrop缩放后裁成圆形
 */
public class CircleImageView extends ImageView {

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Matrix shaderMatrix = new Matrix();

    public CircleImageView(Context context) {
        super(context);
    }

    public CircleImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CircleImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Nothing is drawn when there is no drawable or the padded content area is empty.
        // super.onDraw is never called, so ImageView's scaleType plays no part in what appears.
        Bitmap bitmap = getBitmap(getDrawable());
        int width = getWidth() - getPaddingLeft() - getPaddingRight();
        int height = getHeight() - getPaddingTop() - getPaddingBottom();
        if (bitmap == null || width <= 0 || height <= 0) {
            return;
        }
        BitmapShader shader = new BitmapShader(bitmap, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);
        // centerCrop
        float scale = Math.max(width / (float) bitmap.getWidth(), height / (float) bitmap.getHeight());
        // Taking the larger ratio makes the scaled bitmap cover both dimensions. For example, a
        // 200x100 bitmap in a 100x100 area gives scale = max(0.5, 1) = 1, and dx = paddingLeft +
        // (100 - 200) / 2 = paddingLeft - 50, which crops equally from the left and the right.
        float dx = getPaddingLeft() + (width - bitmap.getWidth() * scale) / 2f;
        float dy = getPaddingTop() + (height - bitmap.getHeight() * scale) / 2f;
        // setScale followed by postTranslate scales the bitmap first and then shifts it, so dx and
        // dy are plain view pixels.
        shaderMatrix.setScale(scale, scale);
        shaderMatrix.postTranslate(dx, dy);
        shader.setLocalMatrix(shaderMatrix);
        paint.setShader(shader);
        // Using the shorter side keeps the whole circle inside the content area.
        float radius = Math.min(width, height) / 2f;
        canvas.drawCircle(getPaddingLeft() + width / 2f, getPaddingTop() + height / 2f, radius, paint);
    }

    /**
     * Returns the backing bitmap for a BitmapDrawable. Any other drawable is rendered into a new
     * ARGB_8888 bitmap on every call.
     */
    private Bitmap getBitmap(Drawable drawable) {
        if (drawable == null) {
            return null;
        }
        if (drawable instanceof BitmapDrawable) {
            return ((BitmapDrawable) drawable).getBitmap();
        }
        // A drawable with no intrinsic size (it reports -1) is rendered at the view's size
        // instead, clamped to at least 1 so createBitmap gets positive dimensions.
        int w = drawable.getIntrinsicWidth() > 0 ? drawable.getIntrinsicWidth() : Math.max(getWidth(), 1);
        int h = drawable.getIntrinsicHeight() > 0 ? drawable.getIntrinsicHeight() : Math.max(getHeight(), 1);
        Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        drawable.setBounds(0, 0, w, h);
        drawable.draw(canvas);
        return bitmap;
    }
}
