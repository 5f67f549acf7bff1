/*
 * A Robolectric shadow of ConnectivityManager that changes only getAllNetworks, which returns an
 * empty array. Everything else behaves as in ShadowConnectivityManager.
 */
package ross.coloring

import android.net.ConnectivityManager
import android.net.Network
import org.robolectric.annotation.Implementation
import org.robolectric.annotation.Implements
import org.robolectric.shadows.ShadowConnectivityManager

/**
 * The device the app runs on here is offline: no network is ever reported, so App Center keeps its
 * logs on the device and sends nothing. Set for every run in robolectric.properties.
 */
@Implements(ConnectivityManager::class)
class OfflineConnectivityManager : ShadowConnectivityManager() {
    @Implementation
    override fun getAllNetworks(): Array<Network> = arrayOf()
}
