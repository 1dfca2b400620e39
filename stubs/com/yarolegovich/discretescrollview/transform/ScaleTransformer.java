// Stand-in for discrete-scrollview's ScaleTransformer (com.yarolegovich:discrete-scrollview,
// not served here): the centred item at the maximum scale, shrinking linearly to the minimum
// one item away.
package com.yarolegovich.discretescrollview.transform;

import android.view.View;

public class ScaleTransformer implements DiscreteScrollItemTransformer {
    private float maxScale = 1f;
    private float minMinusMax = -0.2f;

    @Override
    public void transformItem(View item, float position) {
        float scale = maxScale + minMinusMax * Math.abs(position);
        // The pivot is always the item's centre here; the library's builder also lets the pivot be
        // set, with the centre as its default.
        item.setPivotX(item.getWidth() / 2f);
        item.setPivotY(item.getHeight() / 2f);
        item.setScaleX(scale);
        item.setScaleY(scale);
    }

    public static class Builder {
        private final ScaleTransformer transformer = new ScaleTransformer();
        private float minScale = 0.8f;

        public Builder setMaxScale(float scale) {
            transformer.maxScale = scale;
            return this;
        }

        public Builder setMinScale(float scale) {
            minScale = scale;
            return this;
        }

        public ScaleTransformer build() {
            transformer.minMinusMax = minScale - transformer.maxScale;
            return transformer;
        }
    }
}
