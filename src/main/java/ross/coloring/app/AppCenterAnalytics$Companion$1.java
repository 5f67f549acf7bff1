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

final class AppCenterAnalytics$Companion$1 extends Lambda implements Function3 {
    public static final AppCenterAnalytics$Companion$1 INSTANCE = new AppCenterAnalytics$Companion$1();

    public AppCenterAnalytics$Companion$1() {
        super(3);
    }

    /**
     * Pairs names with arguments by position and tracks them as one App Center event. Pairing
     * stops at the shorter list, so extra names or arguments are dropped.
     */
    public final void invoke(String name, List<String> parameterNames, List<? extends Object> args) {
        Iterator parameterNamesIt = parameterNames.iterator();
        Iterator argsIt = args.iterator();

        // Sized to the shorter list, the number of pairs the loop can produce.
        ArrayList collectionSizeOrDefault = new ArrayList(Math.min(CollectionsKt
                .collectionSizeOrDefault(parameterNames, 10),
                CollectionsKt.collectionSizeOrDefault(args, 10)));
        while (parameterNamesIt.hasNext() && argsIt.hasNext()) {
            String parameterName = (String) parameterNamesIt.next();
            Object arg = argsIt.next();

            String str = parameterName;

            // A null argument throws NullPointerException here, and no event is sent.
            String argStr = arg.toString();

            collectionSizeOrDefault.add(new Pair(str, argStr));
        }
        // If a parameter name repeats, the later value wins.
        Map properties = MapsKt.toMap(collectionSizeOrDefault);
        com.microsoft.appcenter.analytics.Analytics.trackEvent(name, properties);
    }

    /**
     * Untyped Function3 entry point. It casts the arguments, so wrong types fail with
     * ClassCastException.
     */
    @Override public Object invoke(Object noName_0, Object noName_1, Object noName_2) {
        invoke((String) noName_0, (List) noName_1, (List) noName_2);
        return Unit.INSTANCE;
    }
}
