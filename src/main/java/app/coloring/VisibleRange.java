/*
 * Immutable pair of first and last list positions emitted by the scroll listeners. Equality and
 * hashing cover both ends, so repeated ranges can be recognised as equal.
 */
package app.coloring;

public final class VisibleRange {
    public final int first;
    public final int last;

    public VisibleRange(final int first, final int last) {
        this.first = first;
        this.last = last;
    }

    @Override
    public boolean equals(final Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof VisibleRange)) {
            return false;
        }
        VisibleRange other = (VisibleRange) o;
        if (this.first != other.first) {
            return false;
        }
        return this.last == other.last;
    }

    @Override
    public int hashCode() {
        // Example: first 2 and last 5 give 2*31+5 = 67.
        return this.first * 31 + this.last;
    }

    @Override
    public String toString() {
        return "VisibleState(first=" + this.first + ", last=" + this.last + ")";
    }
}
