package review;

import android.graphics.drawable.Drawable;

import b1.r_2;

import r1.d_2;

@SuppressWarnings("all")
public class ImageRequestListener implements d_2 {

	@Override
	public boolean a(Object resource, Object model, s1.f_2 target, y0.a_2 dataSource, boolean isFirstResource) {
		Drawable drawable = (Drawable) resource;
		return false;
	}

	@Override
	public boolean b(r_2 error, Object model, s1.f_2 target, boolean isFirstResource) {
		x1.e_2.e(error);
		return false;
	}
}
