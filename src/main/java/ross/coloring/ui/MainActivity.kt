package ross.coloring.ui

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.graphics.BitmapFactory
import android.graphics.Color
import android.graphics.Point
import android.graphics.drawable.RippleDrawable
import android.os.Bundle
import android.view.GestureDetector
import android.view.MotionEvent
import android.view.View
import android.view.inputmethod.InputMethodManager
import android.widget.ImageView

import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.ContextCompat
import androidx.fragment.app.x_2
import androidx.recyclerview.widget.LinearLayoutManager

import common.BindableRecyclerAdapter
import common.ItemListener
import common.Logger
import common.extras.ExtraDelegate

import app.fill.ArgbColor
import app.fill.DiskBitmapLoader
import engine.FillAction
import app.fill.ImageEditor
import engine.LoadStep
import engine.LoadTimeLogger
import app.fill.MaskMode

import java.io.Serializable
import java.lang.reflect.Field
import java.lang.reflect.Modifier
import java.util.concurrent.TimeUnit

import kotlin.math.abs

import kotlinx.android.synthetic.main.main_activity.*

import ross.coloring.R
import ross.coloring.app.Analytics
import ross.coloring.app.AnalyticsBase

import settings.Prefs

import util.CharUtils

class MainActivity : AppCompatActivity(), ItemListener<ColorModel> {

    val image: Image by ExtraDelegate(IntentSerializableGetter.instance, IntentSerializablePutter.instance)
    private lateinit var adapter: BindableRecyclerAdapter<ColorModel, *>
    private lateinit var coloring: ImageEditor
    private var startedAt = 0L
    private val storeLazy = lazy { DiskBitmapLoader(applicationContext) }
    private var selectedColor = Color.RED

    override fun onBackPressed() {
        super.onBackPressed()
        Analytics.imageEnd(image, coloring.undoCount, AnalyticsBase.ImageEnd.BACK)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val started = System.currentTimeMillis()
        setContentView(R.layout.main_activity)

        Logger.time(System.currentTimeMillis() - started)
        coloring = ImageEditor(applicationContext, image, storeLazy.value, imageView)
        imageView.setSpecialScale(Point(200, 200))
        imageView.setMaxZoom(4.5f)

        Logger.time(System.currentTimeMillis() - started)
        var bitmap = storeLazy.value.loadBitmap(image)
        if (bitmap == null) {
            val input = assets.open(image.path)
            val options = BitmapFactory.Options()
            // With inScaled off, the asset keeps its pixel size on every screen density, so tap
            // coordinates map onto the same pixel grid.
            options.inScaled = false
            // The bitmap is mutable only in ORIGINAL mode; otherwise it is decoded immutable.
            options.inMutable = Prefs.floodFillAlg == MaskMode.ORIGINAL
            // A cached bitmap is preferred. The asset is decoded only when none is cached, and a
            // failed decode throws here.
            bitmap = BitmapFactory.decodeStream(input, null, options)!!
        }
        imageView.setImageBitmap(bitmap)

        Logger.debug("Prefs.onTouchDown ${Prefs.onTouchDown}")
        if (!Prefs.onTouchDown) {
            imageView.setOnDoubleTapListener(object : GestureDetector.SimpleOnGestureListener() {
                // GestureDetector needs onDown to return true before it delivers later events such
                // as a confirmed single tap.
                override fun onDown(e: MotionEvent?) = true
                override fun onSingleTapConfirmed(e: MotionEvent): Boolean {
                    imageView.cancelAnimation()
                    paintAt(e)
                    return true
                }
            })
        }
        // In touch-down mode, taps go through the touch listener instead of the single-tap
        // detector.
        if (Prefs.onTouchDown) imageView.setOnTouchListener(CanvasTouchListener(this))
        try {
            //обход лимита на даблтап
            val field = GestureDetector::class.java.getDeclaredField("DOUBLE_TAP_TIMEOUT")
            field.isAccessible = true
            // This clears the FINAL bit in the field's access flags so the static timeout can be
            // overwritten with 220 ms. If this fails, it is only logged and the default timeout
            // stays.
            Field::class.java.getDeclaredField("accessFlags").also {
                it.isAccessible = true
                it.setInt(field, field.modifiers and Modifier.FINAL.inv())
            }.run { field.set(null, 220) }
            Logger.dump(field.get(null))
        } catch (ee: Exception) {
            Logger.error(ee)
        }

        val typed = resources.obtainTypedArray(R.array.colors)
        val colors = IntArray(typed.length()) { typed.getColor(it, 0) }
        typed.recycle()
        val items = colors.mapTo(ArrayList(colors.size)) { ColorModel(color = it) }
        Logger.dump(items)
        adapter = PencilAdapter(this).also {
            it.items.addAll(items)
            it.notifyDataSetChanged()
        }

        recyclerView.adapter = adapter
        recyclerView.addItemDecoration(SpacingDecoration(CharUtils.dp(8), 1))
        recyclerView.addItemDecoration(SpacingDecoration(CharUtils.dp(8), 0))
        // The restored color must be one of the palette colors, because first throws when no item
        // matches. An empty palette also throws.
        val selected = savedInstanceState
            ?.let { it.getInt("color") }
            ?.let { saved -> items.first { it.color == saved } }
            ?: items.first()
        // Nothing is selected yet at this point, so this call always marks the item selected and
        // notifies the adapter.
        onItemClick(selected)
        recyclerView.scrollToPosition(items.indexOf(selected))

        k7.i_2.j(q7.d_2(coloring.actions, x_2(ActivityCallbacks.actionConsumer, o7.c.a, o7.c.a, 6)))
            .f(UndoRedoEnabler(this, 0))
        coloring.errors.f(UndoRedoEnabler(this, 1))

        Logger.debug("MainActivity.onCreate finished" + (System.currentTimeMillis() - started))
        val layoutManager = recyclerView.layoutManager as LinearLayoutManager
        @Suppress("UNCHECKED_CAST")
        val bindableAdapter = recyclerView.adapter as BindableRecyclerAdapter<ColorModel, *>
        val scrollPositions = k7.i_2.d(ScrollPositionSource(recyclerView, layoutManager, 1), 3)
        k7.i_2.j(q7.f_2(scrollPositions.n, q7.k_2.a_2.a))
            .i(250L, TimeUnit.MILLISECONDS)
            .g(c2.c(bindableAdapter, 16), ActivityCallbacks.errorConsumer)

        listOf<View>(action_home, action_clear, action_undo, action_redo, action_share).forEach {
            it.outlineProvider = CircleOutlineProvider()
        }

        action_home.setOnClickListener(MainActionListener(this, 0))
        action_undo.setOnClickListener(MainActionListener(this, 1))
        action_undo.isEnabled = false
        action_redo.setOnClickListener(MainActionListener(this, 2))
        action_redo.isEnabled = false
        action_clear.setOnClickListener(MainActionListener(this, 3))
        action_share.setOnClickListener(MainActionListener(this, 4))

        listOf<ImageView>(action_undo, action_redo)
            .map { it.drawable as? RippleDrawable }
            .filter { it != null && it.numberOfLayers > 1 }
            .forEach {
                it!!.getDrawable(1).setTintList(ContextCompat.getColorStateList(this, R.color.action_icon))
            }
    }

    override fun onDestroy() {
        super.onDestroy()

        val imm = runCatching {
            getSystemService(Context.INPUT_METHOD_SERVICE) as? InputMethodManager
        }.onFailure {
            Logger.error(it)
        }.getOrNull()
        // Each field of the input method manager that still holds a view from this activity is
        // nulled. A field that cannot be read or written is logged and skipped.
        imm?.javaClass?.declaredFields?.forEach { field ->
            runCatching {
                if (!field.isAccessible) field.isAccessible = true
                val obj = field.get(imm)
                if (obj is View && obj.context === this) {
                    field.set(imm, null)
                }
            }.onFailure {
                Logger.error(it)
            }
        }

        recyclerView.adapter = null
        coloring.disposables.e()
        coloring.cache.clear()
    }

    override fun onStart() {
        super.onStart()
        val loadStarted = System.currentTimeMillis()
        if (!coloring.loaded) {
            // first step runs after a short delay, both steps then run in order
            val delayedStep = k7.c.a(
                k7.b_2(k7.c.a(k7.f_2(LoadStep(coloring, 0))), z7.a_2.a().a, 5L, TimeUnit.MILLISECONDS, false)
            )
            val steps = arrayOf(delayedStep, k7.c.a(k7.f_2(LoadStep(coloring, 1))).b(z7.a_2.b()))
            val loading = k7.c.a(q7.a_2(steps)).b(z7.a_2.b())
            loading.c(k7.d_2(loading, LoadTimeLogger(loadStarted), b8.b_2(0), c2.b_2.O))
        }

        startedAt = System.currentTimeMillis()
    }

    override fun onStop() {
        super.onStop()
        Prefs.statsImagesChecked++
        val spent = (System.currentTimeMillis() - startedAt) / 1000
        // The time is counted in whole seconds and truncated, so 2500 ms adds 2. It is measured
        // from onStart.
        Prefs.statsTimeSpentSecs += spent
        Logger.info("Prefs.statsImagesChecked = ${Prefs.statsImagesChecked}")
        Logger.info("Prefs.statsTimeSpentSecs = ${Prefs.statsTimeSpentSecs}")
    }

    override fun onItemClick(item: ColorModel) {
        // Tapping the already selected pencil changes nothing and sends no analytics event.
        if (item.selected) return
        // Only one item is ever selected, because all others are cleared first.
        adapter.items.forEach { it.selected = false }
        item.selected = true
        selectedColor = item.color
        adapter.notifyDataSetChanged()
        Analytics.pencilSelected(ArgbColor(selectedColor))

        adapter.items.filter { it.selected }.also { Logger.dump(it) }
    }

    fun paintAt(e: MotionEvent) {
        // Every tap marks the result OK and returns the image, even when the tap lands on the
        // outline.
        setResult(Activity.RESULT_OK, Intent().putExtra("image", image))
        val clickPos = imageView.toImagePoint(e.x, e.y, true)
        val paintStarted = System.currentTimeMillis()
        val point = Point(clickPos.x, clickPos.y)
        var replacement = selectedColor
        val target = coloring.maskBuffer.getPixel(point.x, point.y)
        Logger.debug(
            "Point $point, Luminance: target ${ArgbColor(target)} = " +
                "${(target ushr 24) > 79 && (target or 0xFF000000.toInt()) == Color.BLACK}, " +
                "replacement ${ArgbColor(replacement)} = " +
                "${(replacement ushr 24) > 79 && (replacement or 0xFF000000.toInt()) == Color.BLACK}"
        )
        // A pixel counts as outline when its alpha is above 79 and its RGB is black. For example,
        // 0x80000000 has alpha 128, and OR-ing in full alpha gives Color.BLACK, so it is outline.
        // 0x40000000 (alpha 64) is not.
        val outline = coloring.outlineBuffer.getPixel(point.x, point.y)
        // opaque black pixels belong to the outline and are never filled
        if (!((outline ushr 24) > 79 && (outline or 0xFF000000.toInt()) == Color.BLACK)) {
            // picking (almost) the same color again clears the area to white
            if (abs(Color.red(target) - Color.red(replacement)) + abs(Color.green(target) - Color.green(replacement)) +
                abs(Color.blue(target) - Color.blue(replacement)) + abs(Color.alpha(target) - Color.alpha(replacement)) < 10
            ) {
                // The distance is the sum of channel differences. For example, target 0xFFFF0000
                // and replacement 0xFFFA0000 differ by 5 in red only, which is under 10, so the
                // area turns white.
                replacement = Color.WHITE
            }
            coloring.floodFill(point, target, replacement)
            // A fully transparent target (0) is recorded as white, so undoing the fill restores
            // white rather than transparency.
            val previous = if (target != 0) target else Color.WHITE
            coloring.undoStack.add(FillAction(point, ArgbColor(previous), ArgbColor(replacement)))
            // A new fill starts a fresh history branch, so earlier undone fills can no longer be
            // redone.
            coloring.redoStack.clear()
        }
        Logger.debug((System.currentTimeMillis() - paintStarted).toString())
    }

    override fun onPause() {
        super.onPause()
        imageView.cancelAnimation()
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        // This is read back in onCreate to reselect the same pencil.
        outState.putInt("color", selectedColor)
    }

    private class IntentSerializableGetter : Function2<Intent, String, Image> {
        /**
         * The extra must be present and hold an Image; otherwise the cast throws.
         */
        override fun invoke(p1: Intent, p2: String) = p1.getSerializableExtra(p2) as Image

        companion object {
            val instance = IntentSerializableGetter()
        }
    }

    private class IntentSerializablePutter : Function3<Intent, String, Image, Unit> {
        override fun invoke(p1: Intent, p2: String, p3: Image) {
            p1.putExtra(p2, p3 as Serializable)
        }

        companion object {
            val instance = IntentSerializablePutter()
        }
    }
}
