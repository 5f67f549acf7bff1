/*
 * Immutable value pairing a point with an old and a new color, with equality, hashing and text
 * built from those three fields.
 */
package app.fill;

import android.graphics.Point;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

public final class HistoryRecord {
    public final Point point;
    public final int oldColor;
    public final int newColor;

    public HistoryRecord(Point point, int oldColor, int newColor, DefaultConstructorMarker marker) {
        this.point = point;
        this.oldColor = oldColor;
        this.newColor = newColor;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        } else if (!(o instanceof HistoryRecord)) {
            return false;
        } else {
            HistoryRecord other = (HistoryRecord)o;
            // Point equality is null-safe here. Colors are compared through
            // ArgbColor.valuesEqual.
            if (!Intrinsics.areEqual(point, other.point)) {
                return false;
            } else if (!ArgbColor.valuesEqual(oldColor, other.oldColor)) {
                return false;
            } else {
                return ArgbColor.valuesEqual(newColor, other.newColor);
            }
        }
    }

    @Override
    public int hashCode() {
        // Combines the fields as (point hash * 31 + oldColor) * 31 + newColor: a point hash of 5
        // with colors 1 and 2 gives (155 + 1) * 31 + 2 = 4838, and overflow wraps silently.
        int result = point.hashCode();
        result = result * 31 + oldColor;
        return result * 31 + newColor;
    }

    @Override
    public String toString() {
        // Colors are printed through ArgbColor.format instead of as raw ints.
        return "HistoryRecord(point=" + point + ", oldColor=" + ArgbColor.format(oldColor) + ", newColor=" + ArgbColor.format(newColor) + ')';
    }
}
