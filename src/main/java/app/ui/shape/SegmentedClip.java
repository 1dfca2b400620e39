/*
 * Builds a clip made of several equal pie wedges around the view's centre that all grow clockwise
 * together with progress, optionally turned into holes in a full-view rectangle, and sets it on
 * the host before redrawing.
 */
package app.ui.shape;

import android.graphics.Path;
import android.graphics.RectF;

import app.pageview.Annotation;
import app.pageview.PageHost;

public class SegmentedClip extends ShapeClip {
    public SegmentedClip(int type, boolean isAnimOut, int duration, Annotation pageHost) {
        super(type, isAnimOut, duration, pageHost);
    }

    @Override
    public void updateClip(float progress) {
        Path clipPath = new Path();
        if (animationMode == 1) {
            // The full rectangle is wound counter-clockwise against the clockwise wedges. Under
            // the default winding fill the wedges cancel it out, so in mode 1 they become holes.
            clipPath.addRect(0, 0, viewWidth, viewHeight, Path.Direction.CCW);
        }

        // A diagonal-length radius makes the wedges reach past every corner of the view.
        int radius = (int) Math.sqrt(viewHeight * viewHeight + viewWidth * viewWidth);
        RectF oval = new RectF(viewWidth / 2 - radius, viewHeight / 2 - radius, viewWidth / 2 + radius, viewHeight / 2 + radius);

        // The direction value doubles as the number of pie segments
        switch (direction) {
            case 2:
                addSegments(2, clipPath, oval, progress);
                break;
            case 3:
                addSegments(3, clipPath, oval, progress);
                break;
            case 8:
                addSegments(8, clipPath, oval, progress);
                break;
            case 4:
                addSegments(4, clipPath, oval, progress);
                break;
            case 1:
                addSegments(1, clipPath, oval, progress);
                break;
        }
        PageHost pageHost = hostView;
        if (pageHost != null) {
            pageHost.setClipPath(clipPath);
            hostView.invalidate();
        }
    }

    /**
     * Each wedge starts at i * step - 90 and sweeps step * progress. With count 4 and progress
     * 0.5, wedges begin at -90, 0, 90 and 180 and each sweeps 45 degrees. The integer division
     * makes count 3 give 120-degree steps. The 0.05 subtraction keeps each sweep slightly short of
     * a full step.
     */
    public final void addSegments(int count, Path clipPath, RectF oval, float progress) {
        for (int i = 0; i < count; i++) {
            int step = 360 / count;
            clipPath.moveTo(oval.centerX(), oval.centerY());
            clipPath.arcTo(oval, i * step - 90, (step * progress) - 0.05F);
            clipPath.lineTo(oval.centerX(), oval.centerY());
        }
    }
}
