/*
 * Requests and launches the Play in-app review flow through helper.delegate, which acts as the
 * activity for the flow and as the context for the toast and intents.
 */
package review

import android.content.ActivityNotFoundException
import android.content.Intent
import android.net.Uri
import android.widget.Toast
import com.google.android.play.core.ktx.launchReview
import com.google.android.play.core.ktx.requestReview
import com.google.android.play.core.review.ReviewManager
import common.Logger
import kotlinx.coroutines.CancellationException

// Falls back to the store page when the in-app review flow fails.
suspend fun requestReview(reviewManager: ReviewManager, helper: ResourceWrapper) = try {
    val reviewInfo = reviewManager.requestReview()
    reviewManager.launchReview(helper.delegate, reviewInfo)
} catch (e: CancellationException) {
    // The caller's scope is gone: stop, with no toast and no store page.
    throw e
} catch (e: Exception) {
    Logger.e(e)
    // The error message is shown to the user before the store opens.
    Toast.makeText(helper.delegate, e.message, Toast.LENGTH_SHORT).show()
    val uri = Uri.parse("market://details?id=${helper.delegate.packageName}")
    val goToMarket = Intent(Intent.ACTION_VIEW, uri)
    // The store opens in its own task and leaves no history entry behind.
    goToMarket.addFlags(
        Intent.FLAG_ACTIVITY_NO_HISTORY or
            Intent.FLAG_ACTIVITY_NEW_DOCUMENT or
            Intent.FLAG_ACTIVITY_MULTIPLE_TASK
    )
    try {
        helper.delegate.startActivity(goToMarket)
    } catch (e: ActivityNotFoundException) {
        Logger.e(e)
        // Browser fallback for when no app handles the market scheme; a failure here is not
        // caught.
        helper.delegate.startActivity(
            Intent(
                Intent.ACTION_VIEW,
                Uri.parse("https://play.google.com/store/apps/details?id=${helper.delegate.packageName}")
            )
        )
    }
}
