/*
 * Redraws a TouchViewAnim on each animation frame. Kind 0 also updates its reveal gradient, and
 * any other kind only invalidates.
 */
package app.fill

import android.animation.ValueAnimator
import androidx.core.graphics.ColorUtils
import ross.coloring.painter.TouchViewAnim

class TouchViewAnimListener(
    val view: TouchViewAnim,
    val kind: Int
) : ValueAnimator.AnimatorUpdateListener {
    override fun onAnimationUpdate(animation: ValueAnimator) {
        when (kind) {
            // Grows the reveal gradient and fades its outer colour in with the animation.
            0 -> view.run {
                // The animator must produce Float values, or this cast throws.
                revealGradient.gradientRadius = animation.animatedValue as Float
                revealGradient.colors = intArrayOf(
                    maskOffset,
                    ColorUtils.setAlphaComponent(maskOffset, (animation.animatedFraction * 0xff).toInt())
                )
                invalidate()
            }
            else -> view.run {
                invalidate()
            }
        }
    }
}
