/*
 * Pager with one record fragment per status code, paired by index with a tab title.
 */
package com.melsatia.org.mine.score.adapter;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import com.melsatia.org.mine.score.fragment.ScoreExchangeRecordFragment;

/**
 * The exchange records' pages, one a status the record rows show ("" for all), with their titles.
 */
public class ScoreExchangeRecordVPAdapter extends FragmentPagerAdapter {
    /**
     * STATUS and TITLES are parallel arrays. getCount uses STATUS's length, so both must keep the
     * same size and order.
     */
    private static final String[] STATUS = {"", "r", "t", "f", "c"};
    private static final String[] TITLES = {"全部", "待发货", "已发货", "已完成", "已取消"};

    public ScoreExchangeRecordVPAdapter(FragmentManager fm) {
        super(fm);
    }

    @Override
    public Fragment getItem(int position) {
        // Creates a new fragment on each call; index 0 passes the empty status.
        return new ScoreExchangeRecordFragment(STATUS[position]);
    }

    @Override
    public int getCount() {
        return STATUS.length;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return TITLES[position];
    }
}
