/*
 * Binds one pencil cell: setVariable accepts only BR.item and stores the ColorItem, and
 * executeBindings sets the image's vertical offset from item.selected.
 */
package databinding;

import android.view.View;
import android.widget.ImageView;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import app.coloring.ColorItem;
import common.BR;
import ross.coloring.R;

/**
 * Binding of layout/pencil_listitem (written by hand the way the data-binding compiler writes it).
 * PencilAdapter.bindItem tints and scales the pencil; this bind shows the selected one: the others
 * sit lower by pencil_selected_lift, so the selected pencil stands out above them.
 */
public class PencilListitemBinding extends ViewDataBinding {
    public final ImageView imageView;
    protected ColorItem mItem;

    public PencilListitemBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 0);
        this.imageView = root.findViewById(R.id.imageView);
    }

    public void setItem(ColorItem item) {
        this.mItem = item;
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        if (BR.item == variableId) {
            setItem((ColorItem) variable);
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        ColorItem item = mItem;
        // Positive translationY moves down, so the selected pencil stays at 0 and every other one
        // moves down by the dimension in pixels. Setting it on each bind also resets a recycled
        // view.
        imageView.setTranslationY(item.selected ? 0 : imageView.getResources().getDimension(R.dimen.pencil_selected_lift));
    }
}
