package app.glide.request;

import android.content.Context;
import android.graphics.Bitmap;

import com.bumptech.glide.h_2;
import com.bumptech.glide.i_2;

import o1.f_2;
import o1.k_2;

import r1.e_2;

/**
 * 一个快捷请求管理器。
 */
public class GlideRequests extends i_2 {
    public GlideRequests(com.bumptech.glide.c glide, f_2 connectivityMonitorFactory, k_2 treeNode, Context context) {
        super(glide, connectivityMonitorFactory, treeNode, context);
    }

    @Override
    public void q(e_2 options) {
        // Options of any other class, including null, are copied into a new GlideRequestOptions,
        // so the superclass only ever receives this subclass.
        if (!(options instanceof GlideRequestOptions)) {
            options = new GlideRequestOptions().applyFrom(options);
        }

        super.q(options);
    }

    @Override
    public h_2 l(Class resourceClass) {
        return new GlideRequestBuilder<Object>(n, this, resourceClass, o);
    }

    @Override
    public h_2 m() {
        // l always builds a GlideRequestBuilder, so this cast holds.
        return (GlideRequestBuilder) l(Bitmap.class).w_4(i_2.y);
    }

    @Override
    public h_2 n() {
        return (GlideRequestBuilder) super.n();
    }
}
