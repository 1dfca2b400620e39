/*
 * A signature pad. SignPadView adds each touch into one Path and draws it, and clear empties it.
 * Save turns the drawing into a bitmap cropped to the strokes, stores it with SignStorage on the
 * io scheduler, and on the main thread returns the stored path as a file Uri with RESULT_OK, then
 * finishes. An empty pad only shows a toast. The pending save is disposed in onDestroy. Companion
 * builds the launch intent.
 */
package com.pellezo.filereader.documentedit.screens.tools.sign;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.net.Uri;
import android.os.Bundle;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import androidx.annotation.Nullable;

import com.google.android.material.appbar.MaterialToolbar;
import com.pellezo.filereader.documentedit.repository.SignStorage;
import com.pellezo.filereader.documenteditor.R;

import java.io.File;

import app.files.ToastUtils;
import base.BaseActivity;
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.disposables.CompositeDisposable;
import io.reactivex.rxjava3.schedulers.Schedulers;

/**
 * Draw a signature with a finger; "save" stores it with SignStorage and returns its file as the
 * result's data Uri.
 */
public final class CreateSignActivity extends BaseActivity {
    /**
     * A static holder, so callers write CreateSignActivity.Companion.createIntent(context).
     */
    public static final Companion Companion = new Companion();
    private final CompositeDisposable disposables = new CompositeDisposable();
    private SignPadView pad;

    /**
     * The layout id goes to the base constructor. onCreate looks up the pad and buttons after
     * super.onCreate and never calls setContentView.
     */
    public CreateSignActivity() {
        super(R.layout.activity_create_sign);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        pad = findViewById(R.id.sign_pad);
        ((MaterialToolbar) findViewById(R.id.toolbar)).setNavigationOnClickListener(v -> finish());
        findViewById(R.id.btn_clear).setOnClickListener(v -> pad.clear());
        findViewById(R.id.btn_save).setOnClickListener(v -> save());
    }

    private void save() {
        Bitmap bitmap = pad.toBitmap();
        // null comes back when nothing is drawn or the pad has no size yet. In that case nothing
        // is saved and no result is set.
        if (bitmap == null) {
            ToastUtils.showSingleToast(this, getString(R.string.text_empty_sign));
            return;
        }
        // On an error the stack trace is only printed, and the screen stays open with no result.
        disposables.add(SignStorage.INSTANCE.saveSign(bitmap, true)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(path -> {
                    setResult(RESULT_OK, new Intent().setData(Uri.fromFile(new File(path))));
                    finish();
                }, Throwable::printStackTrace));
    }

    @Override
    protected void onDestroy() {
        disposables.clear();
        super.onDestroy();
    }

    public static final class Companion {
        private Companion() {
        }

        public Intent createIntent(Context context) {
            return new Intent(context, CreateSignActivity.class);
        }
    }

    /** The drawing pad: black strokes on a transparent page. */
    public static final class SignPadView extends View {
        private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        private final Path path = new Path();

        public SignPadView(Context context, AttributeSet attrs) {
            super(context, attrs);
            paint.setColor(Color.BLACK);
            paint.setStyle(Paint.Style.STROKE);
            // A 3 dp stroke, converted to pixels. For example, density 2 gives a stroke width of 6
            // px.
            paint.setStrokeWidth(getResources().getDisplayMetrics().density * 3);
            paint.setStrokeCap(Paint.Cap.ROUND);
            paint.setStrokeJoin(Paint.Join.ROUND);
        }

        @Override
        public boolean onTouchEvent(MotionEvent event) {
            // Each ACTION_DOWN starts a new subpath, so separate strokes are not joined. Every
            // other action, including move, up and cancel, draws a line to the event point.
            if (event.getActionMasked() == MotionEvent.ACTION_DOWN) path.moveTo(event.getX(), event.getY());
            else path.lineTo(event.getX(), event.getY());
            invalidate();
            return true;
        }

        @Override
        protected void onDraw(Canvas canvas) {
            canvas.drawPath(path, paint);
        }

        public void clear() {
            path.reset();
            invalidate();
        }

        /** The strokes cut to their bounds, or null when nothing is drawn. */
        public Bitmap toBitmap() {
            // A zero width or height would make createBitmap throw, so both cases return null just
            // like an empty path.
            if (path.isEmpty() || getWidth() == 0 || getHeight() == 0) return null;
            Bitmap full = Bitmap.createBitmap(getWidth(), getHeight(), Bitmap.Config.ARGB_8888);
            // The whole view, background included, is drawn into a full-size bitmap before
            // cropping.
            draw(new Canvas(full));
            android.graphics.RectF bounds = new android.graphics.RectF();
            path.computeBounds(bounds, true);
            // The crop adds one stroke width on each side so the round caps are kept. For example,
            // with width 6, bounds left 10.7 gives (int)10 − 6 = 4, and bounds right 100.2 gives
            // 100 + 6 + 1 = 107. The +1 covers truncation and the exclusive right edge. The min
            // and max keep the crop inside the bitmap.
            int pad = (int) paint.getStrokeWidth();
            int left = Math.max(0, (int) bounds.left - pad);
            int top = Math.max(0, (int) bounds.top - pad);
            int right = Math.min(full.getWidth(), (int) bounds.right + pad + 1);
            int bottom = Math.min(full.getHeight(), (int) bounds.bottom + pad + 1);
            return Bitmap.createBitmap(full, left, top, right - left, bottom - top);
        }
    }
}
