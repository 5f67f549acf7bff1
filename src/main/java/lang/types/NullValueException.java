/*
 * A NullPointerException subclass that adds no fields or methods.
 */
package lang.types;

public class NullValueException extends NullPointerException { }
