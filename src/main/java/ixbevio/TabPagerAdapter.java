/*
 * Serves fragments by position from the given list, with the count equal to the list size. Titles
 * are optional and assigned separately through the public field.
 */
package ixbevio;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import java.util.List;

/**
 * 标签页 ViewPager 适配器
 */
public final class TabPagerAdapter extends FragmentPagerAdapter {
    public List<Fragment> fragments;
    public List<String> titles;

    public TabPagerAdapter(FragmentManager fm, List<Fragment> fragments) {
        super(fm);
        this.fragments = fragments;
    }

    @Override
    public final int getCount() {
        return fragments.size();
    }

    @Override
    public final Fragment getItem(int i) {
        return fragments.get(i);
    }

    @Override
    public final CharSequence getPageTitle(int position) {
        // Falls back to the superclass title when titles is null or too short; for example, with 3
        // fragments and 2 titles, position 2 uses the fallback.
        return titles != null && position < titles.size() ? titles.get(position) : super.getPageTitle(position);
    }
}
