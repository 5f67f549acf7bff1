/*
 * An immutable pair compared component by component with the null-safe areEqual. hashCode is 31
 * times the first hash plus the second, with null counting as 0, so Pair(null, "x") hashes to 120;
 * toString gives "(first, second)".
 */
package lang.types;

import kotlin.jvm.internal.Intrinsics;

import java.io.Serializable;

public final class Pair<A, B> implements Serializable {
    public final A first;
    public final B second;

    public Pair(A first, B second) {
        this.first = first;
        this.second = second;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        } else if (!(o instanceof Pair)) {
            return false;
        } else {
            // The second components are compared only when the first ones match.
            return !Intrinsics.areEqual(this.first, ((Pair) o).first) ? false : Intrinsics.areEqual(this.second, ((Pair) o).second);
        }
    }

    @Override
    public int hashCode() {
        int secondHash = 0;
        Object element = this.first;
        int firstHash = (element == null ? 0 : element.hashCode()) * 31;
        element = this.second;
        if (element != null) {
            secondHash = element.hashCode();
        }

        return firstHash + secondHash;
    }

    @Override
    public String toString() {
        return "(" + this.first + ", " + this.second + ")";
    }
}
