// Stand-in for zhpan BannerViewPager's DrawableIndicator (io.github.zhpanvip:bannerviewpager,
// not served here): one drawable per page of a ViewPager2, the current page's in the checked
// drawable, drawn in a row with the given gap (px).
package com.zhpan.bannerview.indicator;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;

import androidx.core.content.ContextCompat;
import androidx.viewpager2.widget.ViewPager2;

public class DrawableIndicator extends View {
    private int gap;
    private Drawable normal;
    private Drawable checked;
    private int pageCount;
    private int current;

    public DrawableIndicator(Context context) {
        super(context);
    }

    public DrawableIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public DrawableIndicator(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public DrawableIndicator setIndicatorGap(int gap) {
        this.gap = gap;
        requestLayout();
        return this;
    }

    public DrawableIndicator setIndicatorDrawable(int normalRes, int checkedRes) {
        normal = ContextCompat.getDrawable(getContext(), normalRes);
        checked = ContextCompat.getDrawable(getContext(), checkedRes);
        requestLayout();
        return this;
    }

    public void setupWithViewPager(ViewPager2 viewPager) {
        pageCount = viewPager.getAdapter() == null ? 0 : viewPager.getAdapter().getItemCount();
        current = viewPager.getCurrentItem();
        viewPager.registerOnPageChangeCallback(new ViewPager2.OnPageChangeCallback() {
            @Override
            public void onPageSelected(int position) {
                current = position;
                invalidate();
            }
        });
        requestLayout();
    }

    private int itemWidth() {
        return Math.max(width(normal), width(checked));
    }

    private static int width(Drawable d) {
        return d == null ? 0 : Math.max(d.getIntrinsicWidth(), 0);
    }

    private static int height(Drawable d) {
        return d == null ? 0 : Math.max(d.getIntrinsicHeight(), 0);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int w = pageCount == 0 ? 0 : pageCount * itemWidth() + (pageCount - 1) * gap;
        int h = Math.max(height(normal), height(checked));
        setMeasuredDimension(resolveSize(w + getPaddingLeft() + getPaddingRight(), widthMeasureSpec),
                resolveSize(h + getPaddingTop() + getPaddingBottom(), heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int x = getPaddingLeft();
        for (int i = 0; i < pageCount; i++) {
            Drawable d = i == current ? checked : normal;
            if (d != null) {
                int top = getPaddingTop() + (getHeight() - getPaddingTop() - getPaddingBottom() - height(d)) / 2;
                d.setBounds(x, top, x + width(d), top + height(d));
                d.draw(canvas);
            }
            x += itemWidth() + gap;
        }
    }
}
