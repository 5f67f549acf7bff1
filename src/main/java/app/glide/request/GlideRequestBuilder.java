package app.glide.request;

import android.content.Context;
import android.net.Uri;

import b1.k_2;

import com.bumptech.glide.f_2;
import com.bumptech.glide.h_2;
import com.bumptech.glide.i_2;

import java.io.File;

import r1.a_2;
import r1.d_2;

import y0.g_2;

/**
 * 一个快捷请求构建器。
 */
public class GlideRequestBuilder<TranscodeType> extends h_2 {
    public GlideRequestBuilder(com.bumptech.glide.c glide, i_2 requestManager, Class classes, Context context) {
        super(glide, requestManager, classes, context);
    }

    @Override
    public GlideRequestBuilder<TranscodeType> c_4() {
        return (GlideRequestBuilder<TranscodeType>) super.c_4();
    }

    @Override
    public h_2 v(d_2 transitionFactory) {
        // Returns this builder whatever the superclass returns, so chained calls stay on this
        // subclass.
        super.v(transitionFactory);
        return this;
    }

    @Override
    public h_2 w_4(a_2 options) {
        return (GlideRequestBuilder) super.w_4(options);
    }

    @Override
    public a_2 a(a_2 options) {
        // Routed through w_4 rather than super.a, so options applied by either method take the
        // same path.
        return (GlideRequestBuilder) super.w_4(options);
    }

    @Override
    public a_2 d(Class resourceClass) {
        return (GlideRequestBuilder) super.d(resourceClass);
    }

    @Override
    public a_2 e(k_2 strategy) {
        return (GlideRequestBuilder) super.e(strategy);
    }

    @Override
    public a_2 f(i1.k_2 transformation) {
        return (GlideRequestBuilder) super.f(transformation);
    }

    @Override
    public a_2 i() {
        return (GlideRequestBuilder) super.i();
    }

    @Override
    public a_2 j() {
        return (GlideRequestBuilder) super.j();
    }

    @Override
    public a_2 k() {
        return (GlideRequestBuilder) super.k();
    }

    @Override
    public a_2 m(int width, int height) {
        return (GlideRequestBuilder) super.m(width, height);
    }

    @Override
    public a_2 n(f_2 priority) {
        return (GlideRequestBuilder) super.n(priority);
    }

    @Override
    public a_2 p(g_2 option, Object value) {
        return (GlideRequestBuilder) super.p(option, value);
    }

    @Override
    public a_2 r(boolean skip) {
        return (GlideRequestBuilder) super.r(skip);
    }

    @Override
    public a_2 u(boolean use) {
        return (GlideRequestBuilder) super.u(use);
    }

    @Override
    public GlideRequestBuilder<TranscodeType> q(y0.f_2 transformation) {
        return (GlideRequestBuilder<TranscodeType>) super.q(transformation);
    }

    @Override
    public Object clone() {
        // Clone goes through c_4, so both produce copies the same way and the copy keeps this
        // builder's type.
        return c_4();
    }

    @Override
    public h_2 A(Uri uri) {
        // A, B and C differ only in parameter type. Each one replaces any earlier model in S, so
        // the last call wins, and each sets U.
        S = uri;
        U = true;
        return this;
    }

    @Override
    public h_2 B(File file) {
        S = file;
        U = true;
        return this;
    }

    @Override
    public h_2 C(Object model) {
        S = model;
        U = true;
        return this;
    }
}
