// Stand-in for androidx.databinding.ViewDataBinding (databinding-runtime, which no registry
// serves): the base of the binding classes. It holds the item's root view; setVariable hands a
// binding its variable and executePendingBindings runs the binding's executeBindings at once.
package androidx.databinding;

import android.view.View;

public abstract class ViewDataBinding {
    private final View mRoot;

    protected ViewDataBinding(Object bindingComponent, View root, int localFieldCount) {
        this.mRoot = root;
    }

    public View getRoot() {
        return mRoot;
    }

    public abstract boolean setVariable(int variableId, Object value);

    protected abstract void executeBindings();

    /**
     * Runs executeBindings every time; the library's version does so only when bindings are
     * pending.
     */
    public void executePendingBindings() {
        executeBindings();
    }
}
