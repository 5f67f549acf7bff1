// Stand-in for androidx.databinding.ObservableArrayList (databinding-runtime, not served here):
// an ArrayList that implements the real ObservableList of databinding-common and tells its
// OnListChangedCallbacks of every add, remove and clear (the changes the app makes), through
// databinding-common's CallbackRegistry.
package androidx.databinding;

import java.util.ArrayList;

/**
 * Only add(T), remove(int) and clear notify here; add at an index, addAll, set and remove(Object)
 * change the list silently, while data binding's ObservableArrayList reports them too.
 */
public class ObservableArrayList<T> extends ArrayList<T> implements ObservableList<T> {
    private static final int INSERTED = 1, REMOVED = 2;

    private final transient CallbackRegistry<OnListChangedCallback, ObservableList, int[]> listeners =
            new CallbackRegistry<>(new CallbackRegistry.NotifierCallback<OnListChangedCallback, ObservableList, int[]>() {
                @SuppressWarnings("unchecked")
                @Override
                public void onNotifyCallback(OnListChangedCallback callback, ObservableList sender, int kind, int[] range) {
                    switch (kind) {
                        case INSERTED:
                            callback.onItemRangeInserted(sender, range[0], range[1]);
                            break;
                        default:
                            callback.onItemRangeRemoved(sender, range[0], range[1]);
                    }
                }
            });

    @Override
    public void addOnListChangedCallback(OnListChangedCallback listener) {
        listeners.add(listener);
    }

    @Override
    public void removeOnListChangedCallback(OnListChangedCallback listener) {
        listeners.remove(listener);
    }

    @Override
    public boolean add(T object) {
        super.add(object);
        notify(INSERTED, size() - 1, 1);
        return true;
    }

    @Override
    public void clear() {
        int size = size();
        super.clear();
        if (size != 0) notify(REMOVED, 0, size);
    }

    @Override
    public T remove(int index) {
        T removed = super.remove(index);
        notify(REMOVED, index, 1);
        return removed;
    }

    private void notify(int kind, int start, int count) {
        listeners.notifyCallbacks(this, kind, new int[]{start, count});
    }
}
