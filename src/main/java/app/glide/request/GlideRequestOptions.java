package app.glide.request;

import b1.k_2;

import com.bumptech.glide.f_2;

import r1.a_2;
import r1.e_2;

import y0.g_2;

/**
 * 请求选项的实现。
 */
public final class GlideRequestOptions extends e_2 {
    @Override
    public a_2 a(a_2 options) {
        // Each override casts the superclass result to GlideRequestOptions, so a call that returns
        // an instance of another class fails here with ClassCastException.
        return (GlideRequestOptions) super.a(options);
    }

    @Override
    public a_2 b() {
        return (GlideRequestOptions) super.b();
    }

    @Override
    public a_2 c_4() {
        return (GlideRequestOptions) super.c_4();
    }

    @Override
    public Object clone() {
        // Clone goes through c_4 rather than Object.clone, so both produce copies the same way.
        return (GlideRequestOptions) super.c_4();
    }

    @Override
    public a_2 d(Class resourceClass) {
        return (GlideRequestOptions) super.d(resourceClass);
    }

    @Override
    public a_2 e(k_2 strategy) {
        return (GlideRequestOptions) super.e(strategy);
    }

    @Override
    public a_2 f(i1.k_2 transformation) {
        return (GlideRequestOptions) super.f(transformation);
    }

    @Override
    public a_2 h() {
        // Sets G on this same instance and returns it without calling the superclass method.
        G = true;
        return this;
    }

    @Override
    public a_2 i() {
        return (GlideRequestOptions) super.i();
    }

    @Override
    public a_2 j() {
        return (GlideRequestOptions) super.j();
    }

    @Override
    public a_2 k() {
        return (GlideRequestOptions) super.k();
    }

    @Override
    public a_2 m(int width, int height) {
        return (GlideRequestOptions) super.m(width, height);
    }

    @Override
    public a_2 n(f_2 drawable) {
        return (GlideRequestOptions) super.n(drawable);
    }

    @Override
    public a_2 p(g_2 option, Object value) {
        return (GlideRequestOptions) super.p(option, value);
    }

    @Override
    public a_2 q(y0.f_2 transformation) {
        return (GlideRequestOptions) super.q(transformation);
    }

    @Override
    public a_2 r(boolean skip) {
        return (GlideRequestOptions) super.r(skip);
    }

    @Override
    public a_2 u(boolean use) {
        return (GlideRequestOptions) super.u(use);
    }

    /**
     * Typed entry point, so callers such as GlideRequests get a GlideRequestOptions without a
     * cast.
     */
    public GlideRequestOptions applyFrom(a_2<?> other) {
        return (GlideRequestOptions) super.a(other);
    }
}
