/*
 * Holds two constant arrays of attribute resource ids, grouped under the nested ThemeAttrs class.
 */
package review;

@SuppressWarnings("all")
public final class ResourceIds {

	@SuppressWarnings("all")
	public static final class ThemeAttrs {
		public static final int[] styleAttrs = (new int[]{2130968690, 2130968707, 2130968817, 2130968840});
		public static final int[] themeAttrs = (new int[]{16843087, 2130968941});
	}
}
