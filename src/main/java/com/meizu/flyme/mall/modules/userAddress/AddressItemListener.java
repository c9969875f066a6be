/*
 * Gives address screens a WrapperCallback base to subclass for only the events they handle. Any
 * callback that is not overridden is dropped without effect.
 */
package com.meizu.flyme.mall.modules.userAddress;

import com.meizu.flyme.base.component.wrapper.recyclerView.WrapperCallback;

/**
 * A WrapperCallback that ignores every event; lists override the ones they handle.
 */
public class AddressItemListener<T> implements WrapperCallback<T> {

    /**
     * Each of the eight callbacks here has an empty body, so a subclass that overrides only
     * onItemClick ignores load-more, refresh, empty-state and multi-choice events.
     */
    @Override
    public void onItemClick(int position, T item) {
    }

    @Override
    public void onLoadMore() {
    }

    @Override
    public void onRefresh() {
    }

    @Override
    public void onEmptyClick() {
    }

    @Override
    public void onEmptyButtonClick() {
    }

    @Override
    public void onEnterMultiChoice() {
    }

    @Override
    public void onExitMultiChoice() {
    }

    @Override
    public void onDeleteItems() {
    }
}
