package databinding;

import android.view.View;
import android.widget.ImageView;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import ross.coloring.R;

/**
 * Binding of layout/pencil_listitem (written by hand the way the data-binding compiler writes it).
 * The layout binds no variable: PencilAdapter.bindItem tints and scales the pencil itself.
 */
public class PencilListitemBinding extends ViewDataBinding {
    public final ImageView imageView;

    public PencilListitemBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 0);
        this.imageView = root.findViewById(R.id.imageView);
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        return false;
    }

    @Override
    protected void executeBindings() {
    }
}
