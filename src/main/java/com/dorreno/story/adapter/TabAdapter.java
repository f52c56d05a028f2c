package com.dorreno.story.adapter;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import com.dorreno.story.fragment.BaseFragment;

import java.util.List;

/**
 * One pager page per fragment of the list, in order. The state adapter adds the list's own
 * fragments and never reuses one left in the manager by an earlier pager with the same view id.
 */
public class TabAdapter extends FragmentStatePagerAdapter {

    private List<BaseFragment> fragments;

    public TabAdapter(FragmentManager fragmentManager, Context context, List<BaseFragment> fragments) {
        super(fragmentManager);
        this.fragments = fragments;
    }

    @Override
    public Fragment getItem(int position) {
        return fragments.get(position);
    }

    @Override
    public int getCount() {
        return fragments == null ? 0 : fragments.size();
    }
}
