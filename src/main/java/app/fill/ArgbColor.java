/*
 * Wraps one int color, with equality and hash taken from that int and text as "#" plus unpadded
 * lowercase hex. Example: 0x00FF0000 formats as "#ff0000", and 0xFF00FF00 as "#ff00ff00".
 */
package app.fill;

public final class ArgbColor {
    public final int value;

    @Override
    public boolean equals(Object other) {
        int value = this.value;
        return other instanceof ArgbColor && value == ((ArgbColor) other).value;
    }

    public ArgbColor(int value) {
        this.value = value;
    }

    public static final boolean valuesEqual(int first, int second) {
        return first == second;
    }

    public static String format(int value) {
        return "#" + Integer.toHexString(value);
    }

    @Override
    public int hashCode() {
        return this.value;
    }

    @Override
    public String toString() {
        return format(this.value);
    }
}
