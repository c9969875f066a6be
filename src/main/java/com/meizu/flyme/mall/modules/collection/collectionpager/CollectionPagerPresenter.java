/*
 * Supplies the collections screen with its fixed list of collection requests and hands them to the
 * view in one synchronous call.
 */
package com.meizu.flyme.mall.modules.collection.collectionpager;

import android.app.Activity;
import android.support.annotation.NonNull;

import com.meizu.flyme.base.annotation.Preconditions;
import com.meizu.flyme.base.presenter.LifecyclePresenter;
import com.meizu.flyme.base.statistics.PageInfo;
import com.meizu.flyme.mall.modules.collection.model.CollectionRequest;
import com.trello.rxlifecycle.android.FragmentEvent;
import com.trello.rxlifecycle.LifecycleProvider;

import java.util.ArrayList;
import java.util.List;

public class CollectionPagerPresenter extends LifecyclePresenter implements CollectionPagerContract.Presenter{

    private CollectionPagerContract.View2 view;
    private Activity activity;

    /**
     * The view is null-checked first, then this presenter registers itself through
     * view.setPresenter. Building this presenter is therefore what gives the fragment the
     * presenter it needs before onActivityCreated.
     */
    public CollectionPagerPresenter(@NonNull LifecycleProvider<FragmentEvent> lifecycle, @NonNull Activity activity, @NonNull CollectionPagerContract.View2 view, @NonNull PageInfo pageInfo) {
        super(pageInfo, lifecycle);
        this.view = Preconditions.checkNotNull(view);
        this.view.setPresenter(this);

        this.activity = activity;
    }

    @Override
    public void loadCollections() {
        List<CollectionRequest> requests = getRequests();
        view.showCollections(requests);
    }

    @Override
    public List<CollectionRequest> getRequests() {
        // A new list is built on every call, so a caller may keep or change it without affecting
        // later calls.
        List<CollectionRequest> requests = new ArrayList<>();
        // one request per collection type, types 1 and 2
        for (int i = 1; i <= 2; i++) {
            requests.add(CollectionRequest.createForType(i));
        }

        return requests;
    }

    @Override
    public void onRefreshDone() {

    }

    @Override
    public void stop() {

    }
}
