/*
 * Builds runtime proxies for analytics interfaces. Each call either runs a Kotlin default body or
 * becomes an event report of the method name, its EventParam names and the mapped arguments.
 */
package analytics

import java.lang.reflect.InvocationHandler
import java.lang.reflect.Method
import java.lang.reflect.Proxy
import java.util.concurrent.ConcurrentHashMap

object AnalyticsProxy {
/**
 * Shared by every proxy and read on each call, so reassigning it also changes proxies already
 * created.
 */
var argMapper: (Any) -> Any = { arg: Any -> arg }

// Methods that have a body in the interface's DefaultImpls run that body; every other call is reported through analyticsCall.
@JvmStatic fun <T> createProxy(clazz: Class<T>, analyticsCall: (String, List<String>, List<Any?>) -> Unit): T {
    // Event metadata is built once per method for each proxy.
    val cache = ConcurrentHashMap<Method, EventCall>()
    return Proxy.newProxyInstance(clazz.classLoader, arrayOf<Class<*>>(clazz), object : InvocationHandler {
        override fun invoke(proxy: Any?, method: Method, args: Array<out Any>?): Any? {
            val resolvedArgs = args?.map(argMapper)
            val impls = clazz.declaredClasses.filter { it.name.contains("DefaultImpls") }.flatMap { it.declaredMethods.asIterable() }
            val optionalImpl = impls.firstOrNull {
                // Drops the impl's first parameter, the interface receiver, before comparing, so
                // impl (Api, String, Int) matches method (String, Int).
                it.name == method.name && it.parameterTypes.takeLast((it.parameterTypes.size - 1).coerceAtLeast(0)).toTypedArray()
                    .contentEquals(method.parameterTypes)
            }
            if (optionalImpl != null) {
                return if (args != null)
                    // The proxy is put first to fill that receiver parameter.
                    optionalImpl.invoke(this, *ArrayList<Any?>().also { it += proxy; it.addAll(args) }.toTypedArray())
                else optionalImpl.invoke(this, proxy)
            }
            val call = cache.getOrPut(method) {
                // Annotated parameters give their names in order and unannotated ones give none,
                // so there can be fewer names than arguments.
                val params = method.parameterAnnotations.map { it.filterIsInstance<EventParam>() }.flatMap { it.map { e -> e.value } }
                EventCall(method.name, params)
            }
            analyticsCall(call.name, call.params, resolvedArgs ?: emptyList())
            return null
        }
    }) as T
}
}
