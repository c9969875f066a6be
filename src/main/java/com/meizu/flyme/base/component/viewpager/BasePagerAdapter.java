/*
 * FragmentPagerAdapter whose page count comes from an item list and whose fragments come from a
 * FragmentFactory by position. Each created fragment is cached by position through a weak
 * reference, so getItem reuses it while it is still alive. PagerHelper reads this cache to look
 * pages up.
 */
package com.meizu.flyme.base.component.viewpager;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.util.SparseArray;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

public class BasePagerAdapter<T> extends FragmentPagerAdapter {
    private FragmentFactory fragmentFactory;
    private SparseArray<WeakReference<Fragment>> fragmentCache
            = new SparseArray<>();

    private List<T> items = new ArrayList<>();

    public interface FragmentFactory {
        /**
         * @return fragment
         */
        Fragment createFragment(int position);
    }

    public BasePagerAdapter(FragmentManager fm, FragmentFactory fragmentFactory) {
        super(fm);
        this.fragmentFactory = fragmentFactory;
    }

    /**
     * Null or empty lists are ignored, so this cannot clear the adapter to zero pages. The list is
     * kept by reference, not copied.
     */
    public void setItems(List<T> list) {
        if (list != null && list.size() > 0) {
            items = list;
            notifyDataSetChanged();
        }
    }

    public List<T> getItems() {
        return items;
    }

    @Override
    public int getCount() {
        return items == null ? 0 : items.size();
    }

    @Override
    public Fragment getItem(int position) {
        Fragment f = null;
        // An entry can exist whose fragment has been collected. In that case a new fragment is
        // created and stored in place of the entry.
        if(fragmentCache != null && fragmentCache.get(position)!= null){
            f = fragmentCache.get(position).get();
        }
        if (f == null) {
            f = fragmentFactory.createFragment(position);
            fragmentCache.put(position, new WeakReference<>(f));
        }
        return f;
    }

    public SparseArray<WeakReference<Fragment>> getFragmentCache() {
        return fragmentCache;
    }

}
