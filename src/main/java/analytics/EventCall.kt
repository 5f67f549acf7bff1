package analytics

/**
 * An analytics method as AnalyticsProxy reports it: the event name and its EventParam names.
 */
class EventCall(val name: String, val params: List<String>)
