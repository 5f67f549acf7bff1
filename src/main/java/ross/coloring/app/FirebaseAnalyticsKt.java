package ross.coloring.app;

import com.google.firebase.analytics.FirebaseAnalytics;

public final class FirebaseAnalyticsKt {
    /**
     * Package-private and static, null until something assigns it.
     */
    static FirebaseAnalytics firebase;
}
