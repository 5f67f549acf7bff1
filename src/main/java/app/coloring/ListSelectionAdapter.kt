/*
 * Lists image entries in a RecyclerView and adds a contact footer, marked in the list by
 * EMPTY_ITEM. Regular rows go through the base class's data-binding path, where bindItem only sets
 * a placeholder image. The footer gets its own holder and layout, and its feedback and privacy
 * texts become clickable links.
 */
package app.coloring

import android.graphics.drawable.Drawable
import android.text.Html
import android.text.method.LinkMovementMethod
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.RecyclerView
import common.DataBindingListAdapter
import common.ItemListener
import databinding.ListSelectionListitemBinding
import ross.coloring.R

class ListSelectionAdapter(val placeholder: Drawable?, listener: ItemListener<ImageCacheKey>) : DataBindingListAdapter<ImageCacheKey, ListSelectionListitemBinding>(
    R.layout.list_selection_listitem, listener, false, diffCallback = object : DiffUtil.ItemCallback<ImageCacheKey>() {
        /**
         * Rows count as the same item when their image base names match, so files that differ only
         * in extension count as one item.
         */
        override fun areItemsTheSame(oldItem: ImageCacheKey, newItem: ImageCacheKey): Boolean = oldItem.image.nameWithoutExtension == newItem.image.nameWithoutExtension
        override fun areContentsTheSame(oldItem: ImageCacheKey, newItem: ImageCacheKey): Boolean = oldItem == newItem
    }
) {
    companion object {
        /**
         * Matched by equality in getItemViewType, so any item equal to this one is shown as the
         * footer.
         */
        val EMPTY_ITEM = ImageCacheKey(ImagePreview(""), false, 0L, 0, 8)
    }

    class FooterHolder(view: View) : RecyclerView.ViewHolder(view) {
        /**
         * Each view is looked up once per holder, without synchronisation, on first access.
         */
        val feedbackText by lazy(LazyThreadSafetyMode.NONE) { itemView.findViewById<TextView>(R.id.feedback) }
        val privacyText by lazy(LazyThreadSafetyMode.NONE) { itemView.findViewById<TextView>(R.id.privacy_policy) }
    }

    // EMPTY_ITEM in the list stands for the contact footer, which uses view type 17.
    override fun getItemViewType(position: Int): Int {
        return if (items[position] == EMPTY_ITEM) 17 else 0
    }
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        if (getItemViewType(position) != 17) {
            super.onBindViewHolder(holder, position)
        } else {
            // View type 17 comes only with a FooterHolder, which onCreateViewHolder creates.
            holder as FooterHolder
            holder.feedbackText.movementMethod = LinkMovementMethod.getInstance()
            holder.privacyText.movementMethod = LinkMovementMethod.getInstance()
            val ctx = holder.feedbackText.context
            // The text already in the layout becomes the link label, and the string resource
            // becomes the link target.
            val privacyPolicyString = holder.privacyText.text
            val privacyPolicyEmail = ctx.getString(R.string.privacy_url)
            holder.privacyText.text = Html.fromHtml("<a href=\"$privacyPolicyEmail\">$privacyPolicyString</a>")
            val emailString = holder.feedbackText.text
            val feedbackEmail = ctx.getString(R.string.feedback_email)
            holder.feedbackText.text = Html.fromHtml("<a href=\"$feedbackEmail\">$emailString</a>")
            // Clicks on the feedback text also go to MailClickListener with the same address.
            holder.feedbackText.setOnClickListener(MailClickListener(feedbackEmail, ctx))
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return if (viewType == 17) {
            FooterHolder(LayoutInflater.from(parent.context).inflate(R.layout.contact_footer_view, parent, false))
        } else super.onCreateViewHolder(parent, viewType)
    }

    override fun bindItem(item: ImageCacheKey, binding: ListSelectionListitemBinding): Boolean {
        // Only fills an empty image view, so an image already shown is not replaced.
        if (binding.imageView.drawable == null) {
            binding.imageView.setImageDrawable(placeholder)
        }
        return false
    }
}
