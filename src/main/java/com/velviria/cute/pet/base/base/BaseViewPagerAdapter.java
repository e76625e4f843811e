/*
 * Feeds ViewPager2 from a prepared list of fragments: the page at a position is the list element
 * there, and the page count is the list size.
 */
package com.velviria.cute.pet.base.base;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.viewpager2.adapter.FragmentStateAdapter;

import java.util.List;

public final class BaseViewPagerAdapter extends FragmentStateAdapter {

    public List<? extends Fragment> fragments;

    public BaseViewPagerAdapter(@NonNull BaseActivity activity, @NonNull List<? extends Fragment> list) {
        super(activity);
        // The list is stored as passed, not copied.
        fragments = list;
    }

    @NonNull
    @Override
    public Fragment createFragment(int position) {
        return fragments.get(position);
    }

    @Override
    public int getItemCount() {
        return fragments.size();
    }
}
