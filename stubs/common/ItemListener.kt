// Stand-in for the helper library's item-click callback (common.ItemListener), which no registry
// serves: the list adapters call it with the item whose view was tapped.
package common

interface ItemListener<T> {
    fun onItemClick(item: T)
}
