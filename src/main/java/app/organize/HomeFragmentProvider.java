/*
 * Builds a new fragment from the factory of the OrganizePdfFragment in the confirm package; the
 * organize screen passes the shared INSTANCE to replaceFragment when it saves.
 */
package app.organize;

import androidx.fragment.app.Fragment;

import kotlin.jvm.functions.Function0;

import kotlin.jvm.internal.Lambda;

import app.convert.confirm.OrganizePdfFragment;

public final class HomeFragmentProvider extends Lambda<Fragment> implements Function0<Fragment> {
    public static final HomeFragmentProvider INSTANCE = new HomeFragmentProvider();

    public HomeFragmentProvider() {
        super(0);
    }

    @Override
    public Fragment invoke() {
        return OrganizePdfFragment.factory.create();
    }
}
