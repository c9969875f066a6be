package com.meizu.flyme.mall.modules.collection.collectionpager;

import com.meizu.flyme.base.callback.ValueCallback;
import com.meizu.flyme.mall.modules.collection.model.CollectionRequest;

import java.util.List;

/**
 * The Presenter builds the page requests. View2 receives its presenter through setPresenter and renders
 * them.
 */
public class CollectionPagerContract {

    interface Presenter {
        void loadCollections();

        List<CollectionRequest> getRequests();
    }

    public interface View2 extends ValueCallback<Presenter> {
        void showCollections(List<CollectionRequest> requests);
    }
}
