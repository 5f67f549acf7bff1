/*
 * Hosts the coloring screen: it loads the page bitmap, shows a color palette, and fills the tapped
 * region with the selected color. onCreate builds an ImageEditor around the image view, decodes
 * the bitmap from the disk cache or from assets, and wires touch input, the palette list, scroll
 * throttling and the action buttons. onStart starts the editor's two load steps in the background,
 * and paintAt then reads the editor's mask and original bitmaps and records each fill on its undo
 * stack. selectedColor is shared by the palette, paintAt and saved state, while startedAt links
 * onStart to onStop's time statistics.
 */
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
import rx.Completable
import androidx.recyclerview.widget.LinearLayoutManager

import common.DataBindingListAdapter as BindableRecyclerAdapter
import common.ItemListener
import common.Logger
import common.extras.ExtraDelegate

import app.fill.ArgbColor
import app.fill.DiskBitmapLoader
import app.fill.HistoryRecord as FillAction
import app.fill.ImageEditor
import app.fill.ToolbarAction as LoadStep
import app.fill.TimestampLogger as LoadTimeLogger
import app.fill.MaskMode
import app.coloring.CanvasTouchListener
import app.coloring.CircleOutlineProvider
import app.coloring.ColorItem as ColorModel
import app.coloring.ErrorConsumer
import app.coloring.ImagePreview as Image
import app.coloring.MainActionListener
import app.coloring.PencilAdapter
import app.coloring.ScrollListenerBinder as ScrollPositionSource
import app.coloring.SpacingDecoration
import app.coloring.UndoRedoEnabler
import observe.Observer
import rx.Emitter
import rx.Observable
import rx.functions.Action1
import rx.schedulers.Schedulers

import java.lang.reflect.Field
import java.lang.reflect.Modifier
import java.util.concurrent.TimeUnit

import kotlin.math.abs

import kotlinx.android.synthetic.main.main_activity.*

import ross.coloring.R
import ross.coloring.app.Analytics
import ross.coloring.app.AnalyticsBase

import review.AppPreferences.instance as Prefs

import util.CharUtils

/**
 * Receives palette clicks as the ItemListener; onCreate must run before any other member touches
 * coloring, adapter or the views.
 */
class MainActivity : AppCompatActivity(), ItemListener<ColorModel> {

    /**
     * Read from the launching intent through the getter and putter pair declared at the bottom of
     * this class.
     */
    val image: Image by ExtraDelegate(IntentSerializableGetter.instance, IntentSerializablePutter.instance)
    private lateinit var adapter: BindableRecyclerAdapter<ColorModel, *>
    lateinit var coloring: ImageEditor
    private var startedAt = 0L
    /**
     * Lazy so the DiskBitmapLoader is built on first use in onCreate, where the editor and the
     * cached bitmap both share this one instance.
     */
    private val storeLazy = lazy { DiskBitmapLoader(applicationContext) }
    private var selectedColor = Color.RED

    /**
     * Reports the editor's undoCount as the number of actions taken on this image.
     */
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
        imageView.edgeInset = Point(200, 200)
        imageView.setMaxZoom(4.5f)

        Logger.time(System.currentTimeMillis() - started)
        // Uses the cached bitmap when there is one, otherwise decodes the asset at image.path.
        var bitmap = storeLazy.value.loadBitmap(image)
        if (bitmap == null) {
            val input = assets.open(image.path)
            val options = BitmapFactory.Options()
            // Turns off density scaling so bitmap pixels match the image file, which the
            // tap-to-pixel lookups in paintAt rely on.
            options.inScaled = false
            options.inMutable = Prefs.floodFillAlg == MaskMode.ORIGINAL
            // If decoding returns null, the !! throws and onCreate fails.
            bitmap = input.use { BitmapFactory.decodeStream(it, null, options) }!!
        }
        imageView.setImageBitmap(bitmap)

        Logger.debug("Prefs.onTouchDown ${Prefs.onTouchDown}")
        // Exactly one input path is installed: a confirmed single tap when onTouchDown is off, or
        // CanvasTouchListener when it is on.
        if (!Prefs.onTouchDown) {
            imageView.setOnDoubleTapListener(object : GestureDetector.SimpleOnGestureListener() {
                override fun onDown(e: MotionEvent?) = true
                override fun onSingleTapConfirmed(e: MotionEvent): Boolean {
                    imageView.cancelAnimation()
                    paintAt(e)
                    return true
                }
            })
        }
        if (Prefs.onTouchDown) imageView.setOnTouchListener(CanvasTouchListener(this))
        // Sets GestureDetector's static DOUBLE_TAP_TIMEOUT to 220 through reflection by clearing
        // its FINAL flag first; any exception is only logged and the default stays in place.
        try {
            //обход лимита на даблтап
            val field = GestureDetector::class.java.getDeclaredField("DOUBLE_TAP_TIMEOUT")
            field.isAccessible = true
            Field::class.java.getDeclaredField("accessFlags").also {
                it.isAccessible = true
                it.setInt(field, field.modifiers and Modifier.FINAL.inv())
            }.run { field.set(null, 220) }
            Logger.dump(field.get(null))
        } catch (ee: Exception) {
            Logger.error(ee)
        }

        val typed = resources.obtainTypedArray(R.array.colors)
        // A palette entry that cannot be resolved becomes 0, which is transparent.
        val colors = IntArray(typed.length()) { typed.getColor(it, 0) }
        typed.recycle()
        val items = colors.mapTo(ArrayList(colors.size)) { ColorModel(it, false, 0) }
        Logger.dump(items)
        adapter = PencilAdapter(this).also {
            it.items.addAll(items)
            it.notifyDataSetChanged()
        }

        recyclerView.adapter = adapter
        recyclerView.addItemDecoration(SpacingDecoration(CharUtils.dp(8), 1))
        recyclerView.addItemDecoration(SpacingDecoration(CharUtils.dp(8), 0))
        // Restores the color from saved state; if no palette entry has that color, first throws,
        // and with no saved state the first entry is used.
        val selected = savedInstanceState
            ?.let { it.getInt("color") }
            ?.let { saved -> items.first { it.color == saved } }
            ?: items.first()
        // Called before scrolling so the restored entry is already marked selected when it comes
        // into view.
        onItemClick(selected)
        recyclerView.scrollToPosition(items.indexOf(selected))

        // Undo and redo flows are subscribed with index 0 and 1; the buttons themselves start
        // disabled below.
        coloring.undoFlow.doOnNext(ErrorConsumer.LIST_LOGGER)
            .subscribe(UndoRedoEnabler(this, 0))
        coloring.redoFlow.subscribe(UndoRedoEnabler(this, 1))

        Logger.debug("MainActivity.onCreate finished" + (System.currentTimeMillis() - started))
        val layoutManager = recyclerView.layoutManager as LinearLayoutManager
        @Suppress("UNCHECKED_CAST")
        val bindableAdapter = recyclerView.adapter as BindableRecyclerAdapter<ColorModel, *>
        // BUFFER keeps every scroll position; distinctUntilChanged drops repeats and throttleFirst
        // then passes only the first value in each 250 ms window.
        val scrollPositions = Observable.create(ScrollPositionSource(recyclerView, layoutManager, 1), Emitter.BackpressureMode.BUFFER)
        scrollPositions.distinctUntilChanged()
            .throttleFirst(250L, TimeUnit.MILLISECONDS)
            .subscribe(Observer(bindableAdapter, 16), ErrorConsumer.ERROR_HANDLER as Action1<Throwable>)

        listOf<View>(action_home, action_clear, action_undo, action_redo, action_share).forEach {
            it.outlineProvider = CircleOutlineProvider()
        }

        // Each button shares one listener class, told apart by index: 0 home, 1 undo, 2 redo, 3
        // clear, 4 share.
        action_home.setOnClickListener(MainActionListener(this, 0))
        action_undo.setOnClickListener(MainActionListener(this, 1))
        action_undo.isEnabled = false
        action_redo.setOnClickListener(MainActionListener(this, 2))
        action_redo.isEnabled = false
        action_clear.setOnClickListener(MainActionListener(this, 3))
        action_share.setOnClickListener(MainActionListener(this, 4))

        // Only ripple backgrounds with at least two layers are tinted, and the tint goes to layer
        // 1.
        listOf<ImageView>(action_undo, action_redo)
            .map { it.drawable as? RippleDrawable }
            .filter { it != null && it.numberOfLayers > 1 }
            .forEach {
                it!!.getDrawable(1).setTintList(ContextCompat.getColorStateList(this, R.color.action_icon))
            }
    }

    /**
     * After teardown, releases references the input method manager holds to this activity's views,
     * detaches the adapter and stops the editor's subscriptions and fill algorithm.
     */
    override fun onDestroy() {
        super.onDestroy()

        val imm = runCatching {
            getSystemService(Context.INPUT_METHOD_SERVICE) as? InputMethodManager
        }.onFailure {
            Logger.error(it)
        }.getOrNull()
        // Scans every declared field and nulls any View whose context is this activity; each field
        // has its own runCatching, so one failure is logged and the scan continues.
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
        coloring.subscriptions.unsubscribe()
        coloring.fillAlgorithm.clear()
    }

    /**
     * Load steps run once, only while the editor reports it is not loaded; restarting after that
     * skips them.
     */
    override fun onStart() {
        super.onStart()
        val loadStarted = System.currentTimeMillis()
        if (!coloring.loaded) {
            // first step runs after a short delay, both steps then run in order
            val delayedStep = Completable.fromAction(LoadStep(coloring, 0))
                .delay(5L, TimeUnit.MILLISECONDS, Schedulers.computation(), false)
            val steps = arrayOf(delayedStep, Completable.fromAction(LoadStep(coloring, 1)).subscribeOn(Schedulers.io()))
            // concat runs step 0 to completion, after its 5 ms delay on the computation scheduler,
            // before step 1 starts on the io scheduler.
            val loading = Completable.concat(*steps).subscribeOn(Schedulers.io())
            loading.subscribe(LoadTimeLogger(loadStarted), ErrorConsumer.ERROR_HANDLER)
        }

        // Reset on every start, so onStop measures only the latest visible period.
        startedAt = System.currentTimeMillis()
    }

    /**
     * Each stop adds one checked image and the whole seconds since onStart; integer division drops
     * the remainder, so 2999 ms adds 2.
     */
    override fun onStop() {
        super.onStop()
        Prefs.statsImagesChecked++
        val spent = (System.currentTimeMillis() - startedAt) / 1000
        Prefs.statsTimeSpentSecs += spent
        Logger.info("Prefs.statsImagesChecked = ${Prefs.statsImagesChecked}")
        Logger.info("Prefs.statsTimeSpentSecs = ${Prefs.statsTimeSpentSecs}")
    }

    /**
     * An already selected entry returns early, so repeated clicks neither refresh the list nor log
     * analytics; otherwise exactly one entry ends up selected.
     */
    override fun onItemClick(item: ColorModel) {
        if (item.selected) return
        adapter.items.forEach { it.selected = false }
        item.selected = true
        selectedColor = item.color
        adapter.notifyDataSetChanged()
        Analytics.pencilSelected(ArgbColor(selectedColor))

        // The filtered list is only logged.
        adapter.items.filter { it.selected }.also { Logger.dump(it) }
    }

    /**
     * Marks the result OK with the image on every tap, then maps the touch to bitmap coordinates
     * and fills there unless the pixel is part of the outline.
     */
    fun paintAt(e: MotionEvent) {
        setResult(Activity.RESULT_OK, Intent().putExtra("image", image))
        val clickPos = imageView.toBitmapPoint(e.x, e.y, true)
        val paintStarted = System.currentTimeMillis()
        val point = Point(clickPos.x, clickPos.y)
        var replacement = selectedColor
        // The current color comes from the editor's mask buffer, while the outline test below
        // reads the original bitmap.
        val target = coloring.maskBuffer.getPixel(point.x, point.y)
        Logger.debug(
            "Point $point, Luminance: target ${ArgbColor(target)} = " +
                "${(target ushr 24) > 79 && (target or 0xFF000000.toInt()) == Color.BLACK}, " +
                "replacement ${ArgbColor(replacement)} = " +
                "${(replacement ushr 24) > 79 && (replacement or 0xFF000000.toInt()) == Color.BLACK}"
        )
        val outline = coloring.originalBitmap.getPixel(point.x, point.y)
        // opaque black pixels belong to the outline and are never filled
        if (!((outline ushr 24) > 79 && (outline or 0xFF000000.toInt()) == Color.BLACK)) {
            // picking (almost) the same color again clears the area to white
            if (abs(Color.red(target) - Color.red(replacement)) + abs(Color.green(target) - Color.green(replacement)) +
                abs(Color.blue(target) - Color.blue(replacement)) + abs(Color.alpha(target) - Color.alpha(replacement)) < 10
            ) {
                replacement = Color.WHITE
            }
            coloring.fill(point, target, replacement)
            // A transparent mask pixel is recorded as white, so undo restores white rather than
            // transparency.
            val previous = if (target != Color.TRANSPARENT) target else Color.WHITE
            coloring.undoStack.add(FillAction(point, previous, replacement, null))
            // A new fill invalidates redo history.
            coloring.redoStack.clear()
        }
        Logger.debug((System.currentTimeMillis() - paintStarted).toString())
    }

    /**
     * Stops any running zoom or pan animation on the image view when the screen loses focus.
     */
    override fun onPause() {
        super.onPause()
        imageView.cancelAnimation()
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        // Stored under "color", the key that onCreate looks up when restoring.
        outState.putInt("color", selectedColor)
    }

    /**
     * Reads the image as a Serializable extra; a missing or different extra makes the cast throw.
     */
    private class IntentSerializableGetter : Function2<Intent, String, Image> {
        override fun invoke(intent: Intent, name: String) = intent.getSerializableExtra(name) as Image

        companion object {
            /**
             * One shared stateless instance is used by the image delegate.
             */
            val instance = IntentSerializableGetter()
        }
    }

    /**
     * Writes the image under the given name as a Serializable extra, the form the getter reads
     * back.
     */
    private class IntentSerializablePutter : Function3<Intent, String, Image, Unit> {
        override fun invoke(intent: Intent, name: String, image: Image) {
            intent.putExtra(name, image)
        }

        companion object {
            val instance = IntentSerializablePutter()
        }
    }
}
