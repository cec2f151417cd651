/*
 * Supplies three pages (info, playing list and related videos) that are created once in the
 * constructor and returned by position, with fixed titles Info, Playing and Related from a
 * parallel array.
 */
package com.obralio.videoplayer.adapter;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.obralio.videoplayer.entity.VideoItem;
import com.obralio.videoplayer.fragment.InfoFragment;
import com.obralio.videoplayer.fragment.PlayingListFragment;
import com.obralio.videoplayer.fragment.RelatedFragment;

import java.util.ArrayList;
import java.util.List;

public class VideoPagerAdapter extends FragmentPagerAdapter {
    private List<Fragment> fragments;
    /**
     * Titles are indexed by the same position as fragments, so the order of the adds in the
     * constructor must match this array.
     */
    private String[] titles = new String[] {"Info", "Playing", "Related"};

    private Context context;

    public VideoPagerAdapter(Context context, FragmentManager fragmentManager, VideoItem videoItem) {
        super(fragmentManager);
        this.context = context;
        this.fragments = new ArrayList<>();
        // info fragment
        fragments.add(InfoFragment.newInstance());
        // playing fragment
        fragments.add(PlayingListFragment.newInstance());
        // related fragment
        fragments.add(RelatedFragment.newInstance());
    }

    @Override
    public Fragment getItem(int position) {
        // The same fragment instance is returned for a position on every call; none is created
        // here.
        return fragments.get(position);
    }

    @Override
    public int getCount() {
        return fragments.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return titles[position];
    }
}
