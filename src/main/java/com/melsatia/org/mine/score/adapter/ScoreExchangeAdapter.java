/*
 * Feeds a ViewPager one fragment per page from the given list, and titles each page with the
 * matching class_name entry of the goods-class bean.
 */
package com.melsatia.org.mine.score.adapter;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import com.melsatia.org.mine.score.bean.ScoreGoodClassBean;

import java.util.List;

public class ScoreExchangeAdapter extends FragmentPagerAdapter {
    private List<Fragment> fragmentList;
    private ScoreGoodClassBean scoreGoodClassBean;

    public ScoreExchangeAdapter (
            FragmentManager fm, List<Fragment> fragmentList, ScoreGoodClassBean scoreGoodClassBean) {
        super(fm);
        this.fragmentList = fragmentList;
        this.scoreGoodClassBean = scoreGoodClassBean;
    }

    @Override
    public Fragment getItem (int position) {
        if(fragmentList == null) return null;
        else return fragmentList.get(position);
    }

    @Override
    public int getCount () {
        if(fragmentList == null) return 0;
        else return fragmentList.size();
    }

    @Override
    public CharSequence getPageTitle (int position) {
        // Titles are matched by index, so scoreGoodClassBean.obj must be in the same order as
        // fragmentList and at least as long.
        return scoreGoodClassBean.obj.get(position).class_name;
    }


}
