/*
 * Routes the system back press for a fragment to a caller-supplied action. The callback is bound
 * to the fragment's view lifecycle, so it is removed with the view and must be registered once the
 * view exists.
 */
package devtools;

import androidx.activity.OnBackPressedCallback;
import androidx.fragment.app.Fragment;

import kotlin.jvm.functions.Function0;

import kotlin.jvm.internal.Intrinsics;

import kotlin.Unit;

public final class FragmentBackKt {
    public static final void registerBackHandler(Fragment fragment, final Function0<Unit> onBack) {
        Intrinsics.checkNotNullParameter(fragment, "<this>");
        Intrinsics.checkNotNullParameter(onBack, "func");
        // Enabled from the start, so while the view lives it takes over back handling.
        fragment.requireActivity().getOnBackPressedDispatcher().addCallback(fragment.getViewLifecycleOwner(), new OnBackPressedCallback(true) {
            @Override
            public void handleOnBackPressed() {
                onBack.invoke();
            }
        });
    }
}
