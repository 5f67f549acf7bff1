/*
 * A Lazy that runs its initializer at most once through double-checked locking. A volatile read
 * serves initialized values without locking; otherwise the caller takes the monitor, re-reads
 * value, runs the initializer and stores the result.
 */
package lang.types;

import kotlin.jvm.internal.Intrinsics;
import kotlin.Lazy;
import kotlin.UNINITIALIZED_VALUE;
import kotlin.jvm.functions.Function0;

import java.io.Serializable;

public final class SynchronizedLazyImpl<T> implements Lazy<T>, Serializable {
    /**
     * Not volatile, because it is only read and cleared while the lock is held.
     */
    public Function0<? extends T> initializer;
    public volatile Object value;
    public final Object lock;

    // The lock argument is ignored; the instance itself serves as the monitor.
    public SynchronizedLazyImpl(Function0 initializer, Object lock, int mask) {
        this.initializer = initializer;
        this.value = UNINITIALIZED_VALUE.INSTANCE;
        this.lock = this;
    }

    @Override
    public T getValue() {
        Object current = this.value;
        T value;
        if (current != UNINITIALIZED_VALUE.INSTANCE) {
            value = (T) current;
        } else {
            synchronized (this.lock) {
                current = this.value;
                if (current != UNINITIALIZED_VALUE.INSTANCE) {
                    value = (T) current;
                } else {
                    Function0<? extends T> initializer = this.initializer;
                    Intrinsics.checkNotNull(initializer);
                    // If invoke throws, value stays unset and the initializer is kept, so a later
                    // call retries.
                    value = initializer.invoke();
                    this.value = value;
                    // Cleared after storing, so this object no longer references the initializer
                    // or what it captures.
                    this.initializer = null;
                }
            }
        }

        return value;
    }

    @Override
    public boolean isInitialized() {
        return this.value != UNINITIALIZED_VALUE.INSTANCE;
    }

    @Override
    public String toString() {
        return this.value != UNINITIALIZED_VALUE.INSTANCE ? String.valueOf(this.getValue()) : "Lazy value not initialized yet.";
    }
}
