// Stand-in for androidx.databinding.DataBinderMapper (databinding-runtime, which no registry
// serves): maps an inflated layout to its binding class; a module's mapper lists the mappers of
// the modules it depends on.
package androidx.databinding;

import android.view.View;

import java.util.Collections;
import java.util.List;

public abstract class DataBinderMapper {
    public abstract ViewDataBinding getDataBinder(DataBindingComponent bindingComponent, View view, int layoutId);

    public abstract int getLayoutId(String tag);

    public List<DataBinderMapper> collectDependencies() {
        return Collections.emptyList();
    }
}
