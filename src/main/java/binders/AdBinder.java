/*
 * Groups the pieces for a slot whose ad failed. Target wraps the TextView that fills the slot,
 * Target.Factory builds that view at a given pixel height, and Params carries the target with its
 * colours and padding. These classes only hold values and set no colour on the view.
 */
package binders;

import android.content.Context;
import android.widget.TextView;

/**
 * The box a native slot shows when its ad fails to load.
 */
public final class AdBinder {

    /** The view that fills the slot. */
    public static final class Target {
        /**
         * A shared factory, so callers need not build their own.
         */
        public static final Factory DEFAULT = new Factory();
        public final TextView view;

        Target(TextView view) {
            this.view = view;
        }

        public static final class Factory {
            public final Target create(Context context, int heightPx) {
                TextView view = new TextView(context);
                // setHeight takes pixels, so callers convert dp before calling; for example, 100
                // dp at density 3 is 300.
                view.setHeight(heightPx);
                return new Target(view);
            }
        }
    }

    public static final class Params {
        public final Target target;
        public final String backgroundColor;
        public final int padding;
        public final String textColor;
        public final String bodyColor;

        public Params(Target target, String backgroundColor, int padding, String textColor, String bodyColor) {
            this.target = target;
            this.backgroundColor = backgroundColor;
            this.padding = padding;
            this.textColor = textColor;
            this.bodyColor = bodyColor;
        }
    }
}
