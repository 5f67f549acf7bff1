/*
 * Glide listener that logs each failed drawable load through Logger.e and ignores successes. Both
 * callbacks return false, so Glide still delivers the result or the failure to the target itself.
 */
package review;

import android.graphics.drawable.Drawable;

import com.bumptech.glide.load.engine.GlideException;

import com.bumptech.glide.request.RequestListener;

import common.Logger;

@SuppressWarnings("all")
public class ImageRequestListener implements RequestListener<Drawable> {

	@Override
	public boolean onResourceReady(Drawable resource, Object model, com.bumptech.glide.request.target.Target<Drawable> target, com.bumptech.glide.load.DataSource dataSource, boolean isFirstResource) {
		return false;
	}

	@Override
	public boolean onLoadFailed(GlideException error, Object model, com.bumptech.glide.request.target.Target<Drawable> target, boolean isFirstResource) {
		Logger.e(error);
		return false;
	}
}
