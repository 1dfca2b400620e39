/*
 * Shows a confirmation dialog with a title, a message, an optional icon and two buttons, and
 * reports the choice to a ConfirmDialogListener. Callers store values through the setters; b()
 * inflates the layout and binds the views, and a() copies the stored values into those views, so
 * it needs b() to have run first. Either button notifies the listener, if one is set, and then
 * dismisses.
 */
package app.ui;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.text.Html;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import app.base.BaseDialog;

import com.pellezo.filereader.documenteditor.R;

public class ConfirmDialog extends BaseDialog {
    public String message;
    public String title;
    public TextView titleView;
    public String cancelText;
    public String continueText;
    public TextView messageView;
    public int iconRes;
    public Button continueButton;
    public Button cancelButton;
    public View cardContainer;
    public View iconCard;
    public ImageView iconView;
    public View spaceTop;
    public boolean cancelVisible = true;
    public ConfirmDialogListener listener;
    /**
     * 0 means the layout's own cancel text color is kept.
     */
    public int cancelTextColor;
    /**
     * Applied only when it differs from CENTER, so the default leaves the layout's gravity as it
     * is.
     */
    public int messageGravity = Gravity.CENTER;

    public ConfirmDialog(Context context) {
        super(context);
    }

    /**
     * The listener is optional; the dialog is dismissed either way.
     */
    private void onContinueClicked(View view) {
        if (listener != null) {
            listener.onConfirm();
        }
        dismiss();
    }

    private void onCancelClicked(View view) {
        if (listener != null) {
            listener.onCancel();
        }
        dismiss();
    }

    @Override
    public void a() {
        titleView.setText(title);

        // Messages containing markup are rendered as HTML
        if (message != null && message.matches(".*<[^>]+>.*")) {
            // For example "Delete <b>file</b>?" matches and is parsed as HTML, while "a < b" has
            // no closing '>' and is shown as plain text.
            messageView.setText(Html.fromHtml(message));
        } else {
            messageView.setText(message);
        }

        if (messageGravity != Gravity.CENTER) {
            messageView.setGravity(messageGravity);
        }

        // The icon appears only for a positive iconRes. The card's top margin then becomes the
        // confirm_dialog_half_icon dimension and its other margins are kept. The cast requires
        // cardContainer's parent to use FrameLayout params.
        if (iconRes > 0) {
            iconCard.setVisibility(View.VISIBLE);
            spaceTop.setVisibility(View.VISIBLE);
            FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) cardContainer.getLayoutParams();
            int variable = getContext().getResources().getDimensionPixelOffset(R.dimen.confirm_dialog_half_icon);
            layoutParams.setMargins(layoutParams.leftMargin, variable, layoutParams.rightMargin, layoutParams.bottomMargin);
            iconView.setImageResource(iconRes);
        }

        // Null or empty strings keep the button text from the layout.
        if (continueText != null && !continueText.isEmpty()) {
            continueButton.setText(continueText);
        }

        if (cancelText != null && !cancelText.isEmpty()) {
            cancelButton.setText(cancelText);
        }

        if (cancelTextColor != 0) {
            cancelButton.setTextColor(cancelTextColor);
        }

        // A hidden cancel button is INVISIBLE rather than GONE, so it still takes up its space.
        cancelButton.setVisibility(cancelVisible ? View.VISIBLE : View.INVISIBLE);
    }

    @Override
    public void b() {
        requestWindowFeature(1);
        setContentView(R.layout.dialog_confirm);
        Window window = getWindow();
        if (window != null) {
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            window.setLayout(this.getContext().getResources().getDisplayMetrics().widthPixels, -2);
        }
        bindViews();
    }

    /**
     * Must run after setContentView. a() dereferences every one of these fields, so it depends on
     * this binding.
     */
    public final void bindViews() {
        titleView = (TextView) this.findViewById(R.id.tvTitle);
        messageView = (TextView) this.findViewById(R.id.tvMessage);
        continueButton = (Button) this.findViewById(R.id.btn_continue);
        cancelButton = (Button) this.findViewById(R.id.btn_cancel);
        iconCard = this.findViewById(R.id.cardIcon);
        spaceTop = this.findViewById(R.id.spaceTop);
        iconView = (ImageView) this.findViewById(R.id.imageIcon);
        cardContainer = this.findViewById(R.id.cardContainer);
        continueButton.setOnClickListener(this::onContinueClicked);
        cancelButton.setOnClickListener(this::onCancelClicked);
    }

    public void setListener(ConfirmDialogListener listener) {
        this.listener = listener;
    }

    /**
     * The resource strings are resolved right away through the dialog's context, here and in the
     * other int setters.
     */
    public void setCancelText(int textRes) {
        this.cancelText = this.getContext().getString(textRes);
    }

    public void setCancelTextColor(int color) {
        this.cancelTextColor = color;
    }

    public void setContinueText(int textRes) {
        this.continueText = this.getContext().getString(textRes);
    }

    public void setIconRes(int iconRes) {
        this.iconRes = iconRes;
    }

    public void setMessageRes(int messageRes) {
        this.message = this.getContext().getString(messageRes);
    }

    public void setMessage(String message) {
        this.message = message;
    }

   public void setCancelVisible(boolean visible) {
        this.cancelVisible = visible;
    }

    public void setTitleText(String title) {
        this.title = title;
    }

    /**
     * Stores the text for the custom title view; Dialog's own window title is not set, because
     * super is not called.
     */
    @Override
    public void setTitle(int title) {
        this.title = this.getContext().getString(title);
    }

    public interface ConfirmDialogListener {
        void onConfirm();

        void onCancel();
    }
}
