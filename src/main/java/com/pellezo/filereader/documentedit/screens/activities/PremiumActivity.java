/*
 * Builds the premium offer screen: a feature list, one selectable row per product from
 * PurchaseManager, and buttons that buy the selected product, restore purchases or open the terms.
 * The first product row is selected as the rows are added, and a tap moves the selection, so the
 * buy button acts on the one highlighted row. BillingManager's observer finishes the screen when a
 * result reports premium. A listener passed to the 3-argument start is told once, from onDestroy,
 * when the screen finishes.
 */
package com.pellezo.filereader.documentedit.screens.activities;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.pellezo.filereader.documenteditor.R;
import com.pellezo.filereader.documentedit.screens.custom_view.PurchaseItemView;

import ads.AdCloseListener;
import app.billing.BillingManager;
import app.billing.SubscriptionConfig;
import app.pages.PremiumFeatureAdapter;
import billing.ProductInfo;
import purchase.PurchaseManager;

/**
 * The premium offer: what premium brings, the products the store offers, buy and restore. It
 * closes by itself once the user is premium.
 */
public class PremiumActivity extends AppCompatActivity {
    /**
     * Carries a string resource id for the title; when it is absent, onCreate falls back to
     * premium_title.
     */
    private static final String EXTRA_TITLE = "title";
    /** Told when the offer closes; set by the 3-argument start. */
    private static AdCloseListener closeListener;

    /**
     * The highlighted product row. It stays null when PurchaseManager returns no products, and
     * then the buy button only shows the unavailable toast.
     */
    private PurchaseItemView selected;

    public static void launch(Context context) {
        start(context);
    }

    public static void start(Context context) {
        context.startActivity(new Intent(context, PremiumActivity.class));
    }

    /**
     * The listener goes into a static field before the screen starts, so only the listener from
     * the latest call is kept.
     */
    public static void start(Context context, int titleRes, AdCloseListener listener) {
        closeListener = listener;
        context.startActivity(new Intent(context, PremiumActivity.class).putExtra(EXTRA_TITLE, titleRes));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_premium);
        ((TextView) findViewById(R.id.tvPremiumTitle)).setText(getIntent().getIntExtra(EXTRA_TITLE, R.string.premium_title));

        RecyclerView features = findViewById(R.id.rvFeatures);
        features.setLayoutManager(new LinearLayoutManager(this));
        features.setAdapter(new PremiumFeatureAdapter(this));

        LinearLayout products = findViewById(R.id.llProducts);
        for (ProductInfo product : PurchaseManager.getProducts()) {
            PurchaseItemView item = new PurchaseItemView(this, null);
            // The label depends on the product id. An id in SUBSCRIPTION_IDS that ends in
            // "monthly" gets the monthly label, any other subscription gets the yearly label, and
            // an id outside the set gets the lifetime label. For example, "pro_monthly" outside
            // the set is still shown as lifetime.
            boolean subscription = SubscriptionConfig.SUBSCRIPTION_IDS.contains(product.getProductId());
            item.setData(new PurchaseItemView.PurchaseData(getString(R.string.premium_title),
                    getString(!subscription ? R.string.premium_lifetime
                            : product.getProductId().endsWith("monthly") ? R.string.premium_monthly : R.string.premium_yearly),
                    product, 0, 0f, null));
            item.setOnClickListener(v -> select(item));
            products.addView(item);
            // Only the first row is selected here, because selected is no longer null after that.
            if (selected == null) {
                select(item);
            }
        }

        findViewById(R.id.btnClose).setOnClickListener(v -> finish());
        findViewById(R.id.btnSubscribe).setOnClickListener(v -> {
            // The same toast covers both cases: no row is selected, or purchase returns false for
            // the selected product id.
            if (selected == null || !PurchaseManager.purchase(this, selected.getItem().getProductId())) {
                Toast.makeText(this, R.string.premium_unavailable, Toast.LENGTH_LONG).show();
            }
        });
        findViewById(R.id.btnRestore).setOnClickListener(v -> PurchaseManager.restore());
        findViewById(R.id.tvTerms).setOnClickListener(v -> SubscriptionConfig.openTermsOfUse(this));
        // Observed with this activity as owner. When the result turns premium, the screen
        // finishes, and that also leads to the close listener in onDestroy.
        BillingManager.observer.observe(this, result -> {
            if (result.isPremium()) {
                finish();
            }
        });
    }

    /**
     * The previous row's highlight is cleared before the new row is marked, so at most one row
     * shows as selected.
     */
    private void select(PurchaseItemView item) {
        if (selected != null) {
            selected.setSelected(false);
        }
        selected = item;
        item.setSelected(true);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // isFinishing tells a real close apart from a destroy for recreation, so rotating the
        // screen does not notify the listener. The field is cleared before the call, so the
        // listener runs at most once.
        if (isFinishing() && closeListener != null) {
            AdCloseListener listener = closeListener;
            closeListener = null;
            listener.onAdClosed();
        }
    }
}
