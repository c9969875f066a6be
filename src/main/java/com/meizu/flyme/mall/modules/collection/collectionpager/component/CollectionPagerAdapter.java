/*
 * Feeds one CollectionFragment per collection request to a ViewPager. It keeps a weak reference to
 * each created page, keyed by its position, so other code can reach the live pages.
 */
package com.meizu.flyme.mall.modules.collection.collectionpager.component;

import android.app.Activity;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.util.SparseArray;

import com.meizu.flyme.mall.modules.collection.CollectionFragment;
import com.meizu.flyme.mall.modules.collection.model.CollectionRequest;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

public class CollectionPagerAdapter extends FragmentPagerAdapter {
    public static final String TAG = "CollectionPagerAdapter";

    private Activity activity;
    public List<CollectionRequest> requests = new ArrayList<>();
    /**
     * Weak references do not keep pages alive, so an entry can be missing or hold a cleared
     * reference, which is why readers check both.
     */
    public SparseArray<WeakReference<CollectionFragment>> fragmentRefs = new SparseArray<>();
    private String source;

    public CollectionPagerAdapter(FragmentManager fm, Activity activity, List<CollectionRequest> requests,String source) {
        super(fm);
        this.activity = activity;
        this.requests = requests;
        this.source = source;
    }


    @Override
    public Fragment getItem(int position) {
        WeakReference<CollectionFragment> ref = fragmentRefs.get(position);
        Fragment fragment;
        // FragmentPagerAdapter asks for an item only when its FragmentManager has none for that
        // position. A still-live cached page is reused. Otherwise a new page is created from
        // requests.get(position) and cached under that position.
        if (ref != null && ref.get() != null) {
            fragment = ref.get();
        } else {
            fragment = CollectionFragment.newInstance(requests.get(position),source);
            fragmentRefs.put(position, new WeakReference<>((CollectionFragment) fragment));
        }
        return fragment;
    }


    @Override
    public int getCount() {
        // A null request list counts as zero pages.
        return requests == null ? 0 : requests.size();
    }
}
