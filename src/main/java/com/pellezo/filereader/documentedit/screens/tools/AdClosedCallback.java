/*
 * Adapts an AdEventListener to a Kotlin Boolean callback: onAdHidden sets the shared flag, and
 * onAdDisplayed passes the flag's current value to onAdClosed.
 */
package com.pellezo.filereader.documentedit.screens.tools;

import ads.AdEventListener;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Ref;

public final class AdClosedCallback implements AdEventListener {
    public final Function1<Boolean, Unit> onAdClosed;
    public final Ref.BooleanRef closedFlag;

    public AdClosedCallback(Function1<? super Boolean, Unit> onAdClosed, Ref.BooleanRef closedFlag) {
        this.onAdClosed = (Function1<Boolean, Unit>) onAdClosed;
        this.closedFlag = closedFlag;
    }

    @Override
    public void onAdDisplayed() {
        // Passes false unless onAdHidden has already run on the same flag.
        this.onAdClosed.invoke(Boolean.valueOf(this.closedFlag.element));
    }

    @Override
    public void onAdHidden() {
        this.closedFlag.element = true;
    }
}
