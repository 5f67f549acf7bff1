/*
 * Sends one analytics call to App Center. The event name, the parameter names and the call's
 * arguments arrive through Function3. They are zipped into name-to-string pairs and passed to
 * Analytics.trackEvent as its properties map. The untyped invoke only casts and delegates to the
 * typed one.
 */
package ross.coloring.app;

import kotlin.Pair;
import kotlin.Unit;

import kotlin.collections.CollectionsKt;
import kotlin.collections.MapsKt;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import kotlin.jvm.functions.Function3;

import kotlin.jvm.internal.Lambda;

final class AppCenterEventTracker extends Lambda implements Function3 {
    /**
     * Holds no state, so one instance serves every call.
     */
    public static final AppCenterEventTracker INSTANCE = new AppCenterEventTracker();

    public AppCenterEventTracker() {
        // 3 is the arity that Lambda reports for this Function3.
        super(3);
    }

    /**
     * Pairs names with arguments by position and tracks them as one App Center event. Pairing
     * stops at the shorter list, so extra names or arguments are dropped.
     */
    public final void invoke(String name, List<String> parameterNames, List<? extends Object> args) {
        Iterator<String> parameterNamesIt = parameterNames.iterator();
        Iterator<? extends Object> argsIt = args.iterator();

        // Sized to the shorter list, the number of pairs the loop can produce.
        ArrayList<Pair<String, String>> pairs = new ArrayList<>(Math.min(CollectionsKt
                .collectionSizeOrDefault(parameterNames, 10),
                CollectionsKt.collectionSizeOrDefault(args, 10)));
        // Names [image, depth] with args [fish, 2, x] give image=fish and depth=2, and x is
        // dropped.
        while (parameterNamesIt.hasNext() && argsIt.hasNext()) {
            String parameterName = parameterNamesIt.next();
            Object arg = argsIt.next();

            // A null argument throws NullPointerException here, and no event is sent.
            String argStr = arg.toString();

            pairs.add(new Pair<>(parameterName, argStr));
        }
        // If a parameter name repeats, the later value wins.
        Map<String, String> properties = MapsKt.toMap(pairs);
        // Every property value is a string here, since each argument went through toString.
        com.microsoft.appcenter.analytics.Analytics.trackEvent(name, properties);
    }

    /**
     * Untyped Function3 entry point. It casts the arguments, so wrong types fail with
     * ClassCastException.
     */
    @Override public Object invoke(Object name, Object parameterNames, Object args) {
        invoke((String) name, (List) parameterNames, (List) args);
        return Unit.INSTANCE;
    }
}
