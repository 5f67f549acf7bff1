/*
 * Binds one thumbnail cell: setVariable routes the item variable to setItem, and executeBindings
 * builds a Glide request from it. item.exists picks the model: the save file from ImageFiles when
 * true, otherwise an asset URI built from the picture's path. The request is then masked, given a
 * placeholder and a listener, and loaded into imageView.
 */
package databinding;

import android.content.Context;
import android.net.Uri;
import android.view.View;
import android.widget.ImageView;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import app.coloring.ImageCacheKey;
import app.coloring.MaskTransformation;
import app.glide.request.GlideRequests;
import common.BR;
import files.ImageFiles;
import review.ImageRequestListener;
import ross.coloring.R;

/**
 * Binding of layout/list_selection_listitem (written by hand the way the data-binding compiler
 * writes it). Its bind loads the picture's thumbnail: the saved progress when it exists, else the
 * bundled picture, cut to the cloud mask, with the cloud as placeholder until it is ready.
 */
public class ListSelectionListitemBinding extends ViewDataBinding {
    public final ImageView imageView;
    protected ImageCacheKey mItem;

    public ListSelectionListitemBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 0);
        this.imageView = root.findViewById(R.id.imageView);
    }

    public void setItem(ImageCacheKey item) {
        // Only stores the item; the image loads when the bindings execute.
        this.mItem = item;
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        // Any other variable id is refused with false, as data binding expects for variables it
        // does not know.
        if (BR.item == variableId) {
            setItem((ImageCacheKey) variable);
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        ImageCacheKey item = mItem;
        Context context = imageView.getContext();
        // The key is the signature, so a new save (another lastModified) loads afresh.
        Object model = item.exists ? ImageFiles.fileFor(item.image, context) : Uri.parse("file:///android_asset/" + item.image.path);
        GlideRequests.with(imageView)
                .load(model)
                .signature(item)
                .transform(new MaskTransformation(R.drawable.cloud_mask, context))
                .placeholder(R.drawable.ic_cloud_vector)
                .addListener(new ImageRequestListener())
                .into(imageView);
    }
}
