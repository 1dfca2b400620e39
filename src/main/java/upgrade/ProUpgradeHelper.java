/*
 * Hides the buy-pro title and subtitle, makes the buy-pro layout clickable only when isPro is
 * false, and then makes five calls on ConfigOptions.a() with fixed boolean values.
 */
package upgrade;

import android.view.View;

import com.artifex.solib.ConfigOptions;
import com.artifex.sonui.m_2;

import c4.ResourceIds;

public class ProUpgradeHelper {

    public static void applyProState(m_2 explorerActivity, boolean isPro) {
        int resBuyProTitle = ResourceIds.getId("buyProTitle");
        if (explorerActivity.findViewById(resBuyProTitle) != null) {
            explorerActivity.findViewById(resBuyProTitle).setVisibility(View.GONE);
            // The subtitle is looked up only when the title view exists.
            explorerActivity.findViewById(ResourceIds.getId("buyProSubtitle"))
                    .setVisibility(View.GONE);
        }
        int resBuyProLayout = ResourceIds.getId("buyProLayout");
        if (explorerActivity.findViewById(resBuyProLayout) != null) {
            explorerActivity.findViewById(resBuyProLayout).setClickable(!isPro);
        }
        // These five calls run the same way whatever the value of isPro.
        ConfigOptions.a().t(false);
        ConfigOptions.a().u(false);
        ConfigOptions.a().v(false);
        ConfigOptions.a().w(false);
        ConfigOptions.a().x(true);
    }
}
