package basescreen;

import android.os.Bundle;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.core.graphics.Insets;
import androidx.core.view.ViewCompat;
import androidx.core.view.WindowInsetsCompat;

import base.BaseActivity;

/**
 * A screen whose content view keeps clear of the system bars: it is padded by their insets.
 */
public class BaseToolbarActivity extends BaseActivity {

    /** The view to pad; null pads nothing. */
    @Nullable
    public View getContentView() {
        return null;
    }

    @Override
    protected void onPostCreate(@Nullable Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        // Asked in onPostCreate, after the subclass's onCreate has set its content view.
        View content = getContentView();
        if (content == null) return;
        ViewCompat.setOnApplyWindowInsetsListener(content, (v, insets) -> {
            Insets bars = insets.getInsets(WindowInsetsCompat.Type.systemBars());
            // This replaces the view's own padding. Returning the insets unconsumed lets child
            // views see them too.
            v.setPadding(bars.left, bars.top, bars.right, bars.bottom);
            return insets;
        });
    }
}
