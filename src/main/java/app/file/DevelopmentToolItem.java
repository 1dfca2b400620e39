/*
 * Immutable value that pairs an icon resource id and a label resource id with a callback that
 * opens a tool for a given Context; equals, hashCode and toString all cover the three fields.
 */
package app.file;

import android.content.Context;

import kotlin.jvm.internal.Intrinsics;

import androidx.core.util.Consumer;

public final class DevelopmentToolItem {

    public final int icon;

    public final int label;
    public final Consumer<Context> launcher;

    public DevelopmentToolItem(int icon, int label, Consumer<Context> launcher) {
        // A null launcher throws here, so hashCode can call launcher.hashCode() without a null
        // check.
        Intrinsics.checkNotNullParameter(launcher, "launcher");

        this.icon = icon;
        this.label = label;
        this.launcher = launcher;
    }

    public final int getIcon() {
        return icon;
    }

    public final int getLabel() {
        return label;
    }

    public final Consumer<Context> getLauncher() {
        return launcher;
    }

    @Override
    public boolean equals(Object other) {
        if (this == other) {
            return true;
        } else if (!(other instanceof DevelopmentToolItem)) {
            return false;
        } else {
            DevelopmentToolItem that = (DevelopmentToolItem)other;
            if (this.icon != that.icon) {
                return false;
            } else if (this.label != that.label) {
                return false;
            } else {
                // The launcher is compared by its own equals, so two items with equal ids but
                // separately built callbacks may count as different.
                return Intrinsics.areEqual(this.launcher, that.launcher);
            }
        }
    }

    @Override
    public int hashCode() {
        // Uses the usual multiply-by-31 mix in field order; for icon 1 and label 2 the partial
        // result is 1*31+2 = 33 before the launcher hash is mixed in.
        int result = this.icon;
        result = result * 31 + this.label;
        result = result * 31 + this.launcher.hashCode();
        return result;
    }

    @Override
    public String toString() {
        return "DevelopmentToolItem(icon=" + this.icon + ", label=" + this.label + ", launcher=" + this.launcher + ")";
    }
}
