package app.animation;

import android.view.animation.Animation;
import android.view.animation.Transformation;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * Moves a progress bar from one value to another over the animation's duration and shows the
 * current value as a percentage in the text view, when there is one.
 */
public class ProgressAnimation extends Animation {
    private final ProgressBar progressBar;
    private final TextView progressText;
    private final float from;
    private final float to;

    public ProgressAnimation(ProgressBar progressBar, TextView progressText, float from, float to) {
        this.progressBar = progressBar;
        this.progressText = progressText;
        this.from = from;
        this.to = to;
    }

    @Override
    protected void applyTransformation(float interpolatedTime, Transformation t) {
        super.applyTransformation(interpolatedTime, t);
        // The cast truncates toward zero. For example, from 20 to 80 gives 50 at time 0.5 and 79
        // at time 0.99; only the final frame at 1.0 reaches 80.
        int value = (int) (from + (to - from) * interpolatedTime);
        progressBar.setProgress(value);
        if (progressText != null) {
            // Shows the raw progress value followed by "%".
            progressText.setText(value + "%");
        }
    }
}
