/*
 * Three mask mode constants with no fields or behavior of their own.
 */
package app.fill;

public enum MaskMode {
    ORIGINAL,
    MASKED,
    NATIVE_MASK;

    MaskMode() {
    }

}
