/*
 * Collects the views and options for a RecyclerViewWrapper, and build hands the whole builder to
 * it. The recycler view is checked for null at construction and the adapter when it is set; every
 * other option may stay null or at its default. Each setter returns the builder so calls can be
 * chained, and the fields are public for the wrapper to read.
 */
package com.meizu.flyme.base.component.wrapper.recyclerView;

import android.app.Activity;
import android.support.annotation.NonNull;

import com.meizu.flyme.base.annotation.Preconditions;
import com.meizu.flyme.base.component.wrapper.emptyview.EmptyViewApi;
import com.meizu.flyme.base.component.wrapper.loading.LoadingViewApi;
import com.meizu.flyme.base.component.wrapper.pullrefresh.PullRefreshApi;

import flyme.support.v7.widget.MzRecyclerView;
import flyme.support.v7.widget.RecyclerView;

public class RecyclerBuilder<T extends MultiHolderAdapter.IRecyclerItem> {
	public Activity activity;
	public MzRecyclerView recyclerView;
	public RecyclerView.LayoutManager layoutManager;
	public MultiHolderAdapter<T> adapter;

	//可选参数
	public PullRefreshApi refreshApi;
	public EmptyViewApi emptyViewApi;
	public LoadingViewApi loadingApi;
	public boolean pullEnabled;
	/**
	 * Both flags default to false and are set together through setSwipeAndNested.
	 */
	public boolean swipeEnabled = false;
	public boolean nestedScroll = false;
	/**
	 * Starts as an empty string rather than null.
	 */
	public String cacheKey = "";

	public RecyclerBuilder(Activity activity, @NonNull MzRecyclerView recyclerView) {
		this.activity = activity;
		// A null view fails here, at construction, instead of later inside the wrapper.
		this.recyclerView = Preconditions.checkNotNull(recyclerView, "RecyclerView cannot be null!");
	}

	public RecyclerBuilder<T> setAdapter(@NonNull MultiHolderAdapter<T> adapter) {
		this.adapter = Preconditions.checkNotNull(adapter, "Adapter cannot be null!");
		return this;
	}

	public RecyclerBuilder<T> setRefreshApi(PullRefreshApi refreshApi) {
		this.refreshApi = refreshApi;
		return this;
	}

	public RecyclerBuilder<T> setEmptyView(EmptyViewApi emptyViewApi) {
		this.emptyViewApi = emptyViewApi;
		return this;
	}

	public RecyclerBuilder<T> setPullEnabled(boolean pullEnabled) {
		this.pullEnabled = pullEnabled;
		return this;
	}

	public RecyclerBuilder<T> setLoadingView(LoadingViewApi loadingApi) {
		this.loadingApi = loadingApi;
		return this;
	}

	public RecyclerBuilder<T> setSwipeAndNested(boolean swipeEnabled, boolean nestedScroll) {
		this.swipeEnabled = swipeEnabled;
		this.nestedScroll = nestedScroll;
		return this;
	}

	public RecyclerBuilder<T> setCacheKey(String cacheKey) {
		this.cacheKey = cacheKey;
		return this;
	}

	public RecyclerBuilder<T> setLayoutManager(RecyclerView.LayoutManager layoutManager) {
		this.layoutManager = layoutManager;
		return this;
	}

	public RecyclerViewWrapper<T> build() {
		// The wrapper gets this builder as it stands; if setAdapter was never called, the adapter
		// field is still null.
		return new RecyclerViewWrapper<>(this);
	}
}
