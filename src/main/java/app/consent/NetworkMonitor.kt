/*
 * Tracks whether the device has a usable network and tells listeners when that changes. register()
 * hands ProcessLifecycleHelper.observe two lambdas: one creates and registers a callback for
 * internet over Wi-Fi or cellular if none is registered, the other unregisters and drops it. Each
 * onAvailable or onLost rechecks isNetworkAvailable, and only a change in isConnected posts a
 * delayed notice to listeners on the main looper.
 */
package app.consent

import android.content.Context
import android.net.ConnectivityManager
import android.net.Network
import android.net.NetworkCapabilities
import android.net.NetworkRequest
import android.os.Build
import android.os.Handler
import android.os.Looper
import go.app.sdk.ultils.ProcessLifecycleHelper
import java.util.concurrent.ConcurrentLinkedQueue

class NetworkMonitor (private val context: Context){
    /**
     * Null while unregistered; register's null check keeps a second registration from happening.
     */
    private var networkCallback: ConnectivityManager.NetworkCallback? = null
    private val connectivityManager: ConnectivityManager? = context.getSystemService(Context.CONNECTIVITY_SERVICE) as? ConnectivityManager

    /**
     * Seeded at construction so readers have a value before any callback arrives.
     */
    var isConnected: Boolean = isNetworkAvailable(context)
        private set

    /**
     * A concurrent queue lets listeners be added or removed while the posted loop iterates it.
     */
    private val listeners = ConcurrentLinkedQueue<ConnectivityListener>()
    private val handler = Handler(Looper.getMainLooper())

    fun register() {
        ProcessLifecycleHelper.observe(
            callback = {
                if (networkCallback == null) {
                    createNetworkCallback()
                    connectivityManager?.registerNetworkCallback(
                        NetworkRequest.Builder()
                            .addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET)
                            .addTransportType(NetworkCapabilities.TRANSPORT_WIFI)
                            .addTransportType(NetworkCapabilities.TRANSPORT_CELLULAR)
                            .build(),
                        networkCallback!!
                    )
                }
            },
            background = {
                networkCallback?.let {
                    connectivityManager?.unregisterNetworkCallback(it)
                }
                networkCallback = null
            }
        )
    }

    fun removeListener(listener: ConnectivityListener?) {
        if (listener == null) return
        listeners.remove(listener)
    }

    fun addListener(listener: ConnectivityListener?) {
        if (listener == null) return
        listeners.add(listener)
    }

    private fun createNetworkCallback() {
        networkCallback = object : ConnectivityManager.NetworkCallback() {
            override fun onAvailable(network: Network) {
                val currentState = isNetworkAvailable(context)
                // Rechecks the active network rather than trusting the callback's network.
                // Example: Wi-Fi lost while cellular is active leaves the state true, so nobody is
                // told.
                if (isConnected == currentState) return
                isConnected = currentState
                // Runs 500 ms later and reads isConnected then, so if the state flipped again
                // meanwhile, listeners get the latest value.
                handler.postDelayed({
                    for (listener in listeners) {
                        listener.onConnectivityChanged(isConnected)
                    }
                }, 500)
            }

            override fun onLost(network: Network) {
                val currentState = isNetworkAvailable(context)
                if (isConnected == currentState) return
                isConnected = currentState
                handler.postDelayed({
                    for (listener in listeners) {
                        listener.onConnectivityChanged(isConnected)
                    }
                }, 500)
            }
        }
    }

    fun isNetworkAvailable(context: Context?): Boolean {
        context ?: return false
        val cm = context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        // From Android Q the active network counts only with cellular, Wi-Fi or Ethernet
        // transport; older versions use activeNetworkInfo.isConnected.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            cm.getNetworkCapabilities(cm.activeNetwork)?.let { activeNetwork ->
                if(activeNetwork.hasTransport(NetworkCapabilities.TRANSPORT_CELLULAR)) {
                    return true
                } else if (activeNetwork.hasTransport(NetworkCapabilities.TRANSPORT_WIFI)) {
                    return true
                } else if (activeNetwork.hasTransport(NetworkCapabilities.TRANSPORT_ETHERNET)) {
                    return true
                }
            }
        } else {
            cm.activeNetworkInfo?.let {
                if (it.isConnected) {
                    return true
                }
            }
        }
        return false
    }

    /**
     * Called on the main thread after the 500 ms delay.
     */
    interface ConnectivityListener {
        fun onConnectivityChanged(connected: Boolean)
    }
}
