/*
 * Supplies the two category pages: position 0 gets an ArticleCategoryListFragment and any other
 * position a goods CategoryPagerFragment, each built with the activity and source. Each fragment
 * it creates is held weakly in fragmentRefs under its position. getItem reuses that instance while
 * it is still reachable and builds a new one once it has been collected.
 */
package com.meizu.flyme.mall.modules.category;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.util.SparseArray;

import com.meizu.flyme.mall.modules.category.articles.ArticleCategoryListFragment;
import com.meizu.flyme.mall.modules.category.goods.CategoryPagerFragment;

import flyme.support.v7.app.AppCompatActivity;

import java.lang.ref.WeakReference;

public class CategoryPagerAdapter extends FragmentPagerAdapter {

    public static final String TAG = "CategoryPagerAdapter";

    private AppCompatActivity activity;
    private String source;
    /**
     * Keyed by page position. Weak references let the fragment manager, not this adapter, decide
     * how long pages live.
     */
    public SparseArray<WeakReference<Fragment>> fragmentRefs = new SparseArray<>();

    public CategoryPagerAdapter(FragmentManager fm, AppCompatActivity activity, String source) {
        super(fm);
        this.activity = activity;
        this.source = source;
    }


    @Override
    public Fragment getItem(int position) {

        Fragment fragment;
        // A missing entry and a collected reference are treated the same way: a fresh fragment is
        // created and cached.
        WeakReference<Fragment> fragmentRef = fragmentRefs.get(position);
        if (fragmentRef != null && fragmentRef.get() != null) {
            fragment = fragmentRef.get();
        } else {
            if(position == 0){
                fragment = ArticleCategoryListFragment.newInstance(activity,source);
                fragmentRefs.put(position, new WeakReference<>(fragment));
            }else {
                fragment = CategoryPagerFragment.newInstance(activity,source);
                fragmentRefs.put(position, new WeakReference<>(fragment));
            }
        }

        return fragment;
    }

    @Override
    public int getCount() {
        // This fixed count matches the two tabs added by CategoryMainPagerFragment.
        return 2;
    }


}
