/*
 * Lets fragments and activities collect a Flow in their lifecycle scope once STARTED;
 * collectLatest cancels an unfinished action when a newer value arrives.
 */
package app.animation

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.lifecycleScope
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.flow.stateIn

// Fragment: viewLifecycleOwner, STARTED
fun <T> Fragment.collect(flow: Flow<T>, action: suspend (T) -> Unit) {
    // The view lifecycle ends collection when the fragment's view is destroyed.
    viewLifecycleOwner.lifecycleScope.launchWhenStarted {
        flow.collectLatest(action)
    }
}

// Activity: default owner, STARTED
fun <T> FragmentActivity.collect(flow: Flow<T>, action: suspend (T) -> Unit) {
    lifecycleScope.launchWhenStarted {
        flow.collectLatest(action)
    }
}

// Fragment: viewLifecycleOwner, STARTED, collected as a StateFlow
fun <T> Fragment.collectAsState(flow: Flow<T>, action: suspend (T) -> Unit) {
    viewLifecycleOwner.lifecycleScope.launchWhenStarted {
        // The suspending stateIn waits for the first emission, then keeps the latest value while
        // the view scope lives.
        flow.stateIn(viewLifecycleOwner.lifecycleScope).collectLatest(action)
    }
}
