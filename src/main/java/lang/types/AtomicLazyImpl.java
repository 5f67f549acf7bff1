/*
 * A Lazy whose initializer may run on several threads at once, while only the first value stored
 * wins, through a compare-and-set on o. If the initializer throws, o stays unset and the next
 * getValue runs it again.
 */
package lang.types;

import kotlin.Lazy;
import kotlin.UNINITIALIZED_VALUE;
import kotlin.jvm.functions.Function0;

import java.io.Serializable;
import java.util.concurrent.atomic.AtomicReferenceFieldUpdater;

public final class AtomicLazyImpl<T> implements Lazy<T>, Serializable {
    // The updater looks up the field "o" by name.
    public static final AtomicReferenceFieldUpdater<AtomicLazyImpl, Object> VALUE_UPDATER = AtomicReferenceFieldUpdater.newUpdater(AtomicLazyImpl.class, Object.class, "o");
    public volatile Function0<? extends T> initializer;
    public volatile Object o;

    public AtomicLazyImpl(Function0<? extends T> initializer) {
        this.initializer = initializer;
        this.o = UNINITIALIZED_VALUE.INSTANCE;
    }

    @Override
    public T getValue() {
        Object current = this.o;
        if (current != UNINITIALIZED_VALUE.INSTANCE) {
            return (T) current;
        } else {
            Function0<? extends T> initializer = this.initializer;
            // A null initializer means another thread already stored o and cleared it, so o is
            // returned.
            if (initializer != null) {
                T newValue = initializer.invoke();
                AtomicReferenceFieldUpdater updater = VALUE_UPDATER;

                // Example: threads A and B both run the initializer; A's compareAndSet succeeds
                // and B's fails, so B's loop sees o set and B returns A's value, discarding its
                // own.
                do {
                    if (updater.compareAndSet(this, UNINITIALIZED_VALUE.INSTANCE, newValue)) {
                        this.initializer = null;
                        return newValue;
                    }
                } while (updater.get(this) == UNINITIALIZED_VALUE.INSTANCE);
            }
            return (T) this.o;
        }
    }

    @Override
    public boolean isInitialized() {
        return this.o != UNINITIALIZED_VALUE.INSTANCE;
    }

    @Override
    public String toString() {
        return this.o != UNINITIALIZED_VALUE.INSTANCE ? String.valueOf(this.getValue()) : "Lazy value not initialized yet.";
    }
}
