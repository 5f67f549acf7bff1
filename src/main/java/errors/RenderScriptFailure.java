/*
 * A checked exception whose only content is its message, so attempt 2 reads "Fill algorithm
 * failed, falling back (2)".
 */
package errors;

/** Logged when a fill algorithm leaves the tapped pixel unfilled; the fallback then takes over. */
public final class RenderScriptFailure extends Exception {
    public RenderScriptFailure(int attempt) {
        super("Fill algorithm failed, falling back (" + attempt + ")");
    }
}
