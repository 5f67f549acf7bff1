/*
 * Routes the AnalyticsBase events to App Center. Companion.INSTANCE implements every method by
 * forwarding to a dynamic proxy that AnalyticsProxy builds over AppCenterEventTracker, and the
 * interface constant Companion exposes that instance. DefaultImpls.init starts App Center's
 * Analytics and Crashes services for the application while holding the lock of the AppCenter
 * singleton.
 */
package ross.coloring.app;

import android.app.Application;

import app.coloring.ImagePreview;
import app.fill.ArgbColor;

import analytics.AnalyticsProxy;
import analytics.EventParam;

import com.microsoft.appcenter.AppCenter;
import com.microsoft.appcenter.crashes.Crashes;

public interface AppCenterAnalytics extends AnalyticsBase {
    @Override
    void init(Application application);

    // the companion's single instance
    Companion Companion = AppCenterAnalytics.Companion.INSTANCE;

    /**
     * A single private-constructor instance whose methods add no logic; each one hands its
     * arguments unchanged to delegate.
     */
    final class Companion implements AppCenterAnalytics {
        private Companion() {
        }

        /**
         * Built when the class loads; the delegate field is filled during this construction.
         */
        public static final Companion INSTANCE = new Companion();

        /**
         * Created in the constructor, which runs when INSTANCE is built. The proxy hands each call
         * to AppCenterEventTracker as event name, parameter names and argument values.
         */
        private final AppCenterAnalytics delegate = AnalyticsProxy
                .createProxy(AppCenterAnalytics.class,
                        AppCenterEventTracker.INSTANCE);


        @Override public void clearImage(@EventParam("historyDepth") int historyDepth) {
            delegate.clearImage(historyDepth);
        }

        @Override public void clearStarted(@EventParam("historyDepth") int historyDepth) {
            delegate.clearStarted(historyDepth);
        }

        @Override public void customKey(String key, String value) {
            delegate.customKey(key, value);
        }

        @Override
        public void imageEnd(@EventParam("image") ImagePreview image, @EventParam("historyDepth") int historyDepth, @EventParam("type") AnalyticsBase.ImageEnd type) {
            delegate.imageEnd(image, historyDepth, type);
        }

        @Override public void imageShown(@EventParam("image") ImagePreview image) {
            delegate.imageShown(image);
        }

        @Override public void imageStart(@EventParam("image") ImagePreview image) {
            delegate.imageStart(image);
        }

        /**
         * init goes through the proxy like the events do, not through DefaultImpls.init.
         */
        @Override public void init(Application application) {
            delegate.init(application);
        }

        @Override public void pencilSelected(@EventParam("color") ArgbColor color) {
            delegate.pencilSelected(color);
        }

        @Override public void pencilShown(@EventParam("color") ArgbColor color) {
            delegate.pencilShown(color);
        }

        @Override public void redo(@EventParam("redoDepth") int redoDepth) {
            delegate.redo(redoDepth);
        }

        @Override public void renderscriptFailed(@EventParam("manufacturer") String manufacturer, @EventParam("brand") String brand, @EventParam("model") String model) {
            delegate.renderscriptFailed(manufacturer, brand, model);
        }

        @Override public void share(@EventParam("image") ImagePreview image, @EventParam("historyDepth") int historyDepth) {
            delegate.share(image, historyDepth);
        }

        @Override public void undo(@EventParam("historyDepth") int historyDepth) {
            delegate.undo(historyDepth);
        }
    }

    /**
     * Static helper that takes the interface instance as its first argument.
     */
    final class DefaultImpls {
        public static void init(AppCenterAnalytics analytics, Application application) {
            // The two App Center services that start brings up.
            Class[] services = {com.microsoft.appcenter.analytics.Analytics.class, Crashes.class};
            AppCenter appCenter = AppCenter.getInstance();
            // Holding the singleton's lock serializes this start with any other code that locks
            // the same AppCenter object.
            synchronized (appCenter) {
                AppCenter.start(application, "YOUR_APP_CENTER_SECRET", services);
            }
        }
    }
}
