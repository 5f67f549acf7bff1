/*
 * Plays two overlay animations over a zoomable image, each ending with a caller's callback.
 * fillAsync runs a 300 ms reveal that onDraw paints as a radial gradient cut to a mask bitmap, and
 * maskAsync runs a 400 ms white band sliding down over a bitmap. Only one animator is kept, and
 * starting either animation first ends the running one, so its callback fires first. edgeInset
 * crops the shown bitmap and offsets touch points and the overlay matrix to match.
 */
package ross.coloring.painter

import android.animation.Animator
import android.animation.ValueAnimator
import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Matrix
import android.graphics.Paint
import android.graphics.Point
import android.graphics.PointF
import android.graphics.PorterDuff
import android.graphics.PorterDuffXfermode
import android.graphics.Rect
import android.graphics.drawable.GradientDrawable
import android.util.AttributeSet
import android.view.animation.AccelerateInterpolator
import android.view.animation.LinearInterpolator
import app.fill.BitmapDrawable
import app.fill.FillView
import app.fill.TouchViewAnimListener
import util.CharUtils
import zoom.ZoomImageView

class TouchViewAnim(context: Context?, attrs: AttributeSet?) : ZoomImageView(context, attrs, 0), FillView {

    internal val revealGradient: GradientDrawable
    private val slideGradient: GradientDrawable
    private val overlayPaint = Paint()
    private var animator: ValueAnimator? = null
    private var mask: Bitmap? = null
    private var slideBitmap: Bitmap? = null
    /**
     * DST_IN keeps the layer's pixels only where the mask is opaque, which cuts the gradient to
     * the mask's shape.
     */
    private val maskPaint: Paint = Paint().apply { xfermode = PorterDuffXfermode(PorterDuff.Mode.DST_IN) }
    internal var maskOffset: Int = 0
    /**
     * Pixels cropped from each side of the shown bitmap; (0,0) means none.
     */
    var edgeInset = Point(0,0)
    /**
     * Null until setImageMatrix runs; until then onDraw falls back to a copy of imageMatrix.
     */
    private var drawMatrix: Matrix? = null

    companion object {

        private const val ANIM_REVEAL = 0
        private const val ANIM_SLIDE = 1

    }

    init {
        revealGradient = GradientDrawable().apply {
            gradientType = GradientDrawable.RADIAL_GRADIENT
            shape = GradientDrawable.RECTANGLE
            gradientRadius = 1300.toFloat()
        }
        slideGradient = GradientDrawable().apply {
            gradientType = GradientDrawable.LINEAR_GRADIENT
            shape = GradientDrawable.RECTANGLE
            val opaque = Color.WHITE
            // Clearing the alpha byte gives opaque white fading to transparent white, from top to
            // bottom.
            val transparent = opaque and 0x00FFFFFF // convert to transparent
            colors = intArrayOf(opaque, transparent)
        }
        overlayPaint.color = Color.WHITE
    }

    override fun fillAsync(mask: Bitmap, center: Point, type: Int, maskOffset: Int, callback: () -> Unit) {
        // Ending the old animator runs its end listener, which clears its bitmap and calls its
        // callback before the new fields are set.
        cancelAnimation()
        this.mask = mask
        this.maskOffset = maskOffset
        val bw = mask.width
        val bh = mask.height
        revealGradient.setBounds(0, 0, bw, bh)
        val localCenter = toLocalPoint(center.x.toFloat(), center.y.toFloat())
        // The center is a fraction of the bounds, so a local point (250, 400) on a 500x800 mask
        // gives (0.5, 0.5).
        revealGradient.setGradientCenter(localCenter.x / bw.toFloat(), localCenter.y / bh.toFloat())
        val anim = ValueAnimator.ofFloat(0f, width * 2f)
        anim.duration = 300
        anim.addUpdateListener(TouchViewAnimListener(this, ANIM_REVEAL))
        anim.interpolator = AccelerateInterpolator()
        anim.addListener(object : Animator.AnimatorListener {
            override fun onAnimationRepeat(animation: Animator) {
            }

            override fun onAnimationEnd(animation: Animator) {
                this@TouchViewAnim.mask = null
                callback()
            }

            override fun onAnimationCancel(animation: Animator) {
            }

            override fun onAnimationStart(animation: Animator) {
            }

        })
        anim.start()

        this.animator = anim
    }

    override fun maskAsync(original: Bitmap, callback: () -> Unit) {
        cancelAnimation()
        slideBitmap = original
        // With a 300 px band and a 1000 px bitmap, the band's top runs from -299, just above the
        // view, to 1150.
        val height = CharUtils.dpToPx(100)
        slideGradient.setSize(width, height)
        val start = 1f - height.toFloat()
        val end = (original.height + height / 2).toFloat()
        val anim = ValueAnimator.ofFloat(start, end)
        anim.addUpdateListener(TouchViewAnimListener(this, ANIM_SLIDE))
        anim.addListener(object : Animator.AnimatorListener {
            override fun onAnimationRepeat(animation: Animator) {
            }

            override fun onAnimationEnd(animation: Animator) {
                slideBitmap = null
                callback()
            }

            override fun onAnimationCancel(animation: Animator) {
            }

            override fun onAnimationStart(animation: Animator) {
            }

        })
        anim.duration = 400
        anim.interpolator = LinearInterpolator()
        anim.start()

        this.animator = anim
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)

        // A slide takes priority over a reveal, and each is drawn only while the animator runs.
        val slide = slideBitmap?.takeIf { animator?.isRunning == true }
        val slideOffset: Float

        if (slide != null) {
            slideOffset = animator!!.animatedValue as Float
            // White covers everything above the band's top, and the gradient hangs below it.
            canvas.drawRect(0f, 0f, width.toFloat(), slideOffset, overlayPaint)
            canvas.save()
            canvas.translate(0f, slideOffset)
            slideGradient.draw(canvas)
            canvas.restore()
            canvas.drawBitmap(slide, drawMatrix ?: Matrix(imageMatrix), null)
            return
        }

        // The layer isolates the gradient so DST_IN cuts only the gradient, not the image beneath.
        val mask = mask?.takeIf { animator?.isRunning == true } ?: return
        canvas.saveLayer(0f, 0f, mask.width.toFloat(), mask.height.toFloat(), null)
        revealGradient.draw(canvas)
        canvas.drawBitmap(mask, drawMatrix ?: Matrix(imageMatrix), maskPaint)
        canvas.restore()
    }

    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        revealGradient.setBounds(0, 0, w, h)
        val height = CharUtils.dpToPx(100)
        slideGradient.setBounds(0, 0, w, height)
    }

    override fun toLocalPoint(x: Float, y: Float): PointF {
        // Removes the inset before the zoom math, and toBitmapPoint adds it back, so inset (20,
        // 10) turns a bitmap point (5, 5) into (25, 15).
        return super.toLocalPoint(x - edgeInset.x, y - edgeInset.y)
    }

    override fun toBitmapPoint(x: Float, y: Float, restrict: Boolean): Point {
        val point = super.toBitmapPoint(x, y, restrict)
        val off = edgeInset
        return Point(point.x, point.y).apply { offset(off.x, off.y) }
    }

    fun cancelAnimation() {
        // end() jumps to the final value and fires onAnimationEnd, so the pending callback still
        // runs.
        animator?.takeIf { it.isRunning }?.end()
    }


    override fun setImageBitmap(bm: Bitmap) {
        val off = edgeInset
        if(off.x != 0 || off.y != 0) {
            // A 1000x800 bitmap with inset (20, 10) shows only the region from (20, 10) to (980,
            // 790).
            val clipped = BitmapDrawable(bm, Rect(off.x, off.y, bm.width - off.x, bm.height - off.y))
            setImageDrawable(clipped)
        } else {
            super.setImageBitmap(bm)
        }
    }

    override fun setImageMatrix(matrix: Matrix?) {
        super.setImageMatrix(matrix)
        // may be called from the super constructor before the properties are set
        if(edgeInset == null) return

        val m = Matrix(matrix)
        val off = edgeInset
        // Shifts full-size bitmaps so that their pixel at the inset lands on the cropped image's
        // origin.
        m.preTranslate(-off.x.toFloat(), -off.y.toFloat())
        drawMatrix = m
    }
}
