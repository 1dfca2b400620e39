package base;

import android.content.Context;
import android.os.Bundle;
import android.view.View;

import androidx.fragment.app.Fragment;

import ads.render.AdStateStore;
import app.billing.SubscriptionConfig;
import com.pellezo.filereader.documentedit.screens.tools.DevelopmentToolsActivity;

/**
 * The app's root fragment. Once the view exists it runs the hooks in order: onViewCreated(View),
 * setupViews(View) for the views, initData() for the content. A tool screen uses its host's ad
 * store; elsewhere the store is built on first use and shows ads only while the user is not premium.
 */
public abstract class BaseFragment extends Fragment {
    public Context mContext;
    private boolean destroyView = true;
    private AdStateStore adStateStore;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        mContext = context;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // destroyView is false only from view creation to onDestroyView, so isDestroyView is also
        // true before the first view exists.
        destroyView = false;
        onViewCreated(view);
        setupViews(view);
        initData();
    }

    public void onViewCreated(View view) {
    }

    public void setupViews(View view) {
    }

    public void initData() {
    }

    public String getScreenName() {
        return getClass().getSimpleName();
    }

    public final boolean isDestroyView() {
        return destroyView;
    }

    public AdStateStore getAdStateStore() {
        // The tool host owns that store and this fragment never destroys it; adStateStore stays
        // null on that path.
        if (getActivity() instanceof DevelopmentToolsActivity) return ((DevelopmentToolsActivity) getActivity()).ads;
        if (adStateStore == null) {
            // Tied to the fragment's lifecycle, not the view's, so one store outlives view
            // recreation until onDestroy.
            adStateStore = new AdStateStore(SubscriptionConfig::shouldShowAds, getLifecycle());
        }
        return adStateStore;
    }

    @Override
    public void onDestroyView() {
        destroyView = true;
        super.onDestroyView();
    }

    @Override
    public void onDestroy() {
        if (adStateStore != null) {
            adStateStore.destroy();
        }
        super.onDestroy();
    }
}
