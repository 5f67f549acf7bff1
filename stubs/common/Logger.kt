// Stand-in for the logging facade of the helper library (common.Logger; the first commit also
// imported it as util.Logger, log.Logger and logging.Logger), which no registry serves. Every call goes to Timber,
// so whatever tree App.configureLogging plants decides what is written.
package common

import timber.log.Timber

object Logger {
    @JvmStatic fun d(message: String) = Timber.d(message)
    @JvmStatic fun debug(message: String) = Timber.d(message)
    @JvmStatic fun info(message: String) = Timber.i(message)
    @JvmStatic fun log(value: Any?) = Timber.d(value.toString())
    @JvmStatic fun dump(value: Any?) = Timber.d(value.toString())
    @JvmStatic fun event(message: String) = Timber.i(message)
    @JvmStatic fun time(millis: Long) = Timber.d("time %d ms", millis)
    @JvmStatic fun startupTime(millis: Long) = Timber.d("startup time %d ms", millis)
    @JvmStatic fun resumeTime(millis: Long) = Timber.d("resume time %d ms", millis)
    @JvmStatic fun logElapsedTime(millis: Long) = Timber.d("elapsed %d ms", millis)
    @JvmStatic fun logInfo(message: String) = Timber.i(message)
    @JvmStatic fun e(error: Throwable?) = error(error)
    @JvmStatic fun error(error: Throwable?) = if (error != null) Timber.e(error, "") else Timber.e("error: null")
}
