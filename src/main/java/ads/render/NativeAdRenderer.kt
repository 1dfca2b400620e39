/*
 * Renders a Google Mobile Ads native ad into a host ViewGroup. inflateInto inflates the layout
 * chosen by the AdSize and passes it to bindAdViews, and only then swaps it into the container, so
 * the previous contents stay in place if binding throws; every exception is caught and printed.
 * bindAdViews registers the asset views, applies AdStyle colors and drawables, hides each optional
 * asset the ad leaves null or blank, and calls setNativeAd once all views are bound.
 * sizeIconAndMargin runs last and sets the icon size and the icon container's left margin.
 */
package ads.render

import util.DisplayUtils

import ads.AdStyle
import ads.AdSize

import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageView
import android.widget.RatingBar
import android.widget.TextView

import com.google.android.gms.ads.nativead.NativeAd

import gk.AdRendererBase

import com.google.android.gms.ads.nativead.NativeAdView

import androidx.core.graphics.drawable.DrawableCompat

import app.ads3.AppIconRes
import app.ads3.NoticeDrawableRes

import com.pellezo.filereader.documenteditor.R

internal class NativeAdRenderer : AdRendererBase<NativeAd>() {
    override fun inflateInto(
        container: ViewGroup,
        adType: AdSize,
        nativeAd: NativeAd,
        style: AdStyle
    ) {
        try {
            val context = container.context ?: return
            val inflater = LayoutInflater.from(context)
            // Inflated with attachToRoot false so the view comes back unattached and is added only
            // after binding succeeds; the cast requires every AdSize layout to have a NativeAdView
            // root.
            val adView = inflater.inflate(
                adType.layoutResId, container, false
            ) as NativeAdView

            bindAdViews(nativeAd, adView, style, adType)

            // Clearing first keeps at most one ad view in the container across repeated calls.
            container.removeAllViews()
            container.addView(adView)
        } catch (e: Exception) {
            // Catches failures such as Color.parseColor rejecting a malformed style color or a
            // layout root that is not a NativeAdView; the container is then left as it was.
            e.printStackTrace()
        }
    }

    private fun bindAdViews(
        nativeAd: NativeAd,
        adView: NativeAdView,
        style: AdStyle,
        adType: AdSize
    ) {
        adView.mediaView = adView.findViewById(R.id.media)
        adView.headlineView = adView.findViewById(R.id.headline)
        adView.bodyView = adView.findViewById(R.id.body)
        adView.callToActionView = adView.findViewById(R.id.cta)
        adView.iconView = adView.findViewById(R.id.icon)
        // Price, store and advertiser are assigned only when the layout contains those ids, so
        // layouts without them leave the properties unset and the later null-safe calls skip them.
        adView.findViewById<View>(R.id.price)?.let { adView.priceView = it }
        adView.findViewById<View>(R.id.store)?.let { adView.storeView = it }
        adView.findViewById<View>(R.id.advertiser)?.let { adView.advertiserView = it }

        // Apply custom styling
        val titleView: TextView? = adView.findViewById(R.id.title)
        val titleColor = style.titleColor
        if (titleColor != null && titleView != null) {
            titleView.setTextColor(Color.parseColor(titleColor))
        }
        // Only positive resource ids are applied; zero or negative means the title keeps its own
        // background.
        if (style.titleBackgroundRes > 0) titleView?.setBackgroundResource(style.titleBackgroundRes)

        // Apply background either via image (preferred) or color
        val bgImageView: ImageView? = adView.findViewById(R.id.backgroundImage)
        // Precedence: a positive backgroundImageRes on the image view, else backgroundColor as a
        // ColorDrawable; layouts without backgroundImage instead tint the title's existing
        // background with backgroundColor.
        if (bgImageView != null) {
            val bgRes = style.backgroundImageRes
            val bgColorStr = style.backgroundColor
            if (bgRes != null && bgRes > 0) {
                bgImageView.setImageResource(bgRes)
            } else if (bgColorStr != null) {
                bgImageView.setImageDrawable(ColorDrawable(Color.parseColor(bgColorStr)))
            }
        } else if (style.backgroundColor != null && titleView != null) {
            val bg = titleView.background
            val bgColor = style.backgroundColor
            if (bg != null && bgColor != null) {
                DrawableCompat.setTint(bg, Color.parseColor(bgColor))
            }
        }

        // Apply frame/background resource when available; fallback to color
        val frame: View? = adView.findViewById<View>(R.id.frame)
        // A positive frameBackgroundRes wins; otherwise the frame gets borderColor, which must
        // parse as a color or the whole render ends in inflateInto's catch.
        if (style.frameBackgroundRes > 0) {
            frame?.setBackgroundResource(style.frameBackgroundRes)
        } else if (frame != null) {
            frame.setBackgroundColor(Color.parseColor(style.borderColor))
        }

        // Headline
        (adView.headlineView as? TextView)?.let {
            it.text = nativeAd.headline
            it.setTextColor(Color.parseColor(style.textColor))
        }

        // Body (optional)
        if (nativeAd.body.isNullOrBlank()) {
            adView.bodyView?.visibility = View.GONE
        } else {
            adView.bodyView?.visibility = View.VISIBLE
            val bodyTv = adView.bodyView as? TextView
            if (bodyTv != null) {
                bodyTv.text = nativeAd.body
                bodyTv.setTextColor(Color.parseColor(style.bodyColor))
            }
        }

        // CTA (optional)
        if (nativeAd.callToAction.isNullOrBlank()) {
            adView.callToActionView?.visibility = View.GONE
        } else {
            adView.callToActionView?.visibility = View.VISIBLE
            val ctaBtn = adView.callToActionView as? Button
            if (ctaBtn != null) {
                ctaBtn.text = nativeAd.callToAction
                ctaBtn.setTextColor(Color.parseColor(style.ctaColor))
                val ctaBgRes = style.ctaBackgroundRes
                // A nonzero ctaBackgroundRes is used as is; with 0 the drawable depends on the
                // size, secondIcon for BANNER_SMALL_LONG_CTA and firstIcon for every other size.
                ctaBtn.setBackgroundResource(
                    if (ctaBgRes != 0) ctaBgRes else if (adType == AdSize.BANNER_SMALL_LONG_CTA) NoticeDrawableRes.secondIcon else NoticeDrawableRes.firstIcon
                )
            }
        }

        // Icon (optional)
        if (nativeAd.icon == null) {
            adView.iconView?.visibility = View.GONE
        } else {
            val iconIv = adView.iconView as? ImageView
            if (iconIv != null) {
                iconIv.setImageDrawable(nativeAd.icon?.drawable)
            }
            adView.iconView?.visibility = View.VISIBLE
        }

        // Price (optional)
        if (nativeAd.price.isNullOrBlank()) {
            adView.priceView?.visibility = View.GONE
        } else {
            adView.priceView?.visibility = View.VISIBLE
            val priceTv = adView.priceView as? TextView
            if (priceTv != null) {
                priceTv.text = nativeAd.price
                priceTv.setTextColor(Color.parseColor(style.priceColor))
            }
        }

        // Store (optional)
        if (nativeAd.store.isNullOrBlank()) {
            adView.storeView?.visibility = View.GONE
        } else {
            adView.storeView?.visibility = View.VISIBLE
            val storeTv = adView.storeView as? TextView
            if (storeTv != null) {
                storeTv.text = nativeAd.store
                storeTv.setTextColor(Color.parseColor(style.storeColor))
            }
        }

        // Star rating (optional)
        if (nativeAd.starRating == null || nativeAd.starRating == 0.0) {
            adView.starRatingView?.visibility = View.GONE
        } else {
            val ratingBar = adView.starRatingView as? RatingBar
            ratingBar?.rating = nativeAd.starRating?.toFloat() ?: 0f
            adView.starRatingView?.visibility = View.VISIBLE
        }

        // Advertiser (optional)
        if (nativeAd.advertiser.isNullOrBlank()) {
            adView.advertiserView?.visibility = View.GONE
        } else {
            adView.advertiserView?.visibility = View.VISIBLE
            val adverTv = adView.advertiserView as? TextView
            if (adverTv != null) {
                adverTv.text = nativeAd.advertiser
                // Advertiser text reuses bodyColor, as there is no separate advertiser color in
                // the style here.
                adverTv.setTextColor(Color.parseColor(style.bodyColor))
            }
        }

        // Called after every asset view is assigned and filled, so the SDK sees the final set of
        // views when it registers the ad.
        adView.setNativeAd(nativeAd)

        // Ensure final size of icon and left margin is set (handles all cases above)
        sizeIconAndMargin(adView)
    }

    /**
     * Ensure icon size and left margin are applied in a single place.
     * Rules:
     * - If `iconContainer` exists, the icon is sized and the container's left margin is set relative to the icon size.
     * - While adjusting, the `frame` is hidden to avoid transient bad layout states, then restored.
     */
    private fun sizeIconAndMargin(adView: NativeAdView) {
        val iconSizePx = DisplayUtils.dpToPx(50f, adView.context)
        val icon: ImageView? = adView.findViewById(R.id.icon)
        // The frame is always VISIBLE when this method returns, whatever its visibility was
        // before, and with no iconContainer this hide-and-restore is the only effect.
        val frame: View? = adView.findViewById(R.id.frame)
        // hide frame during layout adjustments to avoid invisible/clipped content
        frame?.visibility = View.INVISIBLE

    // container used for the left margin
    val container: View? = adView.findViewById(R.id.iconContainer)
        // Worked case: with the icon GONE the size becomes 0, so the container's left margin is
        // just the logoIcon dimension, e.g. 0 + 8px = 8px; with the icon present it is the 50dp
        // pixel size plus that dimension.
        var targetSize = iconSizePx
        // If no icon is visible, set effective size to 0 so other UI doesn't reserve a left gap.
        if (container != null) {
            if (icon?.visibility == View.GONE) {
                targetSize = 0
            }

            // resize icon only when present
            if (icon != null) {
                // Only existing layout params are changed, and requestLayout makes the new size
                // take effect.
                icon.layoutParams?.apply {
                    width = targetSize
                    height = targetSize
                }
                icon.requestLayout()
            }

            // apply margin to the container; if no icon, only the extra dimen remains
            val containerLp = container.layoutParams as? ViewGroup.MarginLayoutParams
            if (containerLp != null) {
                containerLp.leftMargin = targetSize + adView.context.resources.getDimensionPixelSize(AppIconRes.logoIcon)
                // marginStart is given the same value so start-relative layouts get the same
                // offset.
                containerLp.marginStart = containerLp.leftMargin
            }
            container.requestLayout()
        }

        // restore frame visibility after adjustments
        frame?.visibility = View.VISIBLE
    }
}
