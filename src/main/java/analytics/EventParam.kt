package analytics

/**
 * Names an analytics method's parameter in the logged event; AnalyticsProxy pairs these names
 * with the call's arguments.
 */
@Retention(AnnotationRetention.RUNTIME)
@Target(AnnotationTarget.VALUE_PARAMETER)
annotation class EventParam(val value: String)
