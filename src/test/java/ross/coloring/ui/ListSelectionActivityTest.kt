/*
 * Drives the launcher's picture list under Robolectric with native graphics. It checks the grid's
 * contents, tapping through to the coloring screen, saved progress reaching the list, the footer
 * links and rotation. Every test starts through launch(), which waits for the adapter to fill and
 * then forces a 480x800 layout so that view holders exist. settle() steps the main looper and only
 * stops early when its condition holds. It never fails by itself, so each test asserts its own
 * condition afterwards.
 */
package ross.coloring.ui

import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.drawable.BitmapDrawable
import android.graphics.drawable.VectorDrawable
import android.os.Bundle
import android.os.Looper
import android.text.Spanned
import android.text.style.URLSpan
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.coloring.ImageCacheKey
import app.coloring.ImagePreview
import app.coloring.ListSelectionAdapter
import app.fill.DiskBitmapLoader
import app.fill.SaveMaskTask
import com.bumptech.glide.Glide
import com.google.firebase.analytics.FirebaseAnalytics
import files.ImageFiles
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowToast
import ross.coloring.R
import timber.log.Timber
import java.security.MessageDigest
import java.time.Duration

/** The picture list: its pictures, opening one, saved progress shown in the list, the feedback mail. */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class ListSelectionActivityTest {
    /**
     * A getter, so each test reads the application Robolectric created for that test.
     */
    private val app get() = RuntimeEnvironment.getApplication()
    /**
     * The adapter's footer entry; the tests find footers by equality with it.
     */
    private val footer = ListSelectionAdapter.EMPTY_ITEM

    /**
     * Events pile up in one list that tests search with single(), so it must start empty.
     */
    @Before fun clearEvents() = FirebaseAnalytics.getInstance(app).events.clear()

    /**
     * Timber's planted trees and Glide's process-wide instance would otherwise carry into the next
     * test.
     */
    @After fun tearDown() { Timber.uprootAll(); Glide.tearDown() }

    /** The list as the launcher starts it, laid out on a 480x800 screen once its pictures are in. */
    private fun launch(): ActivityController<ListSelectionActivity> {
        // Starting from the package's launch intent also proves that the manifest makes this
        // activity the launcher.
        val launcher = app.packageManager.getLaunchIntentForPackage(app.packageName)!!
        assertEquals(ListSelectionActivity::class.java.name, launcher.component!!.className)
        // The picture list may still be empty when setup() returns, hence the wait that follows.
        val controller = Robolectric.buildActivity(ListSelectionActivity::class.java, launcher).setup()
        settle { controller.get().adapter.items.isNotEmpty() }
        // Without a measured and laid-out window the grid binds no holders, and
        // findViewHolderForAdapterPosition would return null.
        layOut(controller.get())
        return controller
    }

    /**
     * Up to 100 rounds, each running 50 ms of looper time, then checking, then sleeping 20 ms of
     * real time so background loading can progress. The worst case is 5 s of looper time; on
     * timeout it returns silently.
     */
    private fun settle(until: () -> Boolean) {
        repeat(100) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50))
            if (until()) return
            Thread.sleep(20)
        }
    }

    private fun layOut(list: ListSelectionActivity) {
        val root = list.window.decorView
        // EXACTLY specs pin the decor view to 480x800 px whatever screen is configured.
        root.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
            View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY))
        root.layout(0, 0, 480, 800)
    }

    private fun grid(list: ListSelectionActivity): RecyclerView = list.findViewById<RecyclerView>(R.id.recyclerView)!!

    /**
     * The !! throws if that position is not laid out.
     */
    private fun thumbnail(list: ListSelectionActivity, position: Int) =
        grid(list).findViewHolderForAdapterPosition(position)!!.itemView.findViewById<ImageView>(R.id.imageView)

    /**
     * The view must be laid out with a nonzero size, because createBitmap rejects a width or
     * height of 0.
     */
    private fun render(view: View) = Bitmap.createBitmap(view.width, view.height, Bitmap.Config.ARGB_8888)
        .also { view.draw(Canvas(it)) }

    /**
     * Expects every asset under pics/ in sorted order followed by one footer, the footer spanning
     * the whole row and each picture taking one span.
     */
    @Test fun gridShowsEveryPictureThenOneSpanningFooterAndColouredTitle() {
        val list = launch().get()
        val items = list.adapter.items
        // Sorted file names give the expected order, so the adapter must list them the same way.
        val pics = app.assets.list("pics")!!.sorted().map { ImagePreview("pics/$it") }
        assertEquals(pics + footer.image, items.map { it.image })
        // Counting by equality fails if a second footer appears anywhere.
        assertEquals(1, items.count { it == footer })
        val layout = grid(list).layoutManager as GridLayoutManager
        assertEquals(layout.spanCount, layout.spanSizeLookup.getSpanSize(items.lastIndex))
        assertEquals(1, layout.spanSizeLookup.getSpanSize(0))
        // an item is bound showing the cloud placeholder (its size unknown yet), then the thumbnail Glide loads
        val fresh = list.adapter.createViewHolder(grid(list), 0).also { list.adapter.bindViewHolder(it, 0) }
        assertTrue(fresh.itemView.findViewById<ImageView>(R.id.imageView).drawable is VectorDrawable)
        // Laying out inside the condition keeps the holders attached while Glide delivers each
        // thumbnail.
        settle { layOut(list); pics.indices.all { thumbnail(list, it).drawable is BitmapDrawable } }
        pics.indices.forEach { assertTrue("thumbnail $it", thumbnail(list, it).drawable is BitmapDrawable) }
        // the title is drawn in every one of its colours
        val title = (grid(list).parent as ViewGroup).getChildAt(0) as ColoredTextView
        // The set of distinct pixel colours in the rendered title.
        val pixels = render(title).let { b -> IntArray(b.width * b.height).also { b.getPixels(it, 0, b.width, 0, 0, b.width, b.height) } }.toSet()
        // Each configured colour must occur as an exact pixel value; the hex string names the
        // missing one when the check fails.
        app.resources.getIntArray(R.array.title_colors).forEach { assertTrue(Integer.toHexString(it), it in pixels) }
    }

    /**
     * Position 1 is the second picture. The click must start the coloring screen for a result and
     * log one level_start named after the file without its extension.
     */
    @Test fun tappingAPictureSendsImageStartAndOpensIt() {
        val list = launch().get()
        grid(list).findViewHolderForAdapterPosition(1)!!.itemView.performClick()
        val started = shadowOf(list).nextStartedActivityForResult
        assertEquals(17, started.requestCode)
        assertEquals(MainActivity::class.java.name, started.intent.component!!.className)
        // The picture travels as a Serializable extra named image.
        assertEquals(list.adapter.items[1].image, started.intent.getSerializableExtra("image"))
        val event = FirebaseAnalytics.getInstance(app).events.single { it.name == "level_start" }
        assertEquals(list.adapter.items[1].image.nameWithoutExtension, event.params.getString("level_name"))
    }

    /**
     * A saved file must make the list swap item 0 for a key with the same image that reports
     * exists, compares unequal and hashes differently. The different hash is what makes Glide load
     * the thumbnail again instead of reusing its cache.
     */
    @Test fun savedProgressReloadsItsPictureUnderANewKey() {
        val list = launch().get()
        val before = list.adapter.items[0]
        assertFalse(before.exists)
        // as the coloring screen does: restore (none yet), then save a red picture
        val loader = DiskBitmapLoader(list)
        assertEquals(null, loader.loadBitmap(before.image))
        val red = Bitmap.createBitmap(400, 400, Bitmap.Config.ARGB_8888).apply { eraseColor(Color.RED) }
        // call() runs the save synchronously on the test thread.
        SaveMaskTask(loader, before.image, red).call()
        assertTrue(ImageFiles.fileFor(before.image, list).exists())
        // The list notices the new file by itself; the test only waits.
        settle { list.adapter.items[0].exists }
        val after = list.adapter.items[0]
        assertEquals(before.image, after.image)
        assertTrue(after.exists)
        assertNotEquals(before, after)
        // Differing digests mean Glide's disk cache looks under a different entry.
        assertFalse(digest(before).contentEquals(digest(after)))
        assertEquals(1, list.adapter.items.count { it == footer })
        // the thumbnail now shows the saved progress
        fun centre() = (thumbnail(list, 0).drawable as? BitmapDrawable)?.bitmap?.let { it.getPixel(it.width / 2, it.height / 2) }
        // The saved picture is red all over, so once the new thumbnail loads its centre pixel is
        // red.
        settle { layOut(list); centre() == Color.RED }
        assertEquals(Color.RED, centre())
    }

    /**
     * A fresh SHA-256 digest per call, so each key is hashed alone.
     */
    private fun digest(key: ImageCacheKey) = MessageDigest.getInstance("SHA-256").also { key.updateDiskCacheKey(it) }.digest()

    /**
     * The footer carries the feedback address and the privacy page as single URLSpans. Tapping
     * feedback opens a chooser around a SENDTO mailto intent, and when nothing can handle it, a
     * toast shows the address.
     */
    @Test fun footerLinksAndFeedbackMailOrToast() {
        val list = launch().get()
        val last = list.adapter.items.lastIndex
        // The footer is the last item and may lie below 800 px, so the grid is scrolled and laid
        // out again before its holder is read.
        grid(list).scrollToPosition(last)
        layOut(list)
        val footerView = grid(list).findViewHolderForAdapterPosition(last)!!.itemView
        fun url(id: Int) = footerView.findViewById<TextView>(id).text.let { it as Spanned }
            .let { it.getSpans(0, it.length, URLSpan::class.java).single().url }
        val mail = app.getString(R.string.feedback_email)
        assertEquals(mail, url(R.id.feedback))
        assertEquals(app.getString(R.string.privacy_url), url(R.id.privacy_policy))

        val feedback = footerView.findViewById<TextView>(R.id.feedback)
        feedback.performClick()
        val chooser = shadowOf(list).nextStartedActivity
        assertEquals(Intent.ACTION_CHOOSER, chooser.action)
        val send = chooser.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!
        assertEquals(Intent.ACTION_SENDTO, send.action)
        // For mailto:address the scheme-specific part is the address itself.
        assertEquals("mailto" to mail, send.data!!.scheme to send.data!!.schemeSpecificPart)

        // nothing can take the chooser (startActivity throws ActivityNotFoundException): a toast gives the address
        shadowOf(app).checkActivities(true)
        feedback.performClick()
        // The toast is posted, so the looper must run before it can be read.
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(app.getString(R.string.email_not_found, mail), ShadowToast.getTextOfLatestToast())
    }

    @Test fun rotationKeepsThePicturesWithOneFooter() {
        // recreate's steps, checking the restored list before onStart reloads it
        val old = launch()
        val before = old.get().adapter.items.toList()
        val state = Bundle()
        // Saves into the bundle as a configuration change would, then destroys the old instance.
        old.pause().saveInstanceState(state).stop().destroy()
        val new = Robolectric.buildActivity(ListSelectionActivity::class.java, old.intent).create(state)
        assertEquals(before, new.get().adapter.items)
        var reloaded = false
        // onChanged fires for a whole-list change, which the reload after start must produce.
        new.get().adapter.registerAdapterDataObserver(object : RecyclerView.AdapterDataObserver() {
            override fun onChanged() { reloaded = true }
        })
        // The rest of the lifecycle, in recreate's order.
        new.start().restoreInstanceState(state).postCreate(state).resume().visible()
        settle { reloaded }
        assertTrue(reloaded)
        // After the reload the list is unchanged, still with one footer.
        assertEquals(before, new.get().adapter.items)
    }

    /**
     * A 320x300 dp screen makes the grid taller than the window, so it can scroll at least 100 px.
     */
    @Test @Config(qualifiers = "w320dp-h300dp")
    fun scrollingMovesTheBackgroundAtOneTwentieth() {
        val list = Robolectric.buildActivity(ListSelectionActivity::class.java,
            app.packageManager.getLaunchIntentForPackage(app.packageName)).setup().get()
        settle { list.adapter.items.isNotEmpty() }
        // Runs the posted layout so the grid has an extent to scroll.
        shadowOf(Looper.getMainLooper()).idle()
        val background = list.findViewById<View>(R.id.scrolling_background)
        grid(list).scrollBy(0, 100)
        val offset = grid(list).computeVerticalScrollOffset()
        assertTrue(offset >= 100)
        // Integer division: an offset of 100 gives a background scrollY of 5, and so does 119.
        assertEquals(offset / 20, background.scrollY)
        grid(list).scrollBy(0, -100)
        // Scrolling back to the top returns the background to 0.
        assertEquals(0, background.scrollY)
    }
}
