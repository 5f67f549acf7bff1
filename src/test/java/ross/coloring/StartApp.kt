/*
 * Walks the first screens end to end. It finds the launcher activity from the manifest, sets it
 * up, clicks the first grid item and starts the activity that click asked for, then taps the
 * picture's centre. After each step it lets the main looper run and renders the window to a PNG.
 * Activity classes come from intents and are not named in the test.
 */
package ross.coloring

import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Canvas
import android.os.Looper
import android.os.SystemClock
import android.view.MotionEvent
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import org.robolectric.RuntimeEnvironment
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode
import java.io.File

/**
 * The start: the Application from the manifest, then the launcher activity, with a picture of each
 * screen written to target/screens/. Run with `mvn -B test -Dtest=StartApp`.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class StartApp {

    @Test
    fun start() {
        val app = RuntimeEnvironment.getApplication()
        val launcher = app.packageManager.getLaunchIntentForPackage(app.packageName)!!
        // The launcher's component name decides which class is built, so renaming the activity
        // needs no change here.
        val listClass = Class.forName(launcher.component!!.className).asSubclass(Activity::class.java)
        val list = Robolectric.buildActivity(listClass, launcher).setup().get()
        settle()
        shoot(list, "1-list")

        val grid = list.findViewById<RecyclerView>(R.id.recyclerView)
        grid.findViewHolderForAdapterPosition(0)!!.itemView.performClick()
        // Robolectric does not launch started activities, so the intent is taken from the shadow
        // and built here with setup.
        val opened = shadowOf(list).nextStartedActivity
        val colorClass = Class.forName(opened.component!!.className).asSubclass(Activity::class.java)
        val coloring = Robolectric.buildActivity(colorClass, opened).setup().get()
        settle()
        shoot(coloring, "2-coloring")

        val image = coloring.findViewById<View>(R.id.imageView)
        tap(image, image.width / 2f, image.height / 2f)
        settle()
        shoot(coloring, "3-coloring-after-tap")
    }

    private fun settle() {
        // Twenty rounds of a 50 ms real sleep plus 500 ms of looper time, so background work and
        // the UI work it posts can both finish.
        repeat(20) {
            Thread.sleep(50)
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(500))
        }
    }

    private fun tap(view: View, x: Float, y: Float) {
        val t = SystemClock.uptimeMillis()
        // Down and up at the same point 50 ms apart make a tap, dispatched straight to the view.
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0))
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, y, 0))
    }

    private fun shoot(activity: Activity, name: String) {
        val root = activity.window.decorView
        val w = 720
        val h = 1280
        // Measured and laid out at a fixed 720 by 1280, so every picture has the same size
        // whatever the default display is.
        root.measure(View.MeasureSpec.makeMeasureSpec(w, View.MeasureSpec.EXACTLY),
            View.MeasureSpec.makeMeasureSpec(h, View.MeasureSpec.EXACTLY))
        root.layout(0, 0, w, h)
        val bmp = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888)
        root.draw(Canvas(bmp))
        val out = File("target/screens/$name.png")
        out.parentFile!!.mkdirs()
        out.outputStream().use { bmp.compress(Bitmap.CompressFormat.PNG, 100, it) }
        println("screen written: ${out.absolutePath}")
        // An empty file would mean the PNG was never written.
        assertEquals(true, out.length() > 0)
    }
}
