/*
 * Groups the pieces for a slot whose ad is still loading. Target wraps the TextView that fills the
 * slot, Target.Factory builds that view at a given pixel height, and Params carries the target,
 * its colours, padding and a shadow switch with its colour. These classes only hold values and set
 * nothing on the view.
 */
package binders;

import android.content.Context;
import android.widget.TextView;

/**
 * The grey box a native slot shows while its ad loads.
 */
public final class PlaceholderBinder {

    /** The view that fills the slot. */
    public static final class Target {
        public static final Factory DEFAULT = new Factory();
        public final TextView view;

        Target(TextView view) {
            this.view = view;
        }

        public static final class Factory {
            public final Target create(Context context, int heightPx) {
                TextView view = new TextView(context);
                // Height in pixels: for example, 120 dp at density 2 is 240.
                view.setHeight(heightPx);
                return new Target(view);
            }
        }
    }

    public static final class Params {
        public final Target target;
        public final String backgroundColor;
        public final int padding;
        public final String bodyColor;
        public final String shadowColor;
        /**
         * Switches the shadow; shadowColor is stored whether or not this is set.
         */
        public final boolean shadow;

        public Params(Target target, String backgroundColor, int padding, String bodyColor, String shadowColor, boolean shadow) {
            this.target = target;
            this.backgroundColor = backgroundColor;
            this.padding = padding;
            this.bodyColor = bodyColor;
            this.shadowColor = shadowColor;
            this.shadow = shadow;
        }
    }
}
