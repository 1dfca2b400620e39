/*
 * Answers, each time it is invoked, whether SubscriptionConfig says ads should show;
 * DevelopmentToolsActivity hands the single shared INSTANCE to AdStateStore.
 */
package com.pellezo.filereader.documentedit.screens.tools;

import app.billing.SubscriptionConfig;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

public final class NativeInterProvider extends Lambda<Boolean> implements Function0<Boolean> {
    public static final NativeInterProvider INSTANCE = new NativeInterProvider();

    public NativeInterProvider() {
        super(0);
    }

    @Override
    public final Boolean invoke() {
        return Boolean.valueOf(SubscriptionConfig.shouldShowAds());
    }
}
