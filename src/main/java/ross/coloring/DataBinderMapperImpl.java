/*
 * Maps the two item layouts to their generated binding classes and back. getDataBinder turns a
 * layout id into a small code through layoutIdToCode, checks that the view's tag matches the
 * expected tag string, and builds the matching binding. getLayoutId goes the other way through
 * LayoutTagMap, from tag to layout id. collectDependencies lists the library mappers that sit
 * alongside this one.
 */
package ross.coloring;

import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import databinding.ListSelectionListitemBinding;
import databinding.PencilListitemBinding;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class DataBinderMapperImpl extends DataBinderMapper {

    /**
     * The codes 1 and 2 are the switch cases in getDataBinder; SparseIntArray.get returns 0 for an
     * absent key, so 0 means the layout is not handled here.
     */
    public static final SparseIntArray layoutIdToCode = new SparseIntArray(2);

    static {
        layoutIdToCode.put(R.layout.list_selection_listitem, 1);
        layoutIdToCode.put(R.layout.pencil_listitem, 2);
    }

    @Override
    public List<DataBinderMapper> collectDependencies() {
        // Four library mappers, so the list is sized to hold them without growing.
        List<DataBinderMapper> result = new ArrayList<DataBinderMapper>(4);
        result.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
        result.add(new com.github.naixx.adapters.DataBinderMapperImpl());
        result.add(new com.github.naixx.common_databinding.DataBinderMapperImpl());
        result.add(new com.github.naixx.commonrxdatabinding.DataBinderMapperImpl());
        return result;
    }

    @Override
    public ViewDataBinding getDataBinder(DataBindingComponent bindingComponent, View view, int layoutId) {
        int localizedLayoutId = layoutIdToCode.get(layoutId);
        // An unknown layout skips the tag check and falls through to return null.
        if (localizedLayoutId > 0) {
            Object tag = view.getTag();
            // A handled layout whose view has no tag is an error, not a null result.
            if (tag == null) {
                throw new RuntimeException("view must have a tag");
            }
            switch (localizedLayoutId) {
                case 1: {
                    // Only the exact tag string is accepted; any other tag for this layout throws.
                    if ("layout/list_selection_listitem_0".equals(tag)) {
                        return new ListSelectionListitemBinding(bindingComponent, view);
                    }
                    throw new IllegalArgumentException("The tag for list_selection_listitem is invalid. Received: " + tag);
                }
                case 2: {
                    if ("layout/pencil_listitem_0".equals(tag)) {
                        return new PencilListitemBinding(bindingComponent, view);
                    }
                    throw new IllegalArgumentException("The tag for pencil_listitem is invalid. Received: " + tag);
                }
            }
        }
        // Null signals that this mapper has no binding for the given layout id.
        return null;
    }

    @Override
    public int getLayoutId(String tag) {
        // Null or unknown tags both give 0, matching the absent-key result of layoutIdToCode.
        if (tag == null) {
            return 0;
        }
        Integer tmpVal = LayoutTagMap.tagToLayoutId.get(tag);
        return tmpVal == null ? 0 : tmpVal;
    }

    public static class LayoutTagMap {

        /**
         * Holds the same tag strings that getDataBinder compares against, keyed to their layout
         * ids.
         */
        public static final HashMap<String, Integer> tagToLayoutId = new HashMap<String, Integer>(2);

        static {
            tagToLayoutId.put("layout/list_selection_listitem_0", R.layout.list_selection_listitem);
            tagToLayoutId.put("layout/pencil_listitem_0", R.layout.pencil_listitem);
        }
    }
}
