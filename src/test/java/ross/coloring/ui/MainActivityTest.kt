/*
 * Drives the coloring screen under Robolectric with native graphics: tap fills, the three fill
 * algorithms and their fallback, pencils, undo/redo, clear, share and leaving. Test points come
 * from scanning the picture's region map and line art, decoded from assets. A tap is a real
 * DOWN/UP pair mapped through toLocalPoint and followed by idle time, so the reveal has finished
 * before results are read. Results come straight from the coloring object's mask buffer, its
 * stacks and the shown bitmap. Preferences set through AppPreferences and files saved under
 * filesDir outlive a single activity, and several tests depend on that.
 */
package ross.coloring.ui

import android.content.Intent
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Color
import android.graphics.Point
import android.net.Uri
import android.os.Looper
import android.os.SystemClock
import android.view.MotionEvent
import android.view.View
import androidx.core.app.NavUtils
import androidx.core.content.FileProvider
import androidx.recyclerview.widget.RecyclerView
import app.coloring.ColorItem
import app.coloring.ImagePreview
import app.fill.DequeFloodFiller
import app.fill.ListFloodFiller
import app.fill.MaskMode
import com.google.firebase.analytics.FirebaseAnalytics
import common.DataBindingListAdapter
import files.ImageFiles
import org.junit.After
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotSame
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowAlertDialog
import review.AppPreferences
import ross.coloring.R
import ross.coloring.painter.NativeAlg
import ross.coloring.painter.TouchViewAnim
import timber.log.Timber
import java.time.Duration

/** The coloring screen: fill, pencils, undo/redo, clear, share, home/back and saved progress. */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class MainActivityTest {
    private val app get() = RuntimeEnvironment.getApplication()
    private val events get() = FirebaseAnalytics.getInstance(app).events
    /**
     * Every test colours this asset; its region map is read from masks/ under the same file name.
     */
    private val pic = "pics/flower.png"

    @Before fun clearEvents() = events.clear()
    @After fun tearDown() { Timber.uprootAll(); com.bumptech.glide.Glide.tearDown() }

    /**
     * Runs the looper in 50 ms steps, and ms is rounded down to a multiple of 50: idle(820) runs
     * 800 ms and idle(40) runs nothing.
     */
    private fun idle(ms: Long) = repeat((ms / 50).toInt()) { shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50)) }

    /**
     * Up to 100 rounds of 50 ms looper time and a 20 ms real sleep. It returns silently if the
     * condition never holds.
     */
    private fun settle(until: () -> Boolean) {
        repeat(100) { idle(50); if (until()) return; Thread.sleep(20) }
    }

    /** Opened with the intent the list sends (see ListSelectionActivityTest for the list's side). */
    private fun open(intent: Intent = Intent(app, MainActivity::class.java).putExtra("image", ImagePreview(pic))) =
        Robolectric.buildActivity(MainActivity::class.java, intent).setup().also { c -> settle { c.get().coloring.loaded } }

    private fun MainActivity.view() = findViewById<TouchViewAnim>(R.id.imageView)
    /**
     * The cast throws if the view holds any other drawable type.
     */
    private fun MainActivity.shown() = (view().drawable as app.fill.BitmapDrawable).bitmap
    /**
     * The unchecked cast assumes the pencil list is a DataBindingListAdapter of ColorItem.
     */
    @Suppress("UNCHECKED_CAST")
    private fun MainActivity.pencils() = (findViewById<RecyclerView>(R.id.recyclerView).adapter as DataBindingListAdapter<ColorItem, *>).items
    /**
     * single() fails unless exactly one pencil is selected.
     */
    private fun MainActivity.pencil() = pencils().single { it.selected }.color
    /** Laid-out pencils drawn higher than the lowest ones: how the selected one shows. */
    private fun MainActivity.raised(): List<Int> {
        val list = findViewById<RecyclerView>(R.id.recyclerView)
        val lifts = pencils().indices.mapNotNull { i -> list.findViewHolderForAdapterPosition(i)?.let { i to it.itemView.findViewById<View>(R.id.imageView).translationY } }
        // translationY grows downward, so the largest value marks the lowest pencils and anything
        // above them counts as raised. Holders that are not laid out are left out.
        val lowest = lifts.maxOf { it.second }
        return lifts.filter { it.second < lowest }.map { it.first }
    }
    /**
     * Reads the live buffer that fills write into, not the bitmap on screen.
     */
    private fun MainActivity.at(p: Point) = coloring.maskBuffer.getPixel(p.x, p.y)
    private fun MainActivity.savedFile() = ImageFiles.fileFor(image, this)

    /** A single tap on the view over bitmap point p (DOWN/UP, then past the double-tap timeout). */
    private fun tap(a: MainActivity, p: Point, reveal: Boolean = true) {
        // Maps bitmap coordinates into view coordinates, so the tap lands on that bitmap pixel
        // whatever the view's scale or offset.
        val local = a.view().toLocalPoint(p.x.toFloat(), p.y.toFloat())
        val t = SystemClock.uptimeMillis()
        // Both events share a down time, and the UP comes 40 ms later, well short of a long press.
        a.view().dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, local.x, local.y, 0))
        a.view().dispatchTouchEvent(MotionEvent.obtain(t, t + 40, MotionEvent.ACTION_UP, local.x, local.y, 0))
        // 800 ms also covers the reveal, so callers can read the painted buffer straight away.
        if (reveal) idle(800)
    }

    /**
     * 600 ms lets the click's effects and any animation finish.
     */
    private fun click(a: MainActivity, id: Int) { a.findViewById<View>(id).performClick(); idle(600) }

    // Region map and line art, read from the assets as the app reads them.
    private fun decode(path: String) = app.assets.open(path).use {
        // inScaled = false keeps the decoded sizes equal to the files', so mask, art and buffer
        // share coordinates.
        BitmapFactory.decodeStream(it, null, BitmapFactory.Options().apply { inScaled = false })!!
    }
    /**
     * Lazy, so each is decoded once per test instance, on first use.
     */
    private val mask by lazy { decode("masks/" + pic.substringAfter('/')) }
    private val art by lazy { decode(pic) }
    /**
     * Alpha above 79 and red, green and blue all zero: 0xFF000000 is an outline pixel, while
     * 0x4F000000 (alpha 79) is not.
     */
    private fun outline(c: Int) = (c ushr 24) > 79 && (c or Color.BLACK) == Color.BLACK

    /** Inside the 200 px inset, with a 9x9 neighbourhood that matches: mask key `keyOk`, art not outline/outline. */
    private fun find(onLine: Boolean = false, keyOk: (Int) -> Boolean): Point {
        // Scans every third pixel from 210 px inside each edge, so the ±4 neighbourhood stays more
        // than 200 px in; the first match in row order wins.
        for (y in 210 until art.height - 210 step 3) for (x in 210 until art.width - 210 step 3) {
            val key = mask.getPixel(x, y)
            if (!keyOk(key)) continue
            // A region point needs every neighbour to share its key and not be outline. A line
            // point needs every neighbour to be outline, and the key is not checked.
            if ((-4..4).all { dy -> (-4..4).all { dx ->
                    (onLine || mask.getPixel(x + dx, y + dy) == key) && outline(art.getPixel(x + dx, y + dy)) == onLine } })
                return Point(x, y)
        }
        error("no such point in $pic")
    }
    /**
     * The key of the top-left corner is treated as the background's.
     */
    private val backgroundKey by lazy { mask.getPixel(0, 0) }
    private val background by lazy { find { it == backgroundKey } }
    private val region by lazy { find { it != 0 && it != backgroundKey } }
    /**
     * Computed after region, so its key differs from region's as well as from the background and
     * 0.
     */
    private val otherRegion by lazy { find { it != 0 && it != backgroundKey && it != mask.getPixel(region.x, region.y) } }

    /** Every pixel of a region's key in the mask that is not line art. */
    private fun regionPixels(p: Point): List<Int> {
        // Pairs the two arrays index by index, which assumes the mask and the art have the same
        // size.
        val keys = pixels(mask); val lines = pixels(art); val key = mask.getPixel(p.x, p.y)
        return keys.indices.filter { keys[it] == key && !outline(lines[it]) }
    }
    /** The colour moved by d in its blue channel. */
    private fun near(c: Int, d: Int) = if (Color.blue(c) >= d) c - d else c + d

    private fun pixels(b: Bitmap) = IntArray(b.width * b.height).also { b.getPixels(it, 0, b.width, 0, 0, b.width, b.height) }

    /**
     * Opens the picture through the list's own click, so the intent is exactly what the list
     * sends. It then checks the reveal, the filled pixels, the save location and reopening, and
     * that a failing save still clears the saving flag.
     */
    @Test fun tapFillsTheRegionWithARevealThenSavesAndReopeningRestoresIt() {
        val list = Robolectric.buildActivity(ListSelectionActivity::class.java,
            app.packageManager.getLaunchIntentForPackage(app.packageName)).setup().get()
        settle { list.adapter.items.isNotEmpty() }
        // indexOfFirst gives -1 if the asset is missing, and the holder lookup would then fail.
        val position = list.adapter.items.indexOfFirst { it.image.path == pic }
        list.findViewById<RecyclerView>(R.id.recyclerView).findViewHolderForAdapterPosition(position)!!.itemView.performClick()
        val intent = shadowOf(list).nextStartedActivity
        val controller = open(intent)
        val a = controller.get()
        assertFalse(a.savedFile().exists())
        val colour = a.pencil()

        // Without reveal, so the looper can be stepped by hand and caught between the fill and the
        // end of the reveal.
        tap(a, region, reveal = false)
        // task by task until the confirmed single tap has painted
        repeat(200) { if (a.coloring.undoStack.isEmpty()) shadowOf(Looper.getMainLooper()).runOneTask() }
        assertEquals(1, a.coloring.undoStack.size)
        // the reveal runs: the buffer is not yet touched nor shown
        assertEquals(Color.WHITE, a.at(region))
        assertNotSame(a.coloring.maskBuffer, a.shown())
        // After the reveal the view shows the buffer object itself.
        idle(600)
        assertSame(a.coloring.maskBuffer, a.shown())
        val buffer = pixels(a.coloring.maskBuffer)
        val filled = regionPixels(region)
        filled.forEach { assertEquals(colour, buffer[it]) }
        // Every non-outline pixel with the region's key has the colour, and the count proves that
        // no pixel outside the region got it.
        assertEquals(filled.size, buffer.count { it == colour })
        assertEquals(Color.WHITE, a.at(otherRegion))

        // The save runs in the background; the wait covers both the file and the flag.
        settle { a.savedFile().exists() && !a.coloring.fileManager.saving.value }
        assertEquals(java.io.File(app.filesDir, "saves"), a.savedFile().parentFile)
        // The saved PNG decodes to the pencil colour at the tapped point.
        assertEquals(colour, a.savedFile().inputStream().use { BitmapFactory.decodeStream(it) }.getPixel(region.x, region.y))
        controller.pause().stop().destroy()
        val again = open(intent).get()
        // The reopened buffer must match pixel for pixel.
        assertArrayEquals(buffer, pixels(again.coloring.maskBuffer))
        assertEquals(colour, again.shown().getPixel(region.x, region.y))
        // a save that cannot write (saves/ is a file now) still ends the saving state
        a.savedFile().parentFile!!.run { deleteRecursively(); writeText("") }
        // This fill makes a save into a path whose parent is now a file.
        tap(again, otherRegion)
        settle { !again.coloring.fileManager.saving.value }
        assertFalse(again.coloring.fileManager.saving.value)
    }

    /**
     * Filling with the pencil's colour again paints white, and so does a near colour. A tap on
     * line art changes neither the buffer nor the undo stack.
     */
    @Test fun sameOrNearColourAgainPaintsWhiteAndAnOutlineTapChangesNothing() {
        val a = open().get()
        val colour = a.pencil()
        tap(a, region)
        tap(a, region)
        assertEquals(Color.WHITE, a.at(region))
        // One record per tap, the second one recording white.
        assertEquals(listOf(colour, Color.WHITE), a.coloring.undoStack.map { it.newColor })
        // a channel sum under 10 counts as the same colour, 10 does not
        a.coloring.fill(region, Color.WHITE, near(colour, 9)); a.view().cancelAnimation()
        tap(a, region)
        assertEquals(Color.WHITE, a.at(region))
        // At 10 away the colours differ, so the tap paints the pencil's colour.
        a.coloring.fill(region, Color.WHITE, near(colour, 10)); a.view().cancelAnimation()
        tap(a, region)
        assertEquals(colour, a.at(region))

        // A point whose whole 9x9 neighbourhood is line art.
        val line = find(onLine = true) { true }
        val before = pixels(a.coloring.maskBuffer)
        val records = a.coloring.undoStack.toList()
        tap(a, line)
        assertArrayEquals(before, pixels(a.coloring.maskBuffer))
        // The records themselves must be unchanged, not merely the count.
        assertEquals(records, a.coloring.undoStack.toList())
    }

    /**
     * With the onTouchDown preference on, the DOWN event alone fills, with no UP and no idle time.
     */
    @Test fun withOnTouchDownTheDownEventAlonePaints() {
        // Set before the screen opens, so the new value is what the screen reads.
        AppPreferences.onTouchDown.setValue(AppPreferences.instance, AppPreferences.properties[0], true)
        val a = open().get()
        val local = a.view().toLocalPoint(region.x.toFloat(), region.y.toFloat())
        val t = SystemClock.uptimeMillis()
        a.view().dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, local.x, local.y, 0))
        assertEquals(1, a.coloring.undoStack.size)
        // The buffer is not touched while the reveal runs, so the reveal must be ended before the
        // region is read.
        a.view().cancelAnimation()
        assertEquals(a.pencil(), a.at(region))
    }

    /**
     * Each mode must install its algorithm class and give the same buffer after filling a region
     * and the background. The saved file is deleted first, so every run starts from the blank
     * picture.
     */
    @Test fun everyFillModeFillsTheSameRegion() {
        val results = listOf(MaskMode.NATIVE_MASK to NativeAlg::class.java, MaskMode.MASKED to DequeFloodFiller::class.java,
            MaskMode.ORIGINAL to ListFloodFiller::class.java).map { (mode, algorithm) ->
            AppPreferences.floodFillAlg.setValue(AppPreferences.instance, AppPreferences.properties[3], mode)
            ImageFiles.fileFor(ImagePreview(pic), app).delete()
            val c = open()
            val a = c.get()
            assertEquals(algorithm, a.coloring.fillAlgorithm.javaClass)
            tap(a, region)
            assertEquals(mode.name, a.pencil(), a.at(region))
            tap(a, background)
            assertEquals(mode.name, a.pencil(), a.at(background))
            // None of the runs may fall back.
            assertFalse(AppPreferences.instance.useFallback)
            // Waits until the save is done before the next run deletes the file.
            settle { !a.coloring.fileManager.saving.value }
            c.pause().stop().destroy()
            // The last expression is the run's result.
            pixels(a.coloring.maskBuffer)
        }
        assertArrayEquals(results[0], results[1])
        assertArrayEquals(results[0], results[2])
    }

    @Test fun aFailedFillFallsBackToDequeAndSetsUseFallback() {
        val a = open().get()
        assertTrue(a.coloring.fillAlgorithm is NativeAlg)
        // a result that leaves the start pixel without the new colour fails: here the region map is blank
        (a.coloring.precomputedMaskLazy.value as Bitmap).eraseColor(Color.TRANSPARENT)
        val colour = a.pencil()
        tap(a, region)
        assertEquals(colour, a.at(region))
        assertTrue(AppPreferences.instance.useFallback)
        assertTrue(a.coloring.useFallback)
        assertTrue(a.coloring.fallbackAlgorithmLazy.value is DequeFloodFiller)
        // The failure is also logged as an analytics event.
        assertTrue(events.any { it.name == "renderscriptFailed" })
        // from now on fills go to the fallback, in this picture and the next one opened
        tap(a, otherRegion)
        assertEquals(colour, a.at(otherRegion))
        // A new screen reads the stored preference, so it starts on the fallback.
        val next = open().get()
        assertTrue(next.coloring.useFallback)
        tap(next, background)
        assertEquals(next.pencil(), next.at(background))
    }

    /**
     * Clicking the third pencil selects and raises it alone. pencilSelected is logged first for
     * the pencil preselected on open, then for this one, and the choice survives recreate.
     */
    @Test fun pickingAPencilSelectsItAloneAndSurvivesRotation() {
        val controller = open()
        val a = controller.get()
        a.findViewById<RecyclerView>(R.id.recyclerView).findViewHolderForAdapterPosition(2)!!.itemView.performClick()
        idle(100)
        val colour = a.pencils()[2].color
        assertEquals(listOf(2), a.pencils().indices.filter { a.pencils()[it].selected })
        assertEquals(listOf(2), a.raised())
        // Colours are logged as eight hex digits including alpha, so opaque red is #ffff0000.
        assertEquals(listOf(a.pencils()[0].color, colour).map { "#%08x".format(it) },
            events.filter { it.name == "pencilSelected" }.map { it.params.getString("color") })
        // pencilShown can arrive later, hence the wait; its first event names the first pencil.
        settle { events.any { it.name == "pencilShown" } }
        assertEquals("#%08x".format(a.pencils()[0].color), events.first { it.name == "pencilShown" }.params.getString("color"))
        tap(a, region)
        assertEquals(colour, a.at(region))
        // recreate runs a whole configuration change, which the selection and its raised look must
        // survive.
        controller.recreate()
        val rotated = controller.get()
        assertEquals(listOf(2), rotated.pencils().indices.filter { rotated.pencils()[it].selected })
        assertEquals(listOf(2), rotated.raised())
    }

    @Test fun undoAndRedoMoveRecordsBetweenStacksAndEnableTheirButtons() {
        val a = open().get()
        val undo = a.findViewById<View>(R.id.action_undo)
        val redo = a.findViewById<View>(R.id.action_redo)
        val colour = a.pencil()
        // Both buttons start disabled because both stacks are empty.
        assertFalse(undo.isEnabled); assertFalse(redo.isEnabled)
        tap(a, region)
        assertTrue(undo.isEnabled); assertFalse(redo.isEnabled)
        val record = a.coloring.undoStack.single()

        // Undo moves the record onto the redo stack and restores white.
        click(a, R.id.action_undo)
        assertEquals(Color.WHITE, a.at(region))
        assertEquals(listOf(record), a.coloring.redoStack.toList())
        assertTrue(a.coloring.undoStack.isEmpty())
        assertFalse(undo.isEnabled); assertTrue(redo.isEnabled)

        // Redo moves the same record back and repaints the colour.
        click(a, R.id.action_redo)
        assertEquals(colour, a.at(region))
        assertEquals(listOf(record), a.coloring.undoStack.toList())
        assertTrue(undo.isEnabled); assertFalse(redo.isEnabled)

        // a new fill after an undo drops what could be redone
        click(a, R.id.action_undo)
        tap(a, otherRegion)
        assertTrue(a.coloring.redoStack.isEmpty()); assertFalse(redo.isEnabled)
    }

    /**
     * Runs twice on one screen: first with the confirm dialog on, then off. Each pass fills, waits
     * for the file, then clears.
     */
    @Test fun clearAsksFirstWhenSetThenShowsTheBlankPictureAndDeletesTheFile() {
        val a = open().get()
        for (ask in listOf(true, false)) {
            AppPreferences.showDialogOnClear.setValue(AppPreferences.instance, AppPreferences.properties[4], ask)
            // Remembered so the pass without a dialog can prove that no new one appeared.
            val previous = ShadowAlertDialog.getLatestDialog()
            tap(a, region)
            // The file has to exist first, so the test can prove that clear deletes it.
            settle { a.savedFile().exists() && !a.coloring.fileManager.saving.value }
            click(a, R.id.action_clear)
            if (ask) {
                assertTrue(a.savedFile().exists())
                val dialog = ShadowAlertDialog.getLatestDialog() as androidx.appcompat.app.AlertDialog
                // Confirming the dialog is what performs the clear.
                dialog.getButton(android.app.AlertDialog.BUTTON_POSITIVE).performClick()
                idle(600)
            } else assertSame(previous, ShadowAlertDialog.getLatestDialog())
            assertEquals(Color.WHITE, a.at(region))
            // The view shows the original bitmap object itself again.
            assertSame(a.coloring.originalBitmap, a.shown())
            assertFalse(a.savedFile().exists())
            assertTrue(a.coloring.undoStack.isEmpty() && a.coloring.redoStack.isEmpty())
            assertFalse(a.findViewById<View>(R.id.action_undo).isEnabled)
        }
    }

    @Test fun shareWritesTheMissingFileThenStartsAChooserWithThePng() {
        (FileProvider::class.java.getDeclaredField("sCache").apply { isAccessible = true }.get(null) as HashMap<*, *>).clear()
        val a = open().get()
        // No file yet, so share must write it before sending.
        assertFalse(a.savedFile().exists())
        a.findViewById<View>(R.id.action_share).performClick()
        var chooser: Intent? = null
        // The chooser is started on the application context; the test polls until it appears.
        settle { chooser = shadowOf(app).nextStartedActivity; chooser != null }
        assertTrue(a.savedFile().exists())
        assertEquals(Intent.ACTION_CHOOSER, chooser!!.action)
        val send = chooser!!.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!
        assertEquals(Intent.ACTION_SEND to "image/png", send.action to send.type)
        val uri = send.getParcelableExtra<Uri>(Intent.EXTRA_STREAM)!!
        // The content URI uses the app's FileProvider authority and ends with the saved file's
        // name.
        assertEquals("content" to "ross.coloring.fileprovider", uri.scheme to uri.authority)
        assertEquals(a.savedFile().name, uri.lastPathSegment)
        assertTrue(events.any { it.name == "share" })
    }

    @Test fun homeAndBackLeaveForTheList() {
        val a = open().get()
        // The manifest's parent for this screen is the list.
        assertEquals(ListSelectionActivity::class.java.name, NavUtils.getParentActivityIntent(a)!!.component!!.className)
        click(a, R.id.action_home)
        // Home logs level_end with type HOME.
        assertEquals("HOME", events.single { it.name == "level_end" }.params.getString("type"))

        // Cleared so single() sees only the back event.
        events.clear()
        val b = open().get()
        b.onBackPressed()
        assertTrue(b.isFinishing)
        assertEquals("BACK", events.single { it.name == "level_end" }.params.getString("type"))
    }
}
