package app.base;

import android.content.Context;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatDialog;

/**
 * Dialog base: onCreate runs the view hook b(), then the data hook a().
 */
public abstract class BaseDialog extends AppCompatDialog {

    public BaseDialog(Context context) {
        super(context);
    }

    public BaseDialog(Context context, int theme) {
        super(context, theme);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The view hook runs first, so a() can use the views that b() has set up.
        b();
        a();
    }

    public void a() {
    }

    public void b() {
    }
}
