/*
 * Subclasses Glide's RequestManager so that the builders it hands out are GlideRequestBuilder
 * instances. A static RequestManagerRetriever whose factory is this class's constructor supplies
 * the instances through with(View). setRequestOptions wraps any options that are not already
 * GlideRequestOptions. as constructs GlideRequestBuilder directly, and the asBitmap and asDrawable
 * overrides cast the superclass result on that basis.
 */
package app.glide.request;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.view.View;

import com.bumptech.glide.RequestManager;

import com.bumptech.glide.manager.Lifecycle;
import com.bumptech.glide.manager.RequestManagerRetriever;
import com.bumptech.glide.manager.RequestManagerTreeNode;

import com.bumptech.glide.request.RequestOptions;

/**
 * 一个快捷请求管理器。
 */
public class GlideRequests extends RequestManager {
    /**
     * Stands in for the annotation processor's GlideApp.with: one retriever whose factory builds
     * GlideRequests, so each lifecycle gets one GlideRequests. Thumbnails load through
     * {@code GlideRequests.with(imageView)}.
     */
    private static final RequestManagerRetriever RETRIEVER = new RequestManagerRetriever(GlideRequests::new);

    /**
     * The cast holds because RETRIEVER's factory only ever constructs GlideRequests.
     */
    public static GlideRequests with(View view) {
        return (GlideRequests) RETRIEVER.get(view);
    }

    public GlideRequests(com.bumptech.glide.Glide glide, Lifecycle lifecycle, RequestManagerTreeNode treeNode, Context context) {
        super(glide, lifecycle, treeNode, context);
    }

    @Override
    public void setRequestOptions(RequestOptions options) {
        // Options of another class are copied into a new GlideRequestOptions, so the stored
        // default options always have this subclass type.
        if (!(options instanceof GlideRequestOptions)) {
            options = new GlideRequestOptions().applyFrom(options);
        }

        super.setRequestOptions(options);
    }

    @Override
    public <ResourceType> GlideRequestBuilder<ResourceType> as(Class<ResourceType> resourceClass) {
        // Every typed request on this manager goes through here, which is why the casts in
        // asBitmap and asDrawable are valid.
        return new GlideRequestBuilder<ResourceType>(glide, this, resourceClass, context);
    }

    @Override
    public GlideRequestBuilder<Bitmap> asBitmap() {
        // as always builds a GlideRequestBuilder, so this cast holds.
        return (GlideRequestBuilder<Bitmap>) super.asBitmap();
    }

    @Override
    public GlideRequestBuilder<Drawable> asDrawable() {
        return (GlideRequestBuilder<Drawable>) super.asDrawable();
    }
}
