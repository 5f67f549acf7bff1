/*
 * Sends one stored value to a subscriber on the first positive request, then completes it. The
 * inherited AtomicBoolean records that emission has started, so it happens at most once even when
 * requests race.
 */
package producers;

import java.util.concurrent.atomic.AtomicBoolean;

import rx.Producer;
import rx.Subscriber;

import rx.exceptions.Exceptions;

/**
 * A producer which sends only one value to its child.
 */
public final class SingleItemProducer<T> extends AtomicBoolean implements Producer {
    public final Subscriber<? super T> child;
    public final T value;

    public SingleItemProducer(Subscriber<? super T> child, T value) {
        this.child = child;
        this.value = value;
    }

    @Override
    public void request(long n) {
        if (n < 0) {
            throw new IllegalArgumentException("n >= 0 required");
        }
        if (n == 0) {
            return;
        }
        // Only the caller that flips false to true emits; every later request does nothing.
        if (compareAndSet(false, true)) {
            Subscriber<? super T> c = child;
            if (c.isUnsubscribed()) {
                return;
            }
            T v = value;
            try {
                c.onNext(v);
            } catch (Throwable e) {
                // The failure is handed to throwOrReport with the value, and onCompleted is
                // skipped.
                Exceptions.throwOrReport(e, c, v);
                return;
            }
            // Rechecked so a subscriber that unsubscribed during onNext gets no onCompleted.
            if (c.isUnsubscribed()) {
                return;
            }
            c.onCompleted();
        }
    }
}
