/*
 * Subclasses Glide's RequestOptions so that each chained option call returns GlideRequestOptions
 * instead of the base type. Most overrides cast whatever the superclass returns; lock returns this
 * instead. applyFrom is a non-override entry point that GlideRequests.setRequestOptions uses to
 * copy a plain RequestOptions into a fresh GlideRequestOptions.
 */
package app.glide.request;

import com.bumptech.glide.load.engine.DiskCacheStrategy;

import com.bumptech.glide.Priority;

import com.bumptech.glide.request.BaseRequestOptions;
import com.bumptech.glide.request.RequestOptions;

import com.bumptech.glide.load.Option;

/**
 * 请求选项的实现。
 */
public final class GlideRequestOptions extends RequestOptions {
    @Override
    public GlideRequestOptions apply(BaseRequestOptions<?> options) {
        return (GlideRequestOptions) super.apply(options);
    }

    @Override
    public GlideRequestOptions autoClone() {
        // After this, later option calls in Glide may work on a copy, and the cast relies on that
        // copy keeping this runtime class.
        return (GlideRequestOptions) super.autoClone();
    }

    @Override
    public GlideRequestOptions clone() {
        // The copy is cast back, which depends on cloning keeping the GlideRequestOptions class.
        return (GlideRequestOptions) super.clone();
    }

    @Override
    public GlideRequestOptions decode(Class<?> resourceClass) {
        return (GlideRequestOptions) super.decode(resourceClass);
    }

    @Override
    public GlideRequestOptions diskCacheStrategy(DiskCacheStrategy strategy) {
        return (GlideRequestOptions) super.diskCacheStrategy(strategy);
    }

    @Override
    public GlideRequestOptions downsample(com.bumptech.glide.load.resource.bitmap.DownsampleStrategy strategy) {
        return (GlideRequestOptions) super.downsample(strategy);
    }

    /**
     * Returning this rather than a cast result keeps the same locked object in the caller's chain.
     */
    @Override
    public GlideRequestOptions lock() {
        // Locks this same instance and returns it.
        super.lock();
        return this;
    }

    @Override
    public GlideRequestOptions optionalCenterCrop() {
        return (GlideRequestOptions) super.optionalCenterCrop();
    }

    @Override
    public GlideRequestOptions optionalCenterInside() {
        return (GlideRequestOptions) super.optionalCenterInside();
    }

    @Override
    public GlideRequestOptions optionalFitCenter() {
        return (GlideRequestOptions) super.optionalFitCenter();
    }

    @Override
    public GlideRequestOptions override(int width, int height) {
        // Sets a fixed target size, passed straight to the superclass.
        return (GlideRequestOptions) super.override(width, height);
    }

    @Override
    public GlideRequestOptions priority(Priority priority) {
        return (GlideRequestOptions) super.priority(priority);
    }

    @Override
    public <Y> GlideRequestOptions set(Option<Y> option, Y value) {
        return (GlideRequestOptions) super.set(option, value);
    }

    @Override
    public GlideRequestOptions signature(com.bumptech.glide.load.Key signature) {
        return (GlideRequestOptions) super.signature(signature);
    }

    @Override
    public GlideRequestOptions skipMemoryCache(boolean skip) {
        return (GlideRequestOptions) super.skipMemoryCache(skip);
    }

    @Override
    public GlideRequestOptions useAnimationPool(boolean use) {
        return (GlideRequestOptions) super.useAnimationPool(use);
    }

    /**
     * Does what apply does under a name of its own; GlideRequests calls it on a new instance to
     * turn foreign options into this type.
     */
    public GlideRequestOptions applyFrom(BaseRequestOptions<?> other) {
        return (GlideRequestOptions) super.apply(other);
    }
}
