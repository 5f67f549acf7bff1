// Stand-in for the helper library's data-binding list adapter (common.DataBindingListAdapter, also
// called common.BindableRecyclerAdapter), which no registry serves. Each item view is inflated
// through DataBindingUtil, a tap on it reports the item to the listener, and bindItem may bind the
// item itself; when it returns false the binding's own bind runs.
package common

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.databinding.DataBindingUtil
import androidx.databinding.ViewDataBinding
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.RecyclerView

abstract class DataBindingListAdapter<T, B : ViewDataBinding>(
    private val layoutId: Int,
    private val listener: ItemListener<T>?,
    hasStableIds: Boolean,
    diffCallback: DiffUtil.ItemCallback<T>?
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    val items: MutableList<T> = mutableListOf()

    init {
        setHasStableIds(hasStableIds)
    }

    class BindingHolder<B : ViewDataBinding>(val binding: B) : RecyclerView.ViewHolder(binding.root)

    abstract fun bindItem(item: T, binding: B): Boolean

    override fun getItemCount() = items.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val binding = DataBindingUtil.inflate<B>(LayoutInflater.from(parent.context), layoutId, parent, false)
        val holder = BindingHolder(binding)
        binding.root.setOnClickListener {
            val pos = holder.bindingAdapterPosition
            if (pos != RecyclerView.NO_POSITION) {
                listener?.onItemClick(items[pos])
            }
        }
        return holder
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        @Suppress("UNCHECKED_CAST")
        val binding = (holder as BindingHolder<B>).binding
        val item = items[position]
        if (!bindItem(item, binding)) {
            binding.setVariable(BR.item, item)
            binding.executePendingBindings()
        }
    }
}
