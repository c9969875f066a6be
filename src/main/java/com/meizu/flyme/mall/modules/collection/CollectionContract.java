/*
 * Contract between the collection presenter and a list view over items of type E. The presenter
 * loads, refreshes, pages and clears collections and handles row taps; the view exposes its list
 * wrapper, the delete confirmation and leaving multi-choice, and receives its presenter through
 * the ValueCallback it extends.
 */
package com.meizu.flyme.mall.modules.collection;

import com.meizu.flyme.base.callback.ValueCallback;
import com.meizu.flyme.base.component.callback.StatusCallback;
import com.meizu.flyme.base.component.wrapper.recyclerView.RecyclerViewWrapper;
import com.meizu.flyme.mall.modules.collection.model.CollectionItem;
import com.meizu.flyme.mall.modules.collection.model.CollectionRequest;

public interface CollectionContract {

    interface Presenter<E extends CollectionItem> {
        void clearCollection(int type);

        void onItemClick(int position, E data);

        void loadCollection(CollectionRequest request);

        void refreshCollection(CollectionRequest request);

        void loadMoreCollection(CollectionRequest request);
    }

    interface CollectionView<E extends CollectionItem> extends StatusCallback, ValueCallback<CollectionPresenter>{
        RecyclerViewWrapper<E> getListHelper();
        void confirmDelete();
        void exitMultiChoice();
    }
}
