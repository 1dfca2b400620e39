/*
 * Shows one purchasable product as a card. The constructor picks one of two layouts, and setData
 * fills in the title, type, price and a secondary line from a PurchaseData value. For the
 * secondary line, a trial-length text comes first, then the caller's subtitle, then a
 * struck-through raised price that formatPrice builds from the product price and the discount
 * fraction. setData also stores the product so getItem returns the last one shown, and setSelected
 * recolors the type text. Child views are looked up lazily, so the layout must be inflated before
 * any setter touches them.
 */
package com.pellezo.filereader.documentedit.screens.custom_view;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import billing.ProductInfo;

import com.pellezo.filereader.documenteditor.R;

import java.text.NumberFormat;
import java.util.Currency;

import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.Pair;
import kotlin.TuplesKt;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Intrinsics;
import kotlin.text.StringsKt;


import app.files.Disposables;

public final class PurchaseItemView extends FrameLayout {

    /**
     * Written only by setData; null until the first call.
     */
    public ProductInfo item;

    public final Lazy titleView;

    public final Lazy typeView;

    public final Lazy priceView;

    public final Lazy originalPriceView;

    /**
     * Immutable value for one card; title, type and item are checked non-null, while subTitle may
     * be null.
     */
    public static final class PurchaseData {

        public final String title;

        public final String type;

        public final ProductInfo item;

        /**
         * Trial length in days; any value above zero wins over both subtitle and discount.
         */
        public final int trial;

        /**
         * Fraction added on top of the price for the struck-through figure; for example, 0.5 shows
         * 150% of the price.
         */
        public final float off;

        public final String subTitle;

        public PurchaseData(String title, String type, ProductInfo item, int trialDays, float discount, String subTitle) {
            Intrinsics.checkNotNullParameter(title, "title");
            Intrinsics.checkNotNullParameter(type, "type");
            Intrinsics.checkNotNullParameter(item, "item");
            this.title = title;
            this.type = type;
            this.item = item;
            this.trial = trialDays;
            this.off = discount;
            this.subTitle = subTitle;
        }

        public final ProductInfo getItem() {
            return this.item;
        }

        public final float getOff() {
            return this.off;
        }

        public final String getSubTitle() {
            return this.subTitle;
        }

        public final String getTitle() {
            return this.title;
        }

        public final int getTrial() {
            return this.trial;
        }

        @Override
        public boolean equals(Object obj) {
            if (this == obj) {
                return true;
            }
            if (!(obj instanceof PurchaseData)) {
                return false;
            }
            PurchaseData purchaseData = (PurchaseData) obj;
            if (!Intrinsics.areEqual(this.title, purchaseData.title)) {
                return false;
            }
            if (!Intrinsics.areEqual(this.type, purchaseData.type)) {
                return false;
            }
            if (!Intrinsics.areEqual(this.item, purchaseData.item)) {
                return false;
            }
            if (this.trial != purchaseData.trial) {
                return false;
            }
            // Float.compare counts NaN as equal to NaN and 0.0 as different from -0.0, which
            // matches floatToIntBits in hashCode.
            if (Float.compare(this.off, purchaseData.off) != 0) {
                return false;
            }
            if (!Intrinsics.areEqual(this.subTitle, purchaseData.subTitle)) {
                return false;
            }
            return true;
        }

        public final String getType() {
            return this.type;
        }

        @Override
        public int hashCode() {
            // Folds the fields with a multiplier of 31 in declaration order; only subTitle can be
            // null, and then it adds 0.
            int iHashCode = ((((((((this.title.hashCode() * 31) + this.type.hashCode()) * 31) + this.item.hashCode()) * 31) + this.trial) * 31) + Float.floatToIntBits(this.off)) * 31;
            String str = this.subTitle;
            return iHashCode + (str == null ? 0 : str.hashCode());
        }

        @Override
        public String toString() {
            return "Data(title=" + this.title + ", type=" + this.type + ", item=" + this.item + ", trial=" + this.trial + ", off=" + this.off + ", subTitle=" + this.subTitle + ")";
        }
    }

    public PurchaseItemView(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        int i;
        Intrinsics.checkNotNullParameter(context, "context");
        // The lazies are created before inflation but only resolve on first access, which comes
        // after the inflate call below.
        this.titleView = LazyKt.lazy(new Function0<TextView>() {

            @Override
            public final TextView invoke() {
                return findViewById(R.id.tvTitle);
            }
        });
        this.typeView = LazyKt.lazy(new Function0<TextView>() {

            @Override
            public final TextView invoke() {
                return findViewById(R.id.tvType);
            }
        });
        this.priceView = LazyKt.lazy(new Function0<TextView>() {

            @Override
            public final TextView invoke() {
                return findViewById(R.id.tvPrice);
            }
        });
        this.originalPriceView = LazyKt.lazy(new Function0<TextView>() {

            @Override
            public final TextView invoke() {
                return findViewById(R.id.tvOriginalPrice);
            }
        });
        if (attributeSet != null) {
            TypedArray typedArrayObtainAttributes = context.getResources().obtainAttributes(attributeSet, R.styleable.PurchaseItemView);
            // The itemStyle attribute picks the layout. Only the value 2 selects the st2 layout; any
            // other value, or no attributes, selects st1.
            i = typedArrayObtainAttributes.getInt(R.styleable.PurchaseItemView_itemStyle, 0);
            typedArrayObtainAttributes.recycle();
        } else {
            i = 0;
        }
        // Inflating with this view as root attaches the layout here, so the lazy lookups find
        // their children inside it.
        LayoutInflater.from(context).inflate(i == 2 ? R.layout.layout_purchase_item_view_st2 : R.layout.layout_purchase_item_view_st1, this);
    }

    // Price raised by the given fraction, formatted in the item's currency.
    public final String formatPrice(ProductInfo productInfo, float f) {
        Double dB = productInfo.getPriceAmount();
        // A missing amount counts as zero, so the result is zero formatted in the currency.
        double dDoubleValue = dB != null ? dB.doubleValue() : 0.0d;
        // An unrecognized currency code makes Currency.getInstance throw, and the exception then
        // passes up out of setData.
        Currency currency = Currency.getInstance(productInfo.getPriceCurrencyCode());
        Intrinsics.checkNotNullExpressionValue(currency, "getInstance(item.priceCurrencyCode)");
        // The default locale still decides symbol placement and separators; only the currency is
        // overridden.
        NumberFormat currencyInstance = NumberFormat.getCurrencyInstance();
        currencyInstance.setCurrency(currency);
        // Example: amount 8.0 and f 0.25 give 8.0 + 2.0 = 10.0, while f 0 gives the plain price.
        String str = currencyInstance.format(dDoubleValue + f * dDoubleValue);
        Intrinsics.checkNotNullExpressionValue(str, "numberFormat.format(originalPrice)");
        return str;
    }

    public final void setData(PurchaseData data) {
        Pair pairOf;
        Intrinsics.checkNotNullParameter(data, "data");
        this.item = data.getItem();
        getTvTitle().setText(data.getTitle());
        getTvType().setText(data.getType());
        TextView tvPrice = getTvPrice();
        // A null formatted price leaves the price text empty instead of showing the word null.
        String strA = data.getItem().getFormattedPrice();
        if (strA == null) {
            strA = "";
        }
        tvPrice.setText(strA);
        // Builds a pair of text and strike-through flag. For example, trial 7 gives the trial
        // string formatted with 7, not struck. With trial 0, a blank subtitle and off 0.25 on a
        // price of 8.0, it gives 10.0 struck through. A non-blank subtitle is shown plain.
        if (data.getTrial() > 0) {
            pairOf = TuplesKt.to(getContext().getString(R.string.text_format_trial, Integer.valueOf(data.getTrial())), Boolean.FALSE);
        } else {
            String subTitle = data.getSubTitle();
            // Blank means empty or whitespace only, so such a subtitle falls through to the
            // computed price.
            if (subTitle == null || StringsKt.isBlank(subTitle)) {
                pairOf = TuplesKt.to(formatPrice(data.getItem(), data.getOff()), Boolean.TRUE);
            } else {
                pairOf = TuplesKt.to(data.getSubTitle(), Boolean.FALSE);
            }
        }
        CharSequence text = (CharSequence) pairOf.getFirst();
        boolean zBooleanValue = ((Boolean) pairOf.getSecond()).booleanValue();
        getTvOriginalPrice().setText(text);
        // The flag is true only for the computed discounted price.
        Disposables.setStrikeThrough(getTvOriginalPrice(), zBooleanValue);
    }

    @Override
    public void setSelected(boolean selected) {
        super.setSelected(selected);
        getTvType().setTextColor(ContextCompat.getColor(getContext(), selected ? R.color.colorBlack : R.color.color_primary_text));
    }

    /**
     * Each getter unwraps its lazy; the not-null check throws if the id is missing from the
     * inflated layout.
     */
    private final TextView getTvOriginalPrice() {
        Object value = this.originalPriceView.getValue();
        Intrinsics.checkNotNullExpressionValue(value, "<get-tvOriginalPrice>(...)");
        return (TextView) value;
    }

    private final TextView getTvPrice() {
        Object value = this.priceView.getValue();
        Intrinsics.checkNotNullExpressionValue(value, "<get-tvPrice>(...)");
        return (TextView) value;
    }

    private final TextView getTvTitle() {
        Object value = this.titleView.getValue();
        Intrinsics.checkNotNullExpressionValue(value, "<get-tvTitle>(...)");
        return (TextView) value;
    }

    private final TextView getTvType() {
        Object value = this.typeView.getValue();
        Intrinsics.checkNotNullExpressionValue(value, "<get-tvType>(...)");
        return (TextView) value;
    }

    /**
     * Returns the product from the last setData call, or null before any.
     */
    public final ProductInfo getItem() {
        return this.item;
    }
}
