package app.organize;

import androidx.fragment.app.Fragment;

import hn.Function0;

import in.Lambda;

import home.HomeFragment;

/**
 * Stateless, so one shared instance builds a fresh home fragment each time it is invoked.
 */
public final class HomeFragmentProvider extends Lambda<Fragment> implements hn.Function0<Fragment> {
    public static final HomeFragmentProvider INSTANCE = new HomeFragmentProvider();

    public HomeFragmentProvider() {
        super(0);
    }

    @Override
    public Fragment invoke() {
        return HomeFragment.Companion.newInstance();
    }
}
