/*
 * Holds a static helper and a Failure wrapper for a caught Throwable. exceptionOrNull returns the
 * exception when given a Failure and null for any other object, null included. Two Failures are
 * equal when their exceptions are equal by areEqual.
 */
package lang.types;

import kotlin.jvm.internal.Intrinsics;

import java.io.Serializable;

public final class Result<T> implements Serializable {
    public static final Throwable exceptionOrNull(Object result) {
        return result instanceof Result.Failure ? ((Result.Failure) result).exception : null;
    }

    public static final class Failure implements Serializable {

        public final Throwable exception;

        public Failure(Throwable exception) {
            super();
            this.exception = exception;
        }

        @Override
        public boolean equals(Object o) {
            return o instanceof Result.Failure && Intrinsics.areEqual(this.exception, ((Result.Failure) o).exception);
        }

        @Override
        public int hashCode() {
            return this.exception.hashCode();
        }

        @Override
        public String toString() {
            return new StringBuilder("Failure(").append(this.exception).append(')').toString();
        }
    }
}
