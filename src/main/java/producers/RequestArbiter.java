/*
 * Passes downstream request amounts on to the producer held in emitter, keeping a running total in
 * requested that stops at Long.MAX_VALUE. The caller that sets emitting does the forwarding, and
 * callers arriving meanwhile only add to missed. drain then forwards the missed amounts until none
 * remain.
 */
package producers;

import rx.Producer;

/**
 * This little class manages multiple requests.
 * 
 */
public final class RequestArbiter implements Producer {

    /**
     * Producer the requests are passed on to.
     */
    public Producer emitter;
    /**
     * Number of requested items by downstream.
     */
    public long requested;
    /**
     * Number of requests missed while emitting.
     */
    public long missed;

    /**
     * True while one caller owns forwarding; requested and emitter are read by that caller outside
     * the lock.
     */
    public boolean emitting;

    /**
     * A producer that ignores every request.
     */
    public static final Producer EMPTY = new Producer() {
        @Override
        public void request(long n) {
        }
    };

    public void drain() {
        // current producer
        Producer p;

        while (true) {
            long m;

            synchronized (this) {
                m = missed;
                // Clearing emitting under the lock that request checks means a later request
                // starts its own emission instead of sitting unforwarded in missed.
                if (m == 0) {
                    emitting = false;
                    return;
                }
                missed = 0;
            }

            long r = requested;
            if (r != Long.MAX_VALUE) {
                long u = r + m;

                // A wrapped sum goes negative: r = Long.MAX_VALUE - 1 and m = 5 gives u < 0, so
                // requested saturates at Long.MAX_VALUE.
                if (u < 0 || u == Long.MAX_VALUE) {
                    requested = Long.MAX_VALUE;
                } else {
                    long v = u - 0;
                    if (v < 0) {
                        throw new IllegalStateException("more produced than requested");
                    }
                    requested = v;
                }
            }

            p = emitter;

            if (p != null && m != 0) {
                p.request(m);
            }
        }

    }

    @Override
    public void request(long n) {
        if (n < 0) {
            throw new IllegalArgumentException("n >= 0 required");
        }
        if (n == 0) {
            return;
        }
        // current producer if already set
        Producer p;
        synchronized (this) {
            if (emitting) {
                missed += n;
                return;
            }

            emitting = true;

        }
        try {
            long r = requested;
            long u = r + n;
            // Same saturation as in drain, applied to the caller's own amount.
            if (u < 0) {
                u = Long.MAX_VALUE;
            }
            requested = u;
            p = emitter;
            if (p != null) {
                p.request(n);
            }

            // Forwards anything other callers added to missed while this call was forwarding.
            drain();
        } catch (Throwable ex) {
            // Resetting the flag lets later requests emit again rather than only adding to missed.
            synchronized (this) {
                emitting = false;
            }
            throw ex;
        }
    }
}
