// Stand-in for the helper library's generated BR class (data-binding variable ids), which no
// registry serves: DataBindingListAdapter hands each item to its binding as variable "item".
package common;

public final class BR {
    public static final int item = 1;

    private BR() {
    }
}
