package ross.coloring.app;

import android.app.Application;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import app.logging.StackTraceFilterLogger;

import config.AnalyticsConfig;

import kotlin.text.CharsKt;

import review.AppPreferences;
import ross.coloring.R;

import java.util.Arrays;
import java.util.List;
import java.util.Objects;

import org.xml.sax.ErrorHandler;

import timber.log.Timber;
import common.Logger;

import com.google.firebase.FirebaseApp;

import filters.LogFilterRegistry;
import filters.StackTraceFilter;

/**
 * Application entry point. onCreate stamps start, installs a Timber logger backed by a stack trace
 * filter, initializes Firebase and then Analytics, and finally gives the shared AppPreferences
 * config a SharedPreferences instance. Elapsed milliseconds since start are logged along the way.
 * start is static and is also read and written through the Companion getter and setter.
 */
public final class App extends Application {
    public static long start;

    @Override public void onCreate() {
        super.onCreate();
        // Set before anything else so every logged elapsed time counts from this point.
        start = System.currentTimeMillis();
        // Done first so the Timber tree is already planted when the later steps run.
        configureLogging();
        Logger.logElapsedTime(System.currentTimeMillis() - start);
        Logger.logElapsedTime(System.currentTimeMillis() - start);
        FirebaseApp.initializeApp(this);
        Analytics.Companion.init(this);
        Logger.logElapsedTime(System.currentTimeMillis() - start);

        // init AppPreferences: the named preferences file if a name is set, the default one otherwise
        AnalyticsConfig config = AppPreferences.instance;
        String name = config.name;
        boolean blank = true;
        // A null name, an empty name or one of only whitespace such as "  " leaves blank true and
        // selects the default preferences.
        if (name != null) {
            for (int i = 0; i < name.length(); i++) {
                if (!CharsKt.isWhitespace(name.charAt(i))) {
                    blank = false;
                    break;
                }
            }
        }
        SharedPreferences sharedPreferences;
        if (!blank) {
            sharedPreferences = getSharedPreferences(config.name, MODE_PRIVATE);
        } else {
            sharedPreferences = PreferenceManager.getDefaultSharedPreferences(this);
        }
        // The config is shared, so whatever reads AppPreferences.instance later sees this
        // preferences object.
        config.preferences = sharedPreferences;

        Logger.logInfo("App onCreate time spent " + (System.currentTimeMillis() - start));
    }

    /**
     * Builds one StackTraceFilter from the listed class and package prefixes, adds it to the
     * global registry, and plants a logger that pairs it with the app's own package name.
     */
    private void configureLogging() {
        // Prefixes handed to the StackTraceFilter. The XML ErrorHandler package and the Timber
        // class name are read from the classes rather than written out.
        final List<String> prefixes = Arrays
                .asList("android.os.", "com.android.internal.", // common system stuff
                        "com.jakewharton.rxbinding", // rx binding calls
                        "android.app.ActivityThread", "android.app.Instrumentation",
                        "dalvik.system.",
                        "rx.Observable.unsafeCreate",
                        Objects.requireNonNull(ErrorHandler.class.getPackage()).getName(),
                        Timber.class.getName());
        // init filter
        final StackTraceFilter filter = new StackTraceFilter(prefixes);
        // add filter to registry
        LogFilterRegistry.filters.add(filter);
        // logger for the app's package
        final StackTraceFilterLogger logger = new StackTraceFilterLogger(
                Objects.requireNonNull(R.class.getPackage()).getName(), filter);
        // register logger
        Timber.plant(logger);
    }


    /**
     * Static holder whose accessors read and write the same static start field.
     */
    public static final Companion Companion = new Companion();

    public static final class Companion {
        private Companion() {
        }

        public final long getStart() {
            return start;
        }

        public final void setStart(long value) {
            start = value;
        }
    }
}
