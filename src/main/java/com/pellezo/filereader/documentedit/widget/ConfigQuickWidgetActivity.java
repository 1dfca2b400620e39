/*
 * Finishes widget setup and saves the configuration for one widget id. The id comes from the
 * launching intent or, when the intent has none, is the last id found for QuickWidgetProvider.
 * With no id at all the activity shows a failure toast and closes.
 */
package com.pellezo.filereader.documentedit.widget;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.pellezo.filereader.documenteditor.R;

import app.files.ToastUtils;

import app.appwidget.WidgetConfigHelper;

import kotlin.collections.CollectionsKt;

public final class ConfigQuickWidgetActivity extends AppCompatActivity {
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        WidgetConfigHelper helper = WidgetConfigHelper.INSTANCE;
        if (helper.isWidgetIdMissing(getIntent())) {
            // lastOrNull gives null for an empty id list, which leads to the failure branch.
            Integer last = CollectionsKt.lastOrNull(helper.getWidgetIds(this, QuickWidgetProvider.class));
            if (last != null) {
                bindWidget(last);
            } else {
                ToastUtils.showSingleToast(this, getString(R.string.zui_label_failed));
                finish();
            }
        } else {
            int widgetId = helper.getWidgetId(getIntent());
            bindWidget(widgetId);
        }
    }

    public final void bindWidget(int appWidgetId) {
        WidgetConfigHelper.INSTANCE.saveWidgetConfig(this, appWidgetId);
    }
}
