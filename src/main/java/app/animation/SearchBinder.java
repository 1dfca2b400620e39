/*
 * Turns edits in an EditText into debounced search queries. The constructor subscribes at once to
 * a subject, and bindSearchField pushes the trimmed text into it. The chain waits for 500 ms
 * without input, drops a query equal to the last one delivered, and calls the listener on the main
 * thread. The listener and clear button are read only when used, so they can be set before or
 * after binding.
 */
package app.animation;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;

import java.util.concurrent.TimeUnit;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.disposables.Disposable;
import io.reactivex.rxjava3.schedulers.Schedulers;
import io.reactivex.rxjava3.subjects.PublishSubject;

public class SearchBinder {
    public PublishSubject<String> queryInput;
    public Disposable subscription;
    public Listener listener;
    public View clearButton;

    public SearchBinder() {
        this.queryInput = PublishSubject.create();
        // Example: typing "cat", deleting the t and typing it again within 500 ms delivers "cat"
        // once. Doing the same after a pause delivers nothing new, since the final "cat" equals
        // the query already delivered.
        this.subscription = queryInput
                .debounce(500, TimeUnit.MILLISECONDS)
                .distinctUntilChanged()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(this::dispatchQuery);
    }

    private void dispatchQuery(String keyword) throws Exception {
        if (listener != null) {
            listener.onQueryChanged(keyword);
        }
    }

    /**
     * Can be called more than once; a subscription already disposed is left alone.
     */
    public void dispose() {
        if (subscription != null && !subscription.isDisposed()) {
            subscription.dispose();
        }
    }

    public SearchBinder bindSearchField(EditText search_field) {
        search_field.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Changes made while the field isn't visible are not queued, so text set on a
                // hidden field starts no search.
                if (search_field.getVisibility() == View.VISIBLE) {
                    queryInput.onNext(search_field.getText().toString().trim());
                    if (clearButton != null) {
                        // Visibility follows the raw text, so a field holding only spaces shows
                        // the clear button even though the query sent is empty.
                        clearButton.setVisibility(TextUtils.isEmpty(s) ? View.GONE : View.VISIBLE);
                    }
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        return this;
    }

    public SearchBinder setListener(Listener listener) {
        this.listener = listener;
        return this;
    }

    public interface Listener {
        void onQueryChanged(String keyword);
    }

    public SearchBinder setClearButton(View clearButton) {
        this.clearButton = clearButton;
        return this;
    }

}
