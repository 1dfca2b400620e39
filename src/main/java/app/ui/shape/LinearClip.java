/*
 * Builds a rectangular clip that grows from one edge of the host view as progress goes from 0 to
 * 1, and passes it to the host's setClipPath before requesting a redraw.
 */
package app.ui.shape;

import android.graphics.Path;

import app.pageview.Annotation;
import app.pageview.PageHost;

public class LinearClip extends ShapeClip {
    public LinearClip(int type, boolean isAnimOut, int duration, Annotation pageHost) {
        super(type, isAnimOut, duration, pageHost);
        // Set after the superclass constructor, so a new clip uses the top-edge case unless
        // direction is changed later.
        direction = 1;
    }

    @Override
    public void updateClip(float progress) {
        Path clipPath;
        // Both sizes are truncated to whole pixels; for example, a 400-pixel width at progress
        // 0.25 gives a clipWidth of 100.
        int clipHeight = (int) (viewHeight * progress);
        int clipWidth = (int) (viewWidth * progress);
        clipPath = new Path();
        if (animationMode == 1) {
            // The full view rectangle is wound counter-clockwise and the growing rectangle
            // clockwise. Under Path's default winding fill the overlap cancels out, so in mode 1
            // the growing strip becomes a hole in the visible area.
            clipPath.addRect(0, 0, viewWidth, viewHeight, Path.Direction.CCW);
        }
        // 8 grows from the left, 4 from the bottom, 2 from the right, 1 from the top
        switch (direction) {
            case 8:
                clipPath.addRect(0, 0, clipWidth, viewHeight, Path.Direction.CW);
                break;

            case 4:
                clipPath.addRect(0, viewHeight - clipHeight, viewWidth, viewHeight, Path.Direction.CW);
                break;

            case 2:
                clipPath.addRect(viewWidth - clipWidth, 0, viewWidth, viewHeight, Path.Direction.CW);
                break;

            case 1:
                clipPath.addRect(0, 0, viewWidth, clipHeight, Path.Direction.CW);
                break;
        }
        PageHost pageHost = hostView;
        if (pageHost != null) {
            pageHost.setClipPath(clipPath);
            // postInvalidate queues the redraw on the UI thread, so updateClip does not itself
            // have to run on that thread.
            hostView.postInvalidate();
        }
    }
}
