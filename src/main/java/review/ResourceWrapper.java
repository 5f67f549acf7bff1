/*
 * Keeps one AppCompatActivity in a final field and has no other behaviour.
 */
package review;

import androidx.appcompat.app.AppCompatActivity;

@SuppressWarnings("all")
public final class ResourceWrapper {
	public final AppCompatActivity delegate;

	public ResourceWrapper(AppCompatActivity delegate) {
		this.delegate = delegate;
	}
}
