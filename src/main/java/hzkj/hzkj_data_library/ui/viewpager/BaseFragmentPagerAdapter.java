package hzkj.hzkj_data_library.ui.viewpager;

import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import java.util.List;

/** Pages of fragments under tab titles. */
public class BaseFragmentPagerAdapter extends FragmentPagerAdapter {

    private final FragmentManager manager;
    private final List<Fragment> fragments;
    private final String[] titles;

    public BaseFragmentPagerAdapter(FragmentManager manager, List<Fragment> fragments, String[] titles) {
        super(manager);
        this.manager = manager;
        this.fragments = fragments;
        this.titles = titles;
    }

    /**
     * After a re-creation the manager still holds the page the system restored under this page's
     * tag; the fragment given here, the one its screen keeps and loads, takes its place.
     */
    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        Fragment restored = manager.findFragmentByTag("android:switcher:" + container.getId() + ":" + getItemId(position));
        if (restored != null && restored != fragments.get(position)) manager.beginTransaction().remove(restored).commitNowAllowingStateLoss();
        return super.instantiateItem(container, position);
    }

    @Override
    public Fragment getItem(int position) {
        return fragments.get(position);
    }

    @Override
    public int getCount() {
        return fragments.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return titles != null && position < titles.length ? titles[position] : null;
    }
}
