/*
 * Draws a title on one line, sized to fit the view's width and a maximum height. A white,
 * outlined, shadowed copy sits underneath, and each character cluster is filled in successive
 * colors from a resource palette. Setting text re-splits it into clusters with splitWords.
 * onMeasure binary-searches for the largest size that fits and assigns textSize, whose setter
 * updates all three paints and derives stroke width and shadow offset from the size. onDraw builds
 * a single-line layout for vertical metrics, centers the text, then draws the outline once and the
 * clusters one after another.
 */
package ross.coloring.ui

import android.content.Context
import android.content.res.Resources
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Typeface
import android.os.Build
import android.os.Build.VERSION.SDK_INT
import android.text.Layout
import android.text.StaticLayout
import android.text.TextPaint
import android.text.TextUtils
import android.util.AttributeSet
import android.util.TypedValue
import android.view.View
import androidx.core.graphics.ColorUtils
import app.coloring.TextStyle as TextSizeHelper
import kotlin.math.max
import ross.coloring.R
import util.CharUtils

class ColoredTextView(context: Context, attrs: AttributeSet?) : View(context, attrs) {
    var text = ""
        set(txt) {
            field = txt
            // Keeps lines, which onDraw colors, in step with the outlined text.
            splitWords(txt)
            invalidate()
        }
    // max height of the view
    val maxTextHeight: Int
    var textSize: Int = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 14f, resources.displayMetrics).toInt()
    set(v) {
        field = v
        textPaint.textSize = v.toFloat()
        fillPaint.textSize = v.toFloat()
        shadowPaint.textSize = v.toFloat()
        // stroke width and 2nd text position
        strokeWidth = 0.1375f * v
        // At size 80 px these give a stroke width of 11 and a shadow offset of 7, matching init's
        // density-based starting values when the density is 1.
        shadowDy = 0.0875f * v
        textPaint.strokeWidth = strokeWidth
        textPaint.setShadowLayer(2f, 7f, shadowDy, context.resources.getColor(R.color.shadow))
    }
    private val sizeHelper: TextSizeHelper by lazy(LazyThreadSafetyMode.NONE) {
        val minSize = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 14f, resources.displayMetrics).toInt().toFloat()
        val maxSize = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 300f, resources.displayMetrics).toInt().toFloat()
        TextSizeHelper(minSize, maxSize, textPaint, 1)
    }
    private var strokeWidth: Float
    private var shadowDy: Float
    private val textPaint = Paint(Paint.ANTI_ALIAS_FLAG or Paint.DITHER_FLAG) // outlined text, also used for size calculation
    /**
     * Read on first draw; unreadable entries become 0, and the typed array is recycled after
     * copying.
     */
    private val colors: Array<Int> by lazy(LazyThreadSafetyMode.NONE) {
        val arr = resources.obtainTypedArray(R.array.title_colors)
        val n = arr.length()
        val ids = IntArray(n)
        for (i in 0 until n) {
            ids[i] = arr.getColor(i, 0)
        }
        arr.recycle()
        ids.toTypedArray()
    }
    /**
     * Clusters from splitWords, in order; onDraw gives each non-space cluster the next palette
     * color.
     */
    private var lines = emptyArray<String>()
    private val fillPaint: Paint
    private val shadowPaint: Paint
    private val layoutPaint: TextPaint

    init {
        // Attribute index 0 is the initial text and index 1 is the maximum height, which defaults
        // to 50 dp.
        val a = context.obtainStyledAttributes(attrs, R.styleable.ColoredTextView)
        val text = a.getString(0) ?: ""
        a.recycle()
        splitWords(text)
        this.text = text
        val b = context.obtainStyledAttributes(attrs, R.styleable.ColoredTextView)
        maxTextHeight = b.getDimensionPixelSize(1, CharUtils.dpToPx(50))
        b.recycle()

        shadowDy = Resources.getSystem().displayMetrics.density * 7f
        strokeWidth = Resources.getSystem().displayMetrics.density * 11f
        textPaint.apply {
            color = Color.WHITE
            typeface = Typeface.createFromAsset(context.assets, "fonts/nobli.ttf")
            setShadowLayer(2f, 7f, shadowDy, context.resources.getColor(R.color.shadow))
            style = Paint.Style.FILL_AND_STROKE
            strokeJoin = Paint.Join.MITER
            strokeMiter = 2f
            strokeWidth = this@ColoredTextView.strokeWidth
        }
        // The fill and its halo copy the outline paint but drop its stroke and shadow, so only the
        // outline casts a shadow.
        fillPaint = Paint(textPaint).apply {
            style = Paint.Style.FILL
            clearShadowLayer()
            typeface = Typeface.createFromAsset(context.assets, "fonts/OnhlabUE.ttf")
        }
        shadowPaint = Paint(fillPaint).apply {
            typeface = Typeface.createFromAsset(context.assets, "fonts/nobli.ttf")
            color = Color.WHITE
        }
        layoutPaint = TextPaint(textPaint)
        // Runs the setter so the default size reaches every paint and sets the stroke width and
        // shadow offset.
        textSize = textSize // calculate strokeWidth and shadow position
    }

    fun splitWords(txt: String) {
        val chars = (0 until txt.codePointCount(0, txt.length)).map { txt.codePointAt(txt.offsetByCodePoints(0, it)) }.toIntArray()
        var start = 0
        val result = mutableListOf<String>()
        while (start < chars.size) {
            // Each cluster starts at any code point and absorbs the code points that follow while
            // they are identifier parts but not identifier starts (combining marks, digits) or
            // follow a virama; "Go 42" gives "G", "o", " ", "42".
            val length = (start + 1 until chars.size).takeWhile { i ->
                Character.isUnicodeIdentifierPart(chars[i])
                        && !Character.isUnicodeIdentifierStart(chars[i])
                        || chars[i - 1] == 0x94d // Devanagari virama joins the next character
            }.count() + 1
            result.add(String(chars, start, length))
            start += length
        }
        lines = result.toTypedArray()
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        val width = MeasureSpec.getSize(widthMeasureSpec) - paddingLeft - paddingRight
        // Height is always bounded by maxTextHeight, whatever the height spec says.
        val height = maxTextHeight - paddingTop - paddingBottom
        val thisText = text
        var lastBest = sizeHelper.minTextSize.toInt()
        var textSize = 0
        // With no usable width the search is skipped and the size becomes 0.
        if(width > 0) {
            val bounds = sizeHelper.bounds.apply {
                setEmpty()
                right = width.toFloat()
                bottom = height.toFloat()
            }
            var minTextSize = lastBest
            var maxTextSize = sizeHelper.maxTextSize.toInt() - 1
            // binary search for the biggest text size that fits into bounds
            while (minTextSize <= maxTextSize) {
                textSize = (minTextSize + maxTextSize) ushr 1
                sizeHelper.paint.textSize = textSize.toFloat()
                val singleLine = sizeHelper.maxLines == 1
                sizeHelper.textBounds.setEmpty()
                val fits = run fits@{
                    if(singleLine) {
                        sizeHelper.textBounds.bottom = sizeHelper.paint.fontSpacing
                        sizeHelper.textBounds.right = sizeHelper.paint.measureText(thisText)
                    } else {
                        val layout = StaticLayout(
                                thisText,
                                sizeHelper.paint,
                                bounds.width().toInt(),
                                Layout.Alignment.ALIGN_NORMAL,
                                1f,
                                0f,
                                true
                        )
                        // A maxLines of -1 skips the line-count check.
                        if(sizeHelper.maxLines != -1 && layout.lineCount > sizeHelper.maxLines) {
                            return@fits false
                        }
                        sizeHelper.textBounds.bottom = layout.height.toFloat()

                        val last = layout.lineCount
                        var maxLineWidth = -1 // max for width wrap
                        for (i in 0 until last) {
                            val lineEnd = layout.getLineEnd(i)
                            if (i < last - 1 && lineEnd > 0) {
                                val previous = thisText[lineEnd - 1]
                                // lines may only break after a space or a hyphen
                                if(previous != ' ' && previous != '-') {
                                    return@fits false
                                }
                            }
                            if(maxLineWidth < layout.getLineRight(i) - layout.getLineLeft(i))
                                maxLineWidth = layout.getLineRight(i).toInt() - layout.getLineLeft(i).toInt()
                        }
                        sizeHelper.textBounds.right = maxLineWidth.toFloat()
                    }
                    // Moving the measured box to the origin makes contains a pure size comparison
                    // against the available area.
                    sizeHelper.textBounds.offsetTo(0f, 0f)
                    bounds.contains(sizeHelper.textBounds)
                }
                // When the loop ends, lastBest is the largest size that fit: with range 10..12, if
                // 11 fits and 12 does not, the result is 11; if none fits, it ends one below the
                // starting minimum.
                if (fits) {
                    lastBest = minTextSize
                    minTextSize = textSize + 1
                } else {
                    maxTextSize = textSize - 1
                    lastBest = maxTextSize
                }
            }
            textSize = lastBest
        }
        // Goes through the setter, so the paints, stroke width and shadow offset all change with
        // the size.
        this.textSize = textSize
        val layout = buildLayout(width)
        val fullHeight = paddingTop + layout.height + paddingBottom
        // Leaves room below the layout for half the stroke and the shadow offset, and never
        // reports less than maxTextHeight minus the vertical padding.
        setMeasuredDimension(width + paddingLeft + paddingRight, Math.max((fullHeight + strokeWidth / 2 + shadowDy).toInt(), height))

    }

    /**
     * Callers read only its height and first-line metrics. On API 23 and newer the width is a
     * fixed 300 px with one line and an ellipsis, while older versions wrap at maxWidth.
     */
    fun buildLayout(maxWidth: Int): StaticLayout {
        layoutPaint.textSize = textSize.toFloat()
        val lastIndex = max(0, text.length - 1)
        // single line layout used to measure the text height
        val layout = if (SDK_INT >= Build.VERSION_CODES.M) {
            StaticLayout.Builder.obtain(text, 0, lastIndex, layoutPaint, 300)
                    .setMaxLines(1).setIncludePad(true)
                    .setEllipsize(TextUtils.TruncateAt.END)
                    .build()
        } else {
            StaticLayout(text, 0, lastIndex, layoutPaint, maxWidth,
                    Layout.Alignment.ALIGN_NORMAL,
                    1f, 0f, true)
        }
        return layout
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        // draw text with para colors
        val layout = buildLayout(width)
        textPaint.textSize = textSize.toFloat()
        val textWidth = textPaint.measureText(text)
        val lineTop = 0
        val lineBottom = layout.getLineBottom(lineTop)
        val descent = layout.getLineDescent(lineTop)
        // Baseline of the first line, measured from the view's top.
        val yShift = paddingTop + lineBottom - descent
        // center vertically
        var y = yShift + (height - layout.height) / 2 - shadowDy
        canvas.save()
        canvas.translate(0f, y)
        // Width 500, text width 300, stroke 11 and no padding give x = (200 - 11) / 2 + 5.5 = 100;
        // x never starts left of half the stroke plus the left padding.
        val emptySpace = width - textWidth
        // center horizontally
        var x = max((emptySpace - strokeWidth - paddingLeft - paddingRight) / 2, 0f) + (strokeWidth / 2 + paddingLeft)
        // outlined text with shadow under the colored words
        canvas.drawText(text, x, 0f, textPaint)
        // draw each word in its own color
        var colorIndex = 0
        for (titleWord in lines) {
            // Each cluster is drawn twice at the same point: first a half-alpha copy in the
            // outline font, then the full color in the fill font.
            shadowPaint.color = ColorUtils.setAlphaComponent(colors[colorIndex], 127)
            canvas.drawText(titleWord, 0, titleWord.length, x, 0f, shadowPaint)
            fillPaint.color = colors[colorIndex]
            canvas.drawText(titleWord, 0, titleWord.length, x, 0f, fillPaint)
            // Advances by the fill font's width of the cluster, not the outline's.
            x += fillPaint.measureText(titleWord, 0, titleWord.length)
            // Spaces take no color step, so visible clusters get consecutive palette colors.
            if (!Character.isWhitespace(titleWord.codePointAt(0))) {
                ++colorIndex
            }
            if (colorIndex >= colors.size) colorIndex = 0 // color cycling
        }
        canvas.restore()
    }

}
