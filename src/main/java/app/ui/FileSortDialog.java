/*
 * Centered dialog for choosing a sort key (name, time or size) and a direction, preset from the
 * caller's current choice. b inflates the layout and calls initViews2, which checks the radio
 * buttons matching initialSort and initialAscending. Done reads both radio groups. Only when each
 * group has a checked button does it report the pair through SortListener and close. Cancel only
 * closes.
 */
package app.ui;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.RadioGroup;

import com.pellezo.filereader.documenteditor.R;

import app.base.BaseDialog;
import app.file.SortType;

public class FileSortDialog extends BaseDialog implements View.OnClickListener {
    public SortType initialSort;
    /**
     * Boxed so that null can mean no preset direction, which leaves the direction group unchecked.
     */
    public Boolean initialAscending;
    public Context context;
    public SortListener listener;

    public RadioGroup groupFilter;
    public RadioGroup groupDirection;

    public FileSortDialog(Context context, SortType sortType, Boolean ascending, SortListener listener) {
        super(context);
        this.context = context.getApplicationContext();
        this.listener = listener;
        this.initialSort = sortType;
        this.initialAscending = ascending;
    }

    @Override
    public void a() {

    }

    @Override
    public void b() {
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setCancelable(true);
        setContentView(R.layout.dialog_file_sort);

        configureWindow();

        initViews2();
    }

    public final SortType getSortType() {
        // Any other id, including the case where nothing is checked, falls back to NAME.
        switch (groupFilter.getCheckedRadioButtonId()) {
            case R.id.rdTime: {
                return SortType.TIME;
            }
            case R.id.rdSize: {
                return SortType.SIZE;
            }
            case R.id.rdName: {
                return SortType.NAME;
            }
        }
        return SortType.NAME;
    }

    public final void initViews2() {
        groupFilter = findViewById(R.id.groupFilter);
        groupDirection = findViewById(R.id.groupDirection);

        findViewById(R.id.btn_cancel).setOnClickListener(this);
        findViewById(R.id.btn_done).setOnClickListener(this);

        // These are presets only. For example, TIME with false checks rdTime and rdDesc, and
        // pressing Done without changes reports (TIME, false).
        if (initialSort != null) {
            switch (initialSort) {
                case NAME:
                    groupFilter.check(R.id.rdName);
                    break;
                case TIME:
                    groupFilter.check(R.id.rdTime);
                    break;
                case SIZE:
                    groupFilter.check(R.id.rdSize);
                    break;
            }
        }

        if (initialAscending != null) {
            if (initialAscending) {
                groupDirection.check(R.id.rdAsc);
            } else {
                groupDirection.check(R.id.rdDesc);
            }
        }
    }

    public final boolean hasSelection() {
        // getCheckedRadioButtonId returns -1 when nothing in a group is checked, and resource ids
        // are positive. So this is true only when both groups have a choice.
        return groupFilter.getCheckedRadioButtonId() > 0 && groupDirection.getCheckedRadioButtonId() > 0;
    }

    public final boolean isAscending(){
        // Anything other than rdAsc, including no choice, counts as descending. hasSelection
        // guards that case before this is read.
        return groupDirection.getCheckedRadioButtonId() == R.id.rdAsc;
    }

    public final void configureWindow() {
        Window window = getWindow();
        window.setGravity(Gravity.CENTER);
        window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        window.setWindowAnimations(R.style.anim_open_dialog);
        setCancelable(true);
        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_cancel: {
                dismiss();
                break;
            }
            case R.id.btn_done: {
                // Without a full selection, Done does nothing and the dialog stays open.
                if (hasSelection()) {
                    SortType sort = getSortType();
                    boolean ascending = isAscending();
                    if (listener != null) {
                        listener.onSortChosen(sort, ascending);
                    }
                    dismiss();
                }
                break;
            }
        }
    }

    public interface SortListener {
        void onSortChosen(SortType sortType, boolean ascending);
    }
}
