package com.meizu.flyme.base.component.wrapper.recyclerView;

/**
 * Events of a list driven by RecyclerViewWrapper: item clicks, paging, the empty view's actions
 * and multi-choice.
 */
public interface WrapperCallback<T> {

    void onItemClick(int position, T item);

    void onLoadMore();

    void onRefresh();

    /** The empty view was clicked while it shows no network. */
    void onEmptyClick();

    /** The empty view's jump button was clicked. */
    void onEmptyButtonClick();

    void onEnterMultiChoice();

    void onExitMultiChoice();

    void onDeleteItems();
}
