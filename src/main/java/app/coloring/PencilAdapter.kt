/*
 * Shows colour pencil rows. Each bind tints the pencil drawable's first layer and scales the image
 * to the row width.
 */
package app.coloring

import android.graphics.Matrix
import android.graphics.drawable.LayerDrawable
import common.DataBindingListAdapter
import databinding.PencilListitemBinding
import ross.coloring.R
import ross.coloring.ui.MainActivity

class PencilAdapter(val ctx: MainActivity) : DataBindingListAdapter<ColorItem, PencilListitemBinding>(
    R.layout.pencil_listitem,
    ctx,
    true,
    null
) {
    /**
     * Ids come from the colour value, so items of equal colour share an id.
     */
    override fun getItemId(position: Int) = items[position].color.toLong()

    override fun bindItem(item: ColorItem, binding: PencilListitemBinding): Boolean {
        val view = binding.imageView
        (binding.imageView.drawable as LayerDrawable).getDrawable(0).mutate().setTint(item.color)
        val scale =
            ctx.resources.getDimension(R.dimen.pencil_listitem_width) / ctx.resources.getDimension(R.dimen.pencil_width)
        val matrix = Matrix()
        matrix.postScale(scale, scale)
        view.imageMatrix = matrix
        return false
    }
}
