/*
 * Shows a grid of images to choose from, opens MainActivity for the chosen one, and refreshes the
 * list when an image comes back changed. The item list lives in the adapter. reloadImages fills it
 * on every onStart, the saved-state bundle restores it after recreation, and handleImageIntent
 * reloads it when a local broadcast or an activity result carries an ImagePreview. Scrolling moves
 * a parallax background and triggers a throttled refresh of one visible item. After a return from
 * MainActivity, stored usage stats decide whether to ask for an in-app review.
 */
package ross.coloring.ui

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.Bundle
import android.preference.PreferenceManager

import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.edit
import androidx.lifecycle.coroutineScope
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import review.requestReview
import com.google.android.play.core.review.ReviewManagerFactory

import com.qhutch.elevationimageview.ElevationImageView

import kotlinx.android.synthetic.main.list_selection_activity.*
import kotlinx.coroutines.launch

import review.AppPreferences.instance as AppPreferences
import review.ReviewConfig.instance as ReviewConfig
import review.ResourceWrapper

import java.util.concurrent.TimeUnit

import app.coloring.ImageCacheKey
import app.coloring.ImagePreview
import app.coloring.ListSelectionAdapter as ImageAdapter
import ross.coloring.R
import ross.coloring.app.Analytics
import ross.coloring.app.App

import rx.Emitter
import rx.Observable
import rx.Single
import rx.android.schedulers.AndroidSchedulers
import rx.schedulers.Schedulers

import common.Logger
import common.ItemListener

class ListSelectionActivity : AppCompatActivity(), ItemListener<ImageCacheKey> {
    /**
     * Assigned in onCreate. Because it is lateinit, reading it before then throws.
     */
    lateinit var adapter: ImageAdapter

    /**
     * Registered in onCreate and unregistered in onDestroy, so broadcasts that arrive while the
     * activity is stopped still reach handleImageIntent.
     */
    private val actionReceiver = ActionReceiver()

    private inner class ActionReceiver : BroadcastReceiver() {
        override fun onReceive(context: Context?, intent: Intent?) {
            handleImageIntent(intent)
        }
    }

    /**
     * Request code 17 ties this launch to the check in onActivityResult.
     */
    override fun onItemClick(item: ImageCacheKey) {
        Logger.event("Image selected: $item")
        Analytics.imageStart(item.image)
        startActivityForResult(
            Intent(this, MainActivity::class.java).apply {
                putExtra("image", item.image)
            },
            17,
            null
        )
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // 17 is the request code used when opening MainActivity
        if (requestCode == 17) {
            handleImageIntent(data)

            val prefs = AppPreferences
            Logger.d("Prefs.statsImagesChecked ${prefs.statsImagesChecked}")
            Logger.d("Prefs.statsTimeSpentSecs ${prefs.statsTimeSpentSecs}")
            // Both thresholds are strict. With a minimum count of 5, at least 6 checked images are
            // needed. The review runs in the lifecycle coroutine scope, so it is cancelled if the
            // activity is destroyed.
            if (prefs.statsImagesChecked > ReviewConfig.inAppReviewMinImagesCount &&
                prefs.statsTimeSpentSecs > ReviewConfig.inAppReviewTimeSpentBeforeShowSeconds
            ) {
                // Show review dialog
                val resourceWrapper = ResourceWrapper(this)
                val reviewManager = ReviewManagerFactory.create(this)
                lifecycle.coroutineScope.launch {
                    requestReview(reviewManager, resourceWrapper)
                }
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val prefs = AppPreferences
        val version = prefs.version
        if (version == 0) {
            // Reset legacy preferences when no version has been stored yet
            val sp = PreferenceManager.getDefaultSharedPreferences(this)
            sp.edit {
                putString("floodFillAlg", null)
                putString("useFallback", null)
            }
        }
        prefs.version = 6000

        // Each startupTime call logs the milliseconds since App.start, which marks progress
        // through onCreate.
        Logger.startupTime(System.currentTimeMillis() - App.start)
        setContentView(R.layout.list_selection_activity)

        Logger.startupTime(System.currentTimeMillis() - App.start)
        adapter = ImageAdapter(getDrawable(R.drawable.ic_cloud_vector), this)

        recyclerView.adapter = adapter
        Logger.startupTime(System.currentTimeMillis() - App.start)

        val cloudsPerRow = resources.getInteger(R.integer.clouds_per_row)
        val gridLayoutManager = GridLayoutManager(this, cloudsPerRow)
        // With clouds_per_row at 3, a type-17 item takes 2 of the 3 columns and every other item
        // takes 1.
        gridLayoutManager.spanSizeLookup = object : GridLayoutManager.SpanSizeLookup() {
            override fun getSpanSize(position: Int): Int {
                // Items of view type 17 span two columns
                return if (adapter.getItemViewType(position) == 17)
                    2
                else
                    1
            }
        }
        recyclerView.layoutManager = gridLayoutManager
        Logger.startupTime(System.currentTimeMillis() - App.start)
        recyclerView.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                // The vertical step is the target minus the current offset, so scrollY ends at the
                // list offset divided by 20. For example, an offset of 400 gives a target of 20;
                // if scrollY is 15, it scrolls by 5. The horizontal dx is passed through
                // unchanged.
                scrolling_background.scrollBy(dx, recyclerView.computeVerticalScrollOffset() / 20 - scrolling_background.scrollY)
            }
        })

        val view = recyclerView
        // The cast works because the manager set above is a GridLayoutManager, which extends
        // LinearLayoutManager.
        val layoutManager = view.layoutManager as LinearLayoutManager
        val imageAdapter = view.adapter as ImageAdapter
        // Each scroll emits the first visible position. distinctUntilChanged drops repeats, and
        // throttleFirst lets at most one through per 250 ms window. The map then reads the last
        // visible position at that moment, and that item is the one refreshed. BUFFER keeps
        // emissions if the downstream falls behind.
        Observable.create<Int>({ emitter ->
            view.addOnScrollListener(object : RecyclerView.OnScrollListener() {
                override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                    emitter.onNext(layoutManager.findFirstVisibleItemPosition())
                }
            })
        }, Emitter.BackpressureMode.BUFFER)
            .distinctUntilChanged()
            .throttleFirst(250, TimeUnit.MILLISECONDS)
            .map { layoutManager.findLastVisibleItemPosition() }
            .subscribe({ position -> imageAdapter.notifyItemChanged(position) }, { it.printStackTrace() })

        LocalBroadcastManager.getInstance(this)
            .registerReceiver(actionReceiver, IntentFilter("ross.coloring.painter.ACTION_CHANGED"))

        Logger.startupTime(System.currentTimeMillis() - App.start)

        // The safe cast yields null when no list was saved. The EMPTY_ITEM appended here puts back
        // the placeholder that onSaveInstanceState removed. The reloadImages call in onStart later
        // replaces these items.
        val list =
            savedInstanceState?.getSerializable("list") as? ArrayList<ImageCacheKey>
        if (list != null) {
            adapter.items.addAll(list + ImageAdapter.EMPTY_ITEM)
            adapter.notifyDataSetChanged()
        }

        val reviewConfig = ReviewConfig
        val onComplete: (Boolean?) -> Unit = { Logger.d("Firebase fetch = $it") }
        // onComplete receives the task result (true or false) on success, or null on failure.
        reviewConfig.remoteConfig.fetchAndActivate().addOnCompleteListener { task ->
            if (task.isSuccessful) {
                onComplete(task.result)
            } else {
                onComplete(null)
            }
        }
        // These values are logged at once, without waiting for the fetch listener.
        Logger.d("Firebase " +
                "${reviewConfig.inAppReviewMinImagesCount} " +
                "${reviewConfig.inAppReviewTimeSpentBeforeShowSeconds}")
    }

    override fun onDestroy() {
        // The receiver is unregistered before super.onDestroy, so no broadcast reaches
        // handleImageIntent during teardown.
        LocalBroadcastManager.getInstance(this).unregisterReceiver(actionReceiver)

        super.onDestroy()

        ElevationImageView.C.evictAll()
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        // Drop the first placeholder item
        var found = false
        // Only the first EMPTY_ITEM is removed. For example, [a, E, b, E] becomes [a, b, E].
        val list = adapter.items.filter {
            val result = !found && it == ImageAdapter.EMPTY_ITEM
            if (result) {
                found = true
            }
            !result
        }
        // The list is copied into an ArrayList, which is Serializable, so putSerializable accepts
        // it and the restore cast in onCreate matches.
        outState.putSerializable("list",
            ArrayList(list))
    }

    override fun onResume() {
        super.onResume()

        Logger.resumeTime(System.currentTimeMillis() - App.start)
    }

    override fun onStart() {
        super.onStart()

        reloadImages()
    }

    /**
     * A null intent, a missing extra or an extra of another type leaves the list untouched. Only
     * the extra's type matters, not its content.
     */
    fun handleImageIntent(intent: Intent?) {
        val image = when (intent) {
          is Intent -> intent.getSerializableExtra("image") as? ImagePreview
          else -> null
        }
        val recreate = image != null

        if (recreate) {
            reloadImages()
        }
    }

    companion object {
        const val initialIndex = 0
    }

    fun reloadImages() {
        // Loads on the io scheduler and replaces the items on the main thread, always ending with
        // EMPTY_ITEM. A failed load is logged and leaves the items as they were.
        Single.fromCallable { ImageCacheKey.loadAll(this) }
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ images ->
                adapter.items.clear()
                // The list is replaced on the main thread, so the clear, addAll and notify steps
                // happen together before the next layout.
                adapter.items.addAll(images + ImageAdapter.EMPTY_ITEM)
                adapter.notifyDataSetChanged()
            }, { Logger.error(it) })
    }

}
