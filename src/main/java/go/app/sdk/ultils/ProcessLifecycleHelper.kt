package go.app.sdk.ultils

import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.ProcessLifecycleOwner

/** Runs callbacks when the whole app moves to the foreground or to the background. */
object ProcessLifecycleHelper {
    /**
     * [callback] runs on every move to the foreground (not the first one when [skipFirst]),
     * [background] on every move to the background.
     */
    fun observe(skipFirst: Boolean = false, callback: () -> Unit, background: (() -> Unit)? = null) {
        ProcessLifecycleOwner.get().lifecycle.addObserver(object : DefaultLifecycleObserver {
            // addObserver delivers onStart at once if the app is already started. This
            // per-observer flag lets only that first start pass.
            private var skip = skipFirst

            override fun onStart(owner: LifecycleOwner) {
                if (skip) skip = false else callback()
            }

            override fun onStop(owner: LifecycleOwner) {
                background?.invoke()
            }
        })
    }
}
