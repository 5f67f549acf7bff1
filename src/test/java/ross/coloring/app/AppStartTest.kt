/*
 * Exercises the application against its real libraries under Robolectric. Each test starts from
 * fresh App Center singletons and a re-run of App.onCreate. The tests check the start wiring,
 * event delivery to Firebase and to App Center's pending-log database, and the review thresholds.
 * They also cover the review flow's failure and cancellation paths, feature flags, and how the
 * planted logger rewrites and drops traces.
 */
package ross.coloring.app

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.database.sqlite.SQLiteDatabase
import android.database.sqlite.SQLiteException
import android.os.Handler
import android.os.Looper
import android.preference.PreferenceManager
import androidx.recyclerview.widget.RecyclerView
import analytics2.Feature
import androidx.lifecycle.coroutineScope
import app.coloring.ImagePreview
import app.logging.StackTraceFilterLogger
import com.microsoft.appcenter.AppCenter
import com.google.android.gms.tasks.TaskCompletionSource
import com.google.android.play.core.review.ReviewInfo
import com.google.android.play.core.review.ReviewManager
import com.microsoft.appcenter.crashes.Crashes
import com.microsoft.appcenter.utils.storage.SharedPreferencesManager
import kotlinx.coroutines.launch
import common.Logger
import org.json.JSONObject
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLog
import org.robolectric.shadows.ShadowToast
import review.AppPreferences
import review.ResourceWrapper
import review.ReviewConfig
import review.requestReview
import ross.coloring.R
import ross.coloring.ui.ListSelectionActivity
import timber.log.Timber
import java.net.UnknownHostException
import java.time.Duration

/** App start, analytics, remote-config defaults, the review prompt and log filtering. */
@RunWith(RobolectricTestRunner::class)
class AppStartTest {
    private val app get() = RuntimeEnvironment.getApplication()
    /**
     * The FirebaseAnalytics instance's recorded events; freshProcess clears them after onCreate,
     * so each test sees only its own.
     */
    private val firebaseEvents get() = com.google.firebase.analytics.FirebaseAnalytics.getInstance(app).events

    // App Center's singletons outlive a Robolectric test (its thread is quit, its files deleted): start
    // from fresh ones, as a new process would, and run App.onCreate again on them
    @Before fun freshProcess() {
        // Each singleton is cleared by a reflective call with access checks off, so onCreate can
        // configure all three again.
        listOf(AppCenter::class.java, com.microsoft.appcenter.analytics.Analytics::class.java, Crashes::class.java)
            .forEach { it.getDeclaredMethod("unsetInstance").apply { isAccessible = true }.invoke(null) }
        // Removes trees planted by an earlier onCreate, so the single tree checked later is this
        // run's.
        Timber.uprootAll()
        (app as App).onCreate()
        firebaseEvents.clear()
    }

    @After fun uproot() = Timber.uprootAll()

    // idles the main looper until `until` holds; App Center works on its own thread, so wait in real time too
    private fun settle(until: () -> Boolean) {
        // At most 200 rounds of 100 ms looper time and a 25 ms sleep, about 5 s of real time. It
        // then returns even if until never held, and the assertion that follows reports the
        // failure.
        for (i in 0 until 200) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
            if (until()) return
            Thread.sleep(25)
        }
    }

    @Test fun appStartInitialisesAnalyticsLoggingAndPrefs() {
        assertTrue(app is App)
        assertSame(com.google.firebase.analytics.FirebaseAnalytics.getInstance(app), firebase)
        assertTrue(AppCenter.isConfigured())
        // single() fails if more than one tree is planted, which is why freshProcess uproots
        // first.
        assertEquals("ross.coloring", (Timber.forest().single() as StackTraceFilterLogger).packagePrefix)
        assertSame(PreferenceManager.getDefaultSharedPreferences(app), AppPreferences.instance.preferences)
        // rule: a blank name keeps the default file, a name picks that file
        try {
            AppPreferences.instance.name = " \t"
            (app as App).onCreate()
            assertSame(PreferenceManager.getDefaultSharedPreferences(app), AppPreferences.instance.preferences)
            AppPreferences.instance.name = "named"
            (app as App).onCreate()
            assertSame(app.getSharedPreferences("named", Context.MODE_PRIVATE), AppPreferences.instance.preferences)
        } finally {
            // Reset so later tests get the default file again.
            AppPreferences.instance.name = null
        }
    }

    @Test fun analyticsReachFirebaseThenAppCenter() {
        Analytics.imageStart(ImagePreview("pics/fish.png"))
        Analytics.undo(2)
        // Firebase: its own body for imageStart, the generic event (named by @EventParam) for undo
        assertEquals(listOf("level_start", "undo"), firebaseEvents.map { it.name })
        // The picture path pics/fish.png is reported as fish to both back ends.
        assertEquals("fish", firebaseEvents[0].params.getString("level_name"))
        assertEquals(2, firebaseEvents[1].params.getInt("historyDepth"))
        // App Center: offline, so the events wait in its own database of pending logs
        var events = emptyMap<String, List<String>>()
        // Two stored events end the wait early; events holds whatever was read last.
        settle { events = appCenterEvents(); events.size == 2 }
        assertEquals(mapOf("imageStart" to listOf("image=fish"), "undo" to listOf("historyDepth=2")), events)
    }

    private fun appCenterEvents(): Map<String, List<String>> = try {
        // In App Center's persistence database each row holds one log as JSON, and only rows of
        // type event are kept.
        val path = app.getDatabasePath("com.microsoft.appcenter.persistence").path
        SQLiteDatabase.openDatabase(path, null, SQLiteDatabase.OPEN_READONLY).use { db ->
            db.rawQuery("SELECT log FROM logs", null).use { c ->
                List(c.count) { c.moveToNext(); JSONObject(c.getString(0)) }.filter { it.getString("type") == "event" }
                    .associate { log ->
                        val props = log.getJSONArray("typedProperties")
                        // Each event maps to its typedProperties as name=value strings in stored
                        // order, for example historyDepth=2.
                        log.getString("name") to List(props.length()) { props.getJSONObject(it).run { getString("name") + "=" + getString("value") } }
                    }
            }
        }
    } catch (e: SQLiteException) {
        emptyMap() // database or table not created yet
    }

    @Test fun reviewThresholdsComeFromXmlDefaults() {
        // With nothing fetched, the values are the in-app defaults: 3 images and 300 seconds.
        assertEquals(3L, ReviewConfig.instance.inAppReviewMinImagesCount)
        assertEquals(300L, ReviewConfig.instance.inAppReviewTimeSpentBeforeShowSeconds)
    }

    @Test fun reviewAskedOnlyAboveBothThresholds() {
        // the list opens a picture for result; MainActivity returns RESULT_OK
        fun returnFromPicture(images: Long, secs: Long): Intent? {
            AppPreferences.instance.statsImagesChecked = images
            AppPreferences.instance.statsTimeSpentSecs = secs
            val launcher = app.packageManager.getLaunchIntentForPackage(app.packageName)
            val list = Robolectric.buildActivity(ListSelectionActivity::class.java, launcher).setup().get()
            shadowOf(Looper.getMainLooper()).idle()
            list.findViewById<RecyclerView>(R.id.recyclerView).findViewHolderForAdapterPosition(0)!!.itemView.performClick()
            shadowOf(list).receiveResult(shadowOf(list).nextStartedActivity, Activity.RESULT_OK, null)
            // When either value is at or below its threshold no review is expected, so the wait
            // ends at once; otherwise it waits for the store intent.
            settle { images <= 3 || secs <= 300 || shadowOf(list).peekNextStartedActivity() != null }
            return shadowOf(list).nextStartedActivity
        }
        // Both thresholds are strict: 4 images with 300 s, and 3 images with 301 s, ask for
        // nothing.
        assertNull(returnFromPicture(4, 300))
        assertNull(returnFromPicture(3, 301))
        // No toast either, so the review flow never started.
        assertEquals(0, ShadowToast.shownToastCount())
        // Play is not installed here: requestReviewFlow fails at once, its message is toasted, the store page opens
        val store = returnFromPicture(4, 301)!!
        assertTrue(ShadowToast.getTextOfLatestToast(), ShadowToast.getTextOfLatestToast().contains("Review Error(-1)"))
        assertEquals(Intent.ACTION_VIEW, store.action)
        // The fallback opens the store page for the app's own package.
        assertEquals("market://details?id=ross.coloring", store.dataString)
    }

    @Test fun reviewCancelledWithTheListShowsNothing() {
        // a review flow that never answers, so the list is destroyed while it waits
        val waiting = object : ReviewManager {
            // Tasks from a bare TaskCompletionSource never complete, so requestReview suspends
            // until it is cancelled.
            override fun requestReviewFlow() = TaskCompletionSource<ReviewInfo>().task
            override fun launchReviewFlow(activity: Activity, info: ReviewInfo) = TaskCompletionSource<Void>().task
        }
        val controller = Robolectric.buildActivity(ListSelectionActivity::class.java).setup()
        val list = controller.get()
        list.lifecycle.coroutineScope.launch { requestReview(waiting, ResourceWrapper(list)) }
        // Destroying the activity cancels its lifecycle scope, which ends requestReview while it
        // waits.
        controller.pause().stop().destroy()
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(0, ShadowToast.shownToastCount())
        assertNull(shadowOf(list).nextStartedActivity)
    }

    @Test fun aFeatureIsDisabledWithItsParent() {
        // Only the parent's flag is set, to false; the child has none of its own, so its disabled
        // state must come from the parent.
        SharedPreferencesManager.putBoolean("enabled_Analytics/parent", false)
        assertFalse(Feature("child", Feature("parent", null)).isEnabled)
    }

    /**
     * recurse(3) leaves four nested recurse frames below block, which lets the test check that
     * repeated frames collapse.
     */
    private fun recurse(depth: Int, block: () -> Unit): Unit = if (depth == 0) block() else recurse(depth - 1, block)

    @Test fun plantedLoggerFiltersTracesAndDropsUnknownHost() {
        val error = RuntimeException("boom")
        val offline = UnknownHostException("offline")
        // its cause set to null already: initCause would throw
        val noCause = RuntimeException("no cause", null)
        // logged from a main-looper message, as the app's Rx callbacks are: android.os frames sit between ours
        Handler(Looper.getMainLooper()).post { recurse(3) { Logger.error(error); Logger.error(offline); Logger.error(noCause) } }
        // Runs the posted block now, so all three errors are logged before the assertions.
        shadowOf(Looper.getMainLooper()).idle()
        // The filtered trace is read from the cause the logger attached, which is a plain
        // Throwable according to the logged text.
        val frames = error.cause!!.stackTrace.map { it.toString() }
        // The top frame belongs to this test class, so no logging frames remain above it.
        assertTrue(frames.first(), frames.first().startsWith("ross.coloring.app.AppStartTest"))
        assertTrue(frames.none { it.startsWith("android.os.") })
        // The four recurse frames collapse to one.
        assertEquals(1, frames.count { ".recurse(" in it })
        assertTrue(frames.any { ".plantedLoggerFiltersTracesAndDropsUnknownHost(" in it })
        val logged = ShadowLog.getLogs().joinToString("\n") { it.msg }
        assertTrue("RuntimeException: boom" in logged && "Caused by: java.lang.Throwable" in logged)
        // An UnknownHostException is not logged at all.
        assertTrue("UnknownHostException" !in logged)
        // It is still logged, so the logger copes with an error whose cause it cannot set.
        assertTrue("RuntimeException: no cause" in logged)
        // The dropped offline error gets no cause attached either.
        assertNull(offline.cause)
    }
}
