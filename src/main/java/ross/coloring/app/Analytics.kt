/*
 * Sends each analytics call to the Firebase and App Center backends. The Analytics companion
 * forwards every AnalyticsBase method to a reflection proxy built in its init block. The proxy's
 * handler calls the same interface method on each backend in list order. Before building the
 * proxy, init installs a mapper on AnalyticsProxy that turns ImagePreview and ArgbColor arguments
 * into strings.
 */
package ross.coloring.app

import android.app.Application
import analytics.AnalyticsProxy
import analytics.EventParam
import app.coloring.ImagePreview
import app.fill.ArgbColor
import java.lang.reflect.Proxy

interface Analytics : AnalyticsBase {
    companion object : AnalyticsBase {
        private val delegate: AnalyticsBase

        init {
            // List order is call order, so Firebase gets each call before App Center. Naming
            // FirebaseAnalytics here also initialises its companion, which builds its own proxy.
            val bases = listOf(
                FirebaseAnalytics,
                AppCenterAnalytics.Companion
            )
            // Turns event arguments into values the analytics backends can log
            AnalyticsProxy.argMapper = mapper@{ arg: Any ->
                when (arg) {
                    is ImagePreview -> return@mapper arg.nameWithoutExtension
                    is ArgbColor -> return@mapper arg.toString()
                }
                // Other types pass through unchanged: pencilSelected(color) hands on
                // color.toString(), while undo(3) hands on 3.
                return@mapper arg
            }
            // Forwards every call to each backend in turn
            delegate = Proxy.newProxyInstance(
                AnalyticsBase::class.java.classLoader, arrayOf(AnalyticsBase::class.java)
            ) { _, method, args ->
                bases.forEach {
                    // Proxy gives null args for a method with no parameters, so both branches are
                    // needed. Method.invoke runs each backend's own override, and an exception
                    // there ends the loop, so later backends miss that call.
                    if (args != null) {
                        method.invoke(it, *args)
                    } else {
                        method.invoke(it)
                    }
                }
                // Nothing from the backends is returned to the caller.
                null
            } as AnalyticsBase
        }

        /**
         * For example, Analytics.undo(2) runs FirebaseAnalytics.undo(2) and then the App Center
         * companion's undo(2).
         */
        override fun clearImage(@EventParam("historyDepth") historyDepth: Int) = delegate.clearImage(historyDepth)
        override fun clearStarted(@EventParam("historyDepth") historyDepth: Int) = delegate.clearStarted(historyDepth)
        override fun customKey(key: String, value: String) = delegate.customKey(key, value)

        override fun imageEnd(@EventParam("image") image: ImagePreview, @EventParam("historyDepth") historyDepth: Int, @EventParam("type") type: AnalyticsBase.ImageEnd) = delegate.imageEnd(image, historyDepth, type)

        override fun imageShown(@EventParam("image") image: ImagePreview) = delegate.imageShown(image)
        override fun imageStart(@EventParam("image") image: ImagePreview) = delegate.imageStart(image)
        /**
         * Call init before sending any event, because the Firebase backend's init sets the
         * lateinit firebase instance that its logging reads.
         */
        override fun init(application: Application) = delegate.init(application)
        override fun pencilSelected(@EventParam("color") color: ArgbColor) = delegate.pencilSelected(color)
        override fun pencilShown(@EventParam("color") color: ArgbColor) = delegate.pencilShown(color)
        override fun redo(@EventParam("redoDepth") redoDepth: Int) = delegate.redo(redoDepth)

        override fun renderscriptFailed(
            @EventParam("manufacturer") manufacturer: String,
            @EventParam("brand") brand: String,
            @EventParam("model") model: String
        ) = delegate.renderscriptFailed(manufacturer, brand, model)

        override fun share(@EventParam("image") image: ImagePreview, @EventParam("historyDepth") historyDepth: Int) = delegate.share(image, historyDepth)
        override fun undo(@EventParam("historyDepth") historyDepth: Int) = delegate.undo(historyDepth)
    }
}
