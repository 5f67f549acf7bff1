/*
 * Glide bitmap transformation that cuts a loaded image to the shape of a mask drawable. transform
 * paints the mask into an ARGB_8888 bitmap from the pool, then draws the source over it with
 * SRC_IN, so the source shows only where the mask has alpha. maskId alone drives the disk cache
 * key, equals and hashCode, so images with different masks are cached apart.
 */
package app.coloring;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.drawable.Drawable;

import util.CharUtils;
import common.Logger;

import java.security.MessageDigest;

public class MaskTransformation extends com.bumptech.glide.load.resource.bitmap.BitmapTransformation {

    public final Context context;
    public int maskId;
    public Paint paint;

    @Override
    public Bitmap transform(final com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool pool, final Bitmap source, final int outWidth, final int outHeight) {
        final long currentTimeMillis = System.currentTimeMillis();
        final int width = source.getWidth();
        // The output keeps the source width but is 3 dp shorter than the source, so the bottom
        // rows of the source fall outside it.
        final int height = source.getHeight() - CharUtils.dpToPx(3);
        final Bitmap result = pool.get(width, height, Bitmap.Config.ARGB_8888);
        result.setHasAlpha(true);
        // If maskId resolves to no drawable, the transform stops with IllegalArgumentException.
        final Drawable drawable = this.context.getApplicationContext().getDrawable(this.maskId);
        if (drawable == null) {
            throw new IllegalArgumentException("maskId is invalid");
        }
        final Canvas canvas = new Canvas(result);
        drawable.setBounds(0, 0, width, height);
        drawable.draw(canvas);
        // SRC_IN keeps each source pixel scaled by the mask's alpha at that spot. Where the mask
        // is fully transparent, the result stays transparent.
        canvas.drawBitmap(source, 0.0f, 0.0f, this.paint);
        // Logs how many milliseconds the transform took.
        Logger.log(System.currentTimeMillis() - currentTimeMillis);
        return result;
    }

    public MaskTransformation(final int maskId, final Context context) {
        this.paint = new Paint();
        this.maskId = maskId;
        // Only the application context is kept, so the transformation holds no activity.
        this.context = context.getApplicationContext();
        this.paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
    }

    @Override
    public void updateDiskCacheKey(MessageDigest messageDigest) {
        // The key bytes are the fixed string followed by maskId, so instances with the same maskId
        // share cache entries, consistent with equals.
        messageDigest.update(("jp.wasabeef.glide.transformations.MaskTransformation.6005" + this.maskId).getBytes(com.bumptech.glide.load.Key.CHARSET));
    }

    @Override
    public boolean equals(Object any) {
        return any instanceof MaskTransformation && ((MaskTransformation) any).maskId == this.maskId;
    }

    @Override
    public int hashCode() {
        // Depends only on maskId, matching equals.
        return this.maskId * 10 - 1889143647;
    }

    @Override
    public String toString() {
        return "MaskTransformation(maskId=" + this.maskId + ")";
    }
}
