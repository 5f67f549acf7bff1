/*
 * Logs analytics events to Firebase Analytics through one shared instance that init sets. The
 * companion forwards every AnalyticsBase method to a proxy from AnalyticsProxy.createProxy, whose
 * callback logs an event with a bundle of parameter names and values. The interface itself gives
 * bodies to six methods, which use fixed Firebase event and parameter names. init must run first.
 */
package ross.coloring.app

import android.app.Application
import analytics.AnalyticsProxy
import analytics.EventParam
import androidx.core.os.bundleOf
import app.coloring.ImagePreview
import app.fill.ArgbColor

/**
 * This top-level variable is shared by all callers. Reading it before init assigns it throws
 * UninitializedPropertyAccessException.
 */
lateinit var firebase: com.google.firebase.analytics.FirebaseAnalytics

interface FirebaseAnalytics: AnalyticsBase {
    companion object : FirebaseAnalytics {
        // Logs each call as an event named after the method, with its parameters as the bundle
        private val delegate: FirebaseAnalytics = AnalyticsProxy.createProxy(FirebaseAnalytics::class.java) { event, paramNames, paramValues ->
            firebase.logEvent(event, bundleOf(*paramNames.zip(paramValues).toTypedArray()))
        }

        override fun clearImage(@EventParam("historyDepth") historyDepth : Int) = delegate.clearImage(historyDepth)

        override fun clearStarted(@EventParam("historyDepth") historyDepth: Int) = delegate.clearStarted(historyDepth)

        override fun customKey(
            key: String,
            value: String
        ) = delegate.customKey(key, value)

        override fun imageEnd(image: ImagePreview, historyDepth: Int, type: AnalyticsBase.ImageEnd) = delegate.imageEnd(image, historyDepth, type)

        override fun imageShown(image: ImagePreview) = delegate.imageShown(image)

        override fun imageStart(image: ImagePreview)= delegate.imageStart(image)

        override fun init(application: Application) = delegate.init(application)

        override fun pencilSelected(@EventParam("color") color: ArgbColor) = delegate.pencilSelected(color)

        override fun pencilShown(@EventParam("color") color: ArgbColor) = delegate.pencilShown(color)

        override fun redo(@EventParam("redoDepth") redoDepth: Int) = delegate.redo(redoDepth)

        override fun renderscriptFailed(
            @EventParam("manufacturer") manufacturer: String,
            @EventParam("brand") brand: String,
            @EventParam("model") model: String
        ) = delegate.renderscriptFailed(manufacturer, brand, model)

        override fun share(image: ImagePreview, historyDepth: Int) = delegate.share(image, historyDepth)

        override fun undo(@EventParam("historyDepth") historyDepth: Int) = delegate.undo(historyDepth)
    }

    override fun customKey(key: String, value: String) {
        // Sets a user property rather than logging an event, and a later call with the same key
        // replaces the value.
        firebase.setUserProperty(key, value)
    }

    override fun imageEnd(image: ImagePreview, historyDepth: Int, type: AnalyticsBase.ImageEnd) {
        // type is sent as the enum constant's name, so renaming a constant changes the logged
        // data. level_end and level_name match Firebase's predefined names.
        firebase.logEvent("level_end", bundleOf(
            "level_name" to image.nameWithoutExtension,
            "history" to historyDepth,
            "type" to type.name
        ))
    }

    override fun imageShown(image: ImagePreview) {
        // Only the image name is sent, under Firebase's predefined view_item event and item_name
        // parameter.
        firebase.logEvent("view_item", bundleOf("item_name" to image.nameWithoutExtension))
    }

    override fun imageStart(image: ImagePreview) {
        firebase.logEvent("level_start", bundleOf("level_name" to image.nameWithoutExtension))
    }

    override fun share(image: ImagePreview, historyDepth: Int) {
        // Uses the same level_name key as level_start and level_end, so a share can be matched
        // with that image's other events.
        firebase.logEvent("share", bundleOf("level_name" to image.nameWithoutExtension, "history" to historyDepth))
    }

    override fun init(application: Application) {
        // Calling init again reassigns the shared variable that every method here reads.
        firebase = com.google.firebase.analytics.FirebaseAnalytics.getInstance(application)
    }
}
