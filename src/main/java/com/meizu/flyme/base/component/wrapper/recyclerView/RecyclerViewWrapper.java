/*
 * Keeps an MzRecyclerView, its MultiHolderAdapter, an optional pull-to-refresh view, load-more
 * indicator and empty view in step with one item list that is handed to the adapter. Callers
 * deliver results through the setItems family, setItemsAt, finishLoading, showEmpty or showStatus;
 * each first stops any running load or refresh indicator, then changes the list, decides whether
 * pulling is allowed and shows or hides the empty view. Item clicks, reaching the list end, pulls,
 * empty-view taps and the multi-choice action mode are forwarded to a WrapperCallback, which must
 * be set with setCallback before any of them reach the caller. List changes run under mLock and
 * are followed by an adapter notification whose position is shifted by one when the adapter has a
 * header view. A single bit in mFlags records whether a load-more footer item currently sits at
 * the end of the list.
 */
package com.meizu.flyme.base.component.wrapper.recyclerView;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.Log;
import android.util.SparseBooleanArray;
import android.view.ActionMode;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;

import com.meizu.flyme.base.component.callback.StatusCallback;
import com.meizu.flyme.base.component.wrapper.emptyview.EmptyViewApi;
import com.meizu.flyme.base.component.wrapper.loading.LoadingViewApi;
import com.meizu.flyme.base.component.wrapper.pullrefresh.PullRefreshApi;
import com.meizu.flyme.base.observers.network.NetStatusObserver;
import com.meizu.flyme.mall.R;
import com.meizu.flyme.mall.util.ResourceHelper;
import com.meizu.ptrpullrefreshlayout.listener.PullOffsetListener;
import com.meizu.ptrpullrefreshlayout.listener.PullRefreshListener;

import flyme.support.v7.widget.DefaultItemAnimator;
import flyme.support.v7.widget.LinearLayoutManager;
import flyme.support.v7.widget.MultiChoiceView;
import flyme.support.v7.widget.MzRecyclerView;
import flyme.support.v7.widget.RecyclerView;
import flyme.support.v7.widget.TwoStateTextView;

import java.util.ArrayList;
import java.util.List;

/**
 * T must be a MultiHolderAdapter.IRecyclerItem, yet addFooter puts a LoadMoreItem into the same
 * list through a raw cast, so entries read back from it are not guaranteed to be T.
 */
public class RecyclerViewWrapper<T extends MultiHolderAdapter.IRecyclerItem> {

    public static final String TAG = "RecyclerViewWrapper";

    public static final int FLAG_NONE = 0;
    /**
     * Bit 30 of mFlags; hasFooter tests it, addFooter sets it and removeFooter or the replace
     * branch of setItemsWithEmptyTitle clears it.
     */
    public static final int FLAG_FOOTER = 1 << 30;
    /**
     * One static drawable instance shared by every wrapper.
     */
    public static final ColorDrawable TRANSPARENT_DRAWABLE = new ColorDrawable(Color.TRANSPARENT);

    /**
     * Receives both pull offsets from the refresh view and negated scroll deltas from the list, so
     * one listener follows either kind of movement.
     */
    public interface OnOffsetChangedListener {
        void onOffsetChanged(int offset);
    }

    private Activity mActivity;
    /**
     * Holds FLAG_FOOTER only; FLAG_NONE resets it in clearAll and keepItems.
     */
    private int mFlags = 0;
    private ArrayList<T> mItems = new ArrayList<>();
    /**
     * Guards every read and change of mItems in this class; the matching adapter notification is
     * issued while the lock is still held.
     */
    private final Object mLock = new Object();

    private MzRecyclerView mRecyclerView;
    private RecyclerView.LayoutManager mLayoutManager;
    private MultiHolderAdapter<T> mAdapter;
    private WrapperCallback<T> mCallback;

    private PullRefreshApi mPullRefreshView;
    private LoadingViewApi mLoadMoreView;
    private EmptyViewApi mEmptyView;
    /**
     * Set once any result or status has been delivered; clearAll clears it again, and canLoadMore
     * treats false as a reason to start fetching.
     */
    private boolean mLoadStarted;

    private OnOffsetChangedListener mOffsetListener;

    /**
     * Set by every programmatic scroll method and cleared when the scroll state next returns to
     * idle.
     */
    private boolean mAutoScrolling;
    private boolean mInMultiChoice;
    private ActionMode mActionMode;
    private MultiChoiceView mMultiChoiceView;

    /**
     * Taken from builder.pullEnabled; when true, a non-empty empty title makes the empty view show
     * its action variant.
     */
    private boolean mUseEmptyMessage;
    /**
     * Taken from builder.swipeEnabled; setup reads it once to install multi-choice support, and
     * later data calls read it to decide whether to refresh the multi-choice title.
     */
    public boolean mMultiChoiceEnabled = false;
    /**
     * Taken from builder.cacheKey and shown as the multi-choice title whenever no item is checked.
     */
    private String mDefaultTitle;
    private MenuItem mDeleteMenuItem;
    /**
     * The list's bottom padding as it was when setup ran, restored whenever multi-choice ends.
     */
    private int mBottomPadding;
    /**
     * Taken from builder.nestedScroll; setBottomPadding does nothing unless this is true.
     */
    public boolean mAdjustPadding = false;
    /**
     * Running sum of the negated dy values seen by onScrolled; for example deltas of 30 and then
     * 10 leave it at -40. Programmatic jumps do not reset it.
     */
    private int mScrollOffset = 0;

    /**
     * When false, data calls never turn pulling on; they can still turn it off.
     */
    private boolean mPullRefreshEnabled = true;

    /**
     * Uses a vertical layout when the builder supplies no layout manager.
     */
    public RecyclerViewWrapper(RecyclerBuilder<T> builder) {
        this(builder, false);
    }

    /**
     * The adapter receives mItems before it is attached to the RecyclerView, so the first layout
     * already reads this wrapper's list. The horizontal flag only affects the fallback
     * LinearLayoutManager, not one supplied by the builder.
     */
    public RecyclerViewWrapper(RecyclerBuilder<T> builder, boolean horizontal) {
        mActivity = builder.activity;
        mRecyclerView = builder.recyclerView;
        mAdapter = builder.adapter;
        mAdapter.setItems(mItems);
        mRecyclerView.setAdapter(mAdapter);
        mPullRefreshView = builder.refreshApi;
        mLoadMoreView = builder.loadingApi;
        mEmptyView = builder.emptyViewApi;
        mUseEmptyMessage = builder.pullEnabled;
        mMultiChoiceEnabled = builder.swipeEnabled;
        mAdjustPadding = builder.nestedScroll;
        mDefaultTitle = builder.cacheKey;
        if(builder.layoutManager != null) mLayoutManager = builder.layoutManager;
        else {
            mLayoutManager = new LinearLayoutManager(mRecyclerView.getContext());
            if(horizontal) ((LinearLayoutManager) mLayoutManager).setOrientation(LinearLayoutManager.HORIZONTAL);
        }
        setup(horizontal);
    }

    /**
     * Bottom padding is captured before any listener can change it, so multi-choice exit returns
     * to the original value.
     */
    private void setup(boolean horizontal) {
        mBottomPadding = mRecyclerView.getPaddingBottom();
        if(mLayoutManager == null) {
            mLayoutManager = new LinearLayoutManager(mRecyclerView.getContext());
            if(horizontal) ((LinearLayoutManager) mLayoutManager).setOrientation(LinearLayoutManager.HORIZONTAL);
        }
        mRecyclerView.setLayoutManager(mLayoutManager);
        mRecyclerView.setOnItemClickListener(new MzRecyclerView.OnItemClickListener() {
            @Override
            public void onItemClick(RecyclerView parent, View view, int position, long id) {
                if(mCallback != null) {
                    // With a header, adapter position 3 maps to list index 2 while the callback
                    // still receives 3. getItem returns null for the header (index -1), for the
                    // footer and for out-of-range positions, so those taps are dropped.
                    T item = getItem(position - (hasHeaderView() ? 1 : 0));
                    if(item != null) {
                        mCallback.onItemClick(position, item);
                    }
                }
            }
        });

        mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                boolean isIdle = newState == RecyclerView.SCROLL_STATE_IDLE;

                if (isIdle) {
                    // 检测是否滚动到底部，并且加载更多
                    int childCount = recyclerView.getChildCount();
                    // Load-more fires only when scrolling stops with the last adapter position
                    // visible. The hasFooter check keeps it from firing again while a footer is
                    // already shown. findLastVisiblePosition returns -1 for layout managers other
                    // than LinearLayoutManager.
                    int itemCount = mAdapter.getItemCount();
                    int lastVisiblePosition = findLastVisiblePosition();
                    if (childCount > 0 && lastVisiblePosition == itemCount - 1 && !hasFooter()) {
                        if (mCallback != null) {
                            mCallback.onLoadMore();
                        }
                    }
                }

                // Programmatic scrolls end here, which lets isAutoScrolling tell them apart from
                // user scrolls that are still running.
                if (mAutoScrolling && newState == RecyclerView.SCROLL_STATE_IDLE) {
                    mAutoScrolling = false;
                }
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // The listener gets -dy before mScrollOffset is updated, so it sees each delta on
                // its own, not the running total.
                if (mOffsetListener != null)
                    mOffsetListener.onOffsetChanged(-dy);
                mScrollOffset = mScrollOffset - dy;
            }
        });

        // Pulling forwards to onRefresh, and pull offsets go to the same mOffsetListener as scroll
        // deltas.
        if (mPullRefreshView != null) {
            mPullRefreshView.setOnRefreshListener(new PullRefreshListener() {
                @Override
                public void onPullRefresh() {
                    if (mCallback != null) {
                        mCallback.onRefresh();
                    }
                }
            });

            mPullRefreshView.setOnPullOffsetListener(new PullOffsetListener() {
                @Override
                public void onPullOffset(int offset) {
                    if (mOffsetListener != null) {
                        mOffsetListener.onOffsetChanged(offset);
                    }
                }
            });
        } else {
            Log.w(TAG, "PullRefreshView not set.");
        }

        // A tap on the empty view goes through onEmptyViewClick, which acts on the empty view's
        // status; a tap on its jump button goes straight to onEmptyButtonClick.
        if (mEmptyView != null) {
            mEmptyView.setEmptyClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onEmptyViewClick();
                }
            });

            mEmptyView.setJumpClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mCallback != null)
                        mCallback.onEmptyButtonClick();
                }
            });
        } else {
            Log.w(TAG, "EmptyView not set.");
        }

        // Multi-choice is wired up only if enabled at construction; setting mMultiChoiceEnabled
        // later cannot install these listeners.
        if(mMultiChoiceEnabled) {
            mRecyclerView.setItemAnimator(new DefaultItemAnimator());
            mRecyclerView.setChoiceMode(4);
            mRecyclerView.setMultiChoiceModeListener(new MzRecyclerView.MultiChoiceModeListener() {
                @Override
                public void onItemCheckedStateChanged(ActionMode mode, int position, long id, boolean checked) {
                    // Relies on onCreateActionMode having already set mMultiChoiceView and
                    // mDeleteMenuItem, because refreshMultiChoiceTitle reads both.
                    refreshMultiChoiceTitle();
                }

                @Override
                public boolean onCreateActionMode(final ActionMode actionMode, Menu menu) {
                    mInMultiChoice = true;
                    if(mCallback != null) mCallback.onEnterMultiChoice();

                    // Adds the split action bar height to the saved bottom padding, only when
                    // mAdjustPadding is true; onDestroyActionMode puts the saved value back.
                    setBottomPadding(mBottomPadding + mActivity.getResources()
                            .getDimensionPixelSize(R.dimen.mz_action_bar_default_height_appcompat_split));
                    // The custom bar gets two buttons: index 0 finishes the action mode, which
                    // leads to onDestroyActionMode, and index 1 toggles select-all.
                    mMultiChoiceView = new MultiChoiceView(mActivity);
                    mActionMode = actionMode;
                    // 取消按钮绑定、全选按钮绑定
                    mMultiChoiceView.setOnItemClickListener(0, new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            actionMode.finish();
                        }
                    });

                    mMultiChoiceView.setOnItemClickListener(1, new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            int checkedCount;
                            // Everything counts as checked when the checked count equals the
                            // adapter count. For example, with 5 of 5 checked, a tap unchecks all,
                            // disables delete and shows the default title; with 2 of 5 checked, a
                            // tap checks all 5.
                            if (mRecyclerView.getAdapter().getItemCount() == mRecyclerView.getCheckedItemCount()) {
                                // 已全选
                                mRecyclerView.unCheckedAll();
                                // mDeleteMenuItem is assigned further down in this method, but it
                                // is set before the button can be tapped.
                                mDeleteMenuItem.setEnabled(false);
                                if (v instanceof TextView) {
                                    ((TextView) v).setText(R.string.mz_action_bar_multi_choice_select_all);
                                }
                                checkedCount = 0;
                            } else {
                                // 未全选
                                mRecyclerView.checkedAll();
                                mDeleteMenuItem.setEnabled(true);
                                if (v instanceof TextView) {
                                    ((TextView) v).setText(R.string.mz_action_bar_multi_choice_select_all_cancel);
                                }
                                checkedCount = mRecyclerView.getAdapter().getItemCount();
                            }

                            // The title text uses the computed count, but the checked count read
                            // back from the RecyclerView decides whether the default title is
                            // shown instead.
                            String title = mActivity.getString(R.string.mz_action_bar_multi_choice_title, checkedCount);
                            int checkedItemCount = mRecyclerView.getCheckedItemCount();
                            mMultiChoiceView.setTitle(checkedItemCount == 0 ? mDefaultTitle : title);
                        }
                    });
                    actionMode.setCustomView(mMultiChoiceView);
                    mActivity.getMenuInflater().inflate(R.menu.menu_multi_choice_delete, menu);
                    // The delete menu's first item is kept so that check changes can enable or
                    // disable it.
                    mDeleteMenuItem = menu.getItem(0);
                    return true;
                }

                @Override
                public boolean onPrepareActionMode(ActionMode mode, Menu menu) {
                    return true;
                }

                @Override
                public boolean onActionItemClicked(ActionMode mode, MenuItem item) {
                    // Only action_delete is handled, and it just calls onDeleteItems; the wrapper
                    // removes nothing itself. Every item click is reported as handled.
                    switch (item.getItemId()) {
                        case R.id.action_delete:
                            if (mCallback != null) {
                                mCallback.onDeleteItems();
                            }
                            break;
                    }
                    return true;
                }

                @Override
                public void onDestroyActionMode(ActionMode mode) {
                    // Clears the mode flag before calling back, so isMultiChoiceMode already
                    // returns false inside onExitMultiChoice.
                    mInMultiChoice = false;
                    if(mCallback != null) mCallback.onExitMultiChoice();

                    setBottomPadding(mBottomPadding);
                    mActionMode = null;
                }
            });
        }
    }

    /**
     * Example: with 3 of 3 checked, select-all reads "cancel", the title shows 3 and delete is
     * enabled; with 0 checked, the title falls back to mDefaultTitle and delete is disabled. This
     * compares against getCount(), while the select-all button compares against the adapter's item
     * count.
     */
    private void refreshMultiChoiceTitle() {
        int checkedItemCount = mRecyclerView.getCheckedItemCount();
        int count = mRecyclerView.getCount();

        String title = mActivity.getString(R.string.mz_action_bar_multi_choice_title, checkedItemCount);
        TwoStateTextView selectAll = (TwoStateTextView) mMultiChoiceView.getSelectAllView();
        selectAll.setText(checkedItemCount == count ? R.string.mz_action_bar_multi_choice_select_all_cancel :
                R.string.mz_action_bar_multi_choice_select_all);
        mMultiChoiceView.setTitle(checkedItemCount == 0 ? mDefaultTitle : title);
        mDeleteMenuItem.setEnabled(checkedItemCount != 0);
    }

    public void setOnTouchListener(View.OnTouchListener l) {
        mRecyclerView.setOnTouchListener(l);
    }

    public void addOnScrollListener(RecyclerView.OnScrollListener l) {
        mRecyclerView.addOnScrollListener(l);
    }

    /**
     * Reads the RecyclerView's current layout manager and returns -1 unless it is a
     * LinearLayoutManager.
     */
    public int findLastVisiblePosition() {
        RecyclerView.LayoutManager layoutManager = mRecyclerView.getLayoutManager();
        return layoutManager instanceof LinearLayoutManager ?
                ((LinearLayoutManager) layoutManager).findLastVisibleItemPosition() : -1;
    }

    /**
     * Returns -1 under the same condition as findLastVisiblePosition.
     */
    public int findFirstVisiblePosition() {
        RecyclerView.LayoutManager layoutManager = mRecyclerView.getLayoutManager();
        return layoutManager instanceof LinearLayoutManager ?
                ((LinearLayoutManager) layoutManager).findFirstVisibleItemPosition() : -1;
    }

    /**
     * The icon argument is passed on as the empty view's btn value.
     */
    public void setItems(int emptyMessage, int icon, boolean replace, List<T> items) {
        setItems(ResourceHelper.getString(emptyMessage), icon, replace, items);
    }

    /**
     * Resolves both string resources first, so an empty title can turn on the action variant of
     * the empty view.
     */
    public void setItems(int emptyMessage, int btn, int emptyTitle, boolean replace, List<T> items) {
        setItemsWithEmptyTitle(ResourceHelper.getString(emptyMessage), btn, ResourceHelper.getString(emptyTitle), replace, items);
    }

    /**
     * A null empty title means the plain empty state is always used.
     */
    public void setItems(CharSequence emptyMessage, int btn, boolean replace, List<T> items) {
        setItemsWithEmptyTitle(emptyMessage, btn, null, replace, items);
    }


    /**
     * Chooses one of three paths: replace the whole list; append when items already exist; or
     * replace when the list is empty. Example: 10 items shown plus a footer, replace false, 5 new
     * items: the footer is removed, the 5 are appended and getItemCount becomes 15. Afterwards
     * pulling is allowed only when items exist, and the empty view is shown only when there are no
     * items and no header.
     */
    public void setItemsWithEmptyTitle(CharSequence emptyMessage, int btn, String emptyTitle, boolean replace,
                                       List<T> items) {
        // After this, canLoadMore is true only in its empty-view case.
        mLoadStarted = true;

        if(mLoadMoreView != null && mLoadMoreView.isLoading()) {
            mLoadMoreView.hideLoading();
        }

        if (mPullRefreshView != null) {
            if (mPullRefreshView.isRefreshing()) {
                mPullRefreshView.finishRefresh();
            }
        }

        // 已添加的数据可能是0, 1, 10个
        if(replace) {
            // Only the flag is cleared here, because replaceItems empties the whole list, footer
            // item included.
            if (hasFooter()) {
                toggleFlag(FLAG_FOOTER);
            }
            // The multi-choice title is refreshed because the number of items that could be
            // checked has changed.
            replaceItems(items);
            if (mMultiChoiceEnabled && mInMultiChoice) {
                refreshMultiChoiceTitle();
            }
        } else if (getItemCount() > 0) {
            // 去除加载更多
            if (hasFooter()) {
                // The footer is removed before appending so that new items do not end up after it.
                removeFooter();
            }

            appendItems(items);
            if (mMultiChoiceEnabled && mInMultiChoice) {
                refreshMultiChoiceTitle();
            }
        } else {
            // 替换当前的内容
            replaceItems(items);
        }

        if (mPullRefreshView != null) {
            if (mPullRefreshEnabled) {
                // Pulling is enabled only when items exist and the caller has not turned
                // pull-refresh off with setPullRefreshEnabled.
                mPullRefreshView.setPullEnabled(getItemCount() > 0 ? true : false);
            }
        }

        if (getItemCount() <= 0 && !hasHeaderView()) {
            if (mEmptyView != null) {
                // The action variant needs both mUseEmptyMessage and a non-empty emptyTitle;
                // otherwise the plain empty state with emptyMessage and btn is shown.
                if(mUseEmptyMessage && !TextUtils.isEmpty(emptyTitle)) mEmptyView.showEmptyWithAction(emptyMessage, btn, emptyTitle);
                else mEmptyView.showEmptyState(emptyMessage, btn);
            }
        } else {
            // 隐藏空数据的提示
            if (mEmptyView != null) {
                if (mEmptyView.isShowing()) {
                    mEmptyView.hide();
                }
            }
        }
    }

    /**
     * Works like setItemsWithEmptyTitle, but in replace mode the first keepItems existing items
     * stay in front of the new ones. It neither sets mLoadStarted nor touches the empty view.
     */
    public void setItemsAt(int keepItems, boolean replace, List<T> items) {
        if(mLoadMoreView != null && mLoadMoreView.isLoading()) {
            mLoadMoreView.hideLoading();
        }

        if(mPullRefreshView != null) {
            if (mPullRefreshView.isRefreshing()) {
                mPullRefreshView.finishRefresh();
            }
        }

        if(replace) {
            if (hasFooter()) {
                // The footer item is removed, not just unflagged, so the kept prefix taken by
                // prependItems cannot contain it.
                removeFooter();
            }
            prependItems(keepItems, items);
            if (mMultiChoiceEnabled && mInMultiChoice) {
                refreshMultiChoiceTitle();
            }
        } else if(getItemCount() > 0){
            if(hasFooter()) {
                removeFooter();
            }

            appendItems(items);
            if (mMultiChoiceEnabled && mInMultiChoice) {
                refreshMultiChoiceTitle();
            }
        } else {
            // 替换当前的内容
            replaceItems(items);
        }

        if(mPullRefreshView != null && mPullRefreshEnabled) {
            mPullRefreshView.setPullEnabled(getItemCount() > 0);
        }
    }

    /**
     * Ends loading with no new data: it stops the indicators and drops the footer. Pulling is
     * disabled when nothing is shown and otherwise enabled only if mPullRefreshEnabled allows it.
     */
    public void finishLoading() {
        mLoadStarted = true;
        if(mLoadMoreView != null && mLoadMoreView.isLoading()) {
            mLoadMoreView.hideLoading();
        }

        if(mPullRefreshView != null) {
            if (mPullRefreshView.isRefreshing()) {
                mPullRefreshView.finishRefresh();
            }
        }

        if (hasFooter()) {
            removeFooter();
        }

        // Disabling pull here ignores mPullRefreshEnabled; only turning it on depends on that
        // flag.
        if(getItemCount() == 0 && !hasHeaderView()) {
            if (mPullRefreshView != null) {
                mPullRefreshView.setPullEnabled(false);
            }
        } else if(mPullRefreshView != null && mPullRefreshEnabled) {
            mPullRefreshView.setPullEnabled(true);
        }
    }

    /**
     * Resolves the string resource and delegates to the CharSequence overload.
     */
    public void showEmpty(int message) {
        showEmpty(ResourceHelper.getString(message));
    }

    /**
     * When nothing is shown, the empty view shows the message if the network is available and the
     * no-network state otherwise. When content exists, only pulling is restored.
     */
    public void showEmpty(CharSequence message) {
        mLoadStarted = true;
        if(mLoadMoreView != null && mLoadMoreView.isLoading()) {
            mLoadMoreView.hideLoading();
        }

        if(mPullRefreshView != null) {
            if (mPullRefreshView.isRefreshing()) {
                mPullRefreshView.finishRefresh();
            }
        }

        if (hasFooter()) {
            removeFooter();
        }

        if(getItemCount() == 0 && !hasHeaderView()) {
            if(mPullRefreshView != null) {
                mPullRefreshView.setPullEnabled(false);
            }
            if (mEmptyView != null) {
                if (NetStatusObserver.getInstance(mActivity).isNetworkAvailable()) {
                    mEmptyView.showEmptyMessage(message);
                } else {
                    mEmptyView.showNoNetwork();
                }
            }
        } else if(mPullRefreshView != null && mPullRefreshEnabled) {
            mPullRefreshView.setPullEnabled(true);
        }
    }

    /**
     * When content exists, callback.showNetworkError is called; callback is read only in that
     * branch. When nothing is shown, the empty view is reset, or shows the no-network state if the
     * network is down.
     */
    public void showStatus(StatusCallback callback) {
        mLoadStarted = true;
        if(mLoadMoreView != null && mLoadMoreView.isLoading()) {
            mLoadMoreView.hideLoading();
        }

        if(mPullRefreshView != null) {
            if (mPullRefreshView.isRefreshing()) {
                mPullRefreshView.finishRefresh();
            }
        }

        if (hasFooter()) {
            removeFooter();
        }

        if(getItemCount() == 0 && !hasHeaderView()) {
            if(mPullRefreshView != null) {
                mPullRefreshView.setPullEnabled(false);
            }
            if (mEmptyView != null) {
                if (NetStatusObserver.getInstance(mActivity).isNetworkAvailable()) {
                    mEmptyView.resetEmptyView();
                } else {
                    mEmptyView.showNoNetwork();
                }
            }
        } else {
            if (mPullRefreshView != null) {
                if (mPullRefreshEnabled) {
                    mPullRefreshView.setPullEnabled(true);
                }
            }
            callback.showNetworkError();
        }
    }

    /**
     * Same as showStatus(StatusCallback), except that an empty list with a working network shows
     * message instead of resetting the empty view.
     */
    public void showStatus(String message, StatusCallback callback) {
        mLoadStarted = true;
        if(mLoadMoreView != null && mLoadMoreView.isLoading()) {
            mLoadMoreView.hideLoading();
        }

        if(mPullRefreshView != null) {
            if (mPullRefreshView.isRefreshing()) {
                mPullRefreshView.finishRefresh();
            }
        }

        if (hasFooter()) {
            removeFooter();
        }

        if(getItemCount() == 0 && !hasHeaderView()) {
            if(mPullRefreshView != null) {
                mPullRefreshView.setPullEnabled(false);
            }
            if (mEmptyView != null) {
                if (NetStatusObserver.getInstance(mActivity).isNetworkAvailable()) {
                    mEmptyView.showEmptyMessage(message);
                } else {
                    mEmptyView.showNoNetwork();
                }
            }
        } else {
            if (mPullRefreshView != null) {
                if (mPullRefreshEnabled) {
                    mPullRefreshView.setPullEnabled(true);
                }
            }
            callback.showNetworkError();
        }
    }

    /**
     * Counts the footer item too; for example, 10 items plus a footer give 11.
     */
    public int getItemCount() {
        synchronized (mLock) {
            return mItems.size();
        }
    }

    /**
     * Returns a snapshot copy, so changes to it do not reach the adapter; it includes the footer
     * item when one is present.
     */
    public List<T> getItems() {
        synchronized (mLock) {
            return new ArrayList<>(mItems);
        }
    }

    /**
     * With the network up, checkEmptyState then finds zero items and starts a refresh. Unlike
     * clearAll, it leaves mFlags and mLoadStarted as they are.
     */
    public void reset() {
        clearItems();
        checkEmptyState();
    }

    private void clearItems() {
        synchronized (mLock) {
            mItems.clear();
            mAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Clears and refills in place rather than replacing the list object, which keeps the same list
     * the adapter was given.
     */
    private void replaceItems(List<T> items) {
        synchronized (mLock) {
            mItems.clear();
            mItems.addAll(items);
            mAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Example: mItems [a,b,c,d], keepCount 2, items [x,y] gives [a,b,x,y] and scrolls to position
     * 1. subList is a view of mItems, so it has to be copied into items before mItems.clear(). The
     * caller's list is modified, and keepCount must not exceed the current size.
     */
    private void prependItems(int keepCount, List<T> items) {
        synchronized (mLock) {
            items.addAll(0, mItems.subList(0, keepCount));
            mItems.clear();
            mItems.addAll(items);
            scrollToPosition(keepCount - 1);
            mAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Example: 5 items with a header gives start 6; with 3 new items, notifyItemRangeInserted(6,
     * 3).
     */
    private void appendItems(List<T> items) {
        synchronized (mLock) {
            int lastItemIndex = mItems.size();
            mItems.addAll(items);
            int start = hasHeaderView() ? lastItemIndex + 1 : lastItemIndex;
            mAdapter.notifyItemRangeInserted(start, items.size());
        }
    }

    /**
     * Rejects indexes outside the list and, when a footer is flagged, the last index, so only real
     * items are returned.
     */
    private T getItem(int position) {
        synchronized (mLock) {
            if(position >= 0 && position < mItems.size() &&
                    !(hasFooter() && position == mItems.size() - 1)) {
                return mItems.get(position);
            }
            return null;
        }
    }

    /**
     * Status 1 hides the empty view, disables pulling, shows loading and asks the callback to
     * refresh; status 3 calls onEmptyClick; every other status is ignored.
     */
    private void onEmptyViewClick() {
        if (mEmptyView != null) {
            switch (mEmptyView.getStatus()) {
                case 1:
                    if (mPullRefreshView != null) {
                        mPullRefreshView.setPullEnabled(false);
                    }
                    mEmptyView.hide();
                    if (mLoadMoreView != null) {
                        mLoadMoreView.showLoadingDelayed(null);
                    }
                    if (mCallback != null) {
                        mCallback.onRefresh();
                    }
                    break;

                case 3:
                    if (mCallback != null) {
                        mCallback.onEmptyClick();
                    }
                    break;

                default:
                    break;
            }
        }
    }

    /**
     * With the network up and no items, it hides the empty view, shows loading and starts a
     * refresh; with items present it does nothing. With the network down, it stops loading and
     * shows the no-network state only if the list is empty.
     */
    public void checkEmptyState() {
        if (NetStatusObserver.getInstance(mActivity).isNetworkAvailable()) {
            if (getItemCount() == 0) {
                // 隐藏空数据的提示
                if (mEmptyView != null) {
                    mEmptyView.hide();
                }
                if (mLoadMoreView != null) {
                    mLoadMoreView.showLoadingDelayed(null);
                }

                if (mCallback != null) {
                    mCallback.onRefresh();
                }
            }
        } else {
            if (mLoadMoreView != null) {
                mLoadMoreView.hideLoading();
            }
            if (getItemCount() == 0) {
                if (mEmptyView != null) {
                    mEmptyView.showNoNetwork();
                }
            }
        }
    }

    // 确定是再次开始获取数据
    public boolean canLoadMore() {
        // True before any result has arrived, or when the list and header are both absent and the
        // empty view reports status 3.
        return !mLoadStarted ||
                (getItemCount() == 0 && !hasHeaderView() && mEmptyView != null
                        && mEmptyView.getStatus() == 3);
    }

    public boolean isLoading() {
        return mLoadMoreView != null && mLoadMoreView.isLoading();
    }

    /**
     * Both the loading and finished states disable pull.
     */
    public void showLoadingView() {
        if(mLoadMoreView != null) {
            mLoadMoreView.showLoadingDelayed(null);
        }
        if(mPullRefreshView != null) {
            mPullRefreshView.setPullEnabled(false);
        }
    }

    /**
     * Differs from hideLoadingView by also disabling pulling.
     */
    public void showLoadFinished() {
        if(mLoadMoreView != null) {
            mLoadMoreView.hideLoading();
        }
        if(mPullRefreshView != null) {
            mPullRefreshView.setPullEnabled(false);
        }
    }

    /**
     * Leaves pulling as it is.
     */
    public void hideLoadingView() {
        if (mLoadMoreView != null) {
            mLoadMoreView.hideLoading();
        }
    }

    /**
     * Reads only the flag, not the list contents.
     */
    public boolean hasFooter() {
        return hasFlag(FLAG_FOOTER);
    }

    /**
     * The footer is a LoadMoreItem stored as the last entry of mItems, so it counts toward
     * getItemCount. Example: 10 items plus the footer give 11. The raw ArrayList cast lets it in
     * even though it is not typed as T.
     */
    public void addFooter() {
        if (!hasFooter()) {
            addFlag(FLAG_FOOTER);

            synchronized (mLock) {
                int lastItemIndex = mItems.size();
                ((ArrayList) mItems).add(lastItemIndex, new RecyclerCommonItems.LoadMoreItem());
                // Example: 10 items with a header puts the footer at list index 10 and notifies
                // adapter position 11.
                int start = hasHeaderView() ? lastItemIndex + 1 : lastItemIndex;
                mAdapter.notifyItemInserted(start);
            }
        }
    }

    /**
     * Removes whatever entry is last, relying on the flag meaning that the footer is there. The
     * bounds check skips removal on an empty list, and the flag is cleared either way.
     */
    public void removeFooter() {
        if (hasFooter()) {
            synchronized (mLock) {
                int lastItemIndex = mItems.size() - 1;
                if(lastItemIndex >= 0 && lastItemIndex < mItems.size()) {
                    mItems.remove(lastItemIndex);
                    int start = hasHeaderView() ? lastItemIndex + 1 : lastItemIndex;
                    mAdapter.notifyItemRemoved(start);
                }
            }
            toggleFlag(FLAG_FOOTER);
        }
    }

    private void setFlags(int flag) {
        this.mFlags = flag;
    }

    private void addFlag(int flag) {
        this.mFlags |= flag;
    }

    /**
     * Toggling clears the footer bit only because every caller first checks hasFooter; toggling an
     * unset bit would set it.
     */
    private void toggleFlag(int flag) {
        this.mFlags ^= flag;
    }

    /**
     * True only when every bit of flag is set in mFlags.
     */
    private boolean hasFlag(int flag) {
        return (mFlags & flag) == flag;
    }

    // A header view shifts adapter positions by one
    private boolean hasHeaderView() {
        // When true, list index i appears at adapter position i + 1.
        return mAdapter.getHeaderView() != null;
    }

    public MultiHolderAdapter<T> getAdapter() {
        return mAdapter;
    }

    public void setCallback(WrapperCallback<T> callback) {
        mCallback = callback;
    }

    public void onStatusBarTap() {
        mRecyclerView.dispatchStatusBarTap();
    }

    public void setBackgroundColor(int color) {
        mRecyclerView.setBackgroundColor(color);
    }

    public void setSelector(Drawable selector) {
        mRecyclerView.setSelector(selector);
    }

    public void setClipChildren(boolean clipChildren) {
        mRecyclerView.setClipChildren(clipChildren);
    }

    public void setClipToPadding(boolean b) {
        mRecyclerView.setClipToPadding(b);
    }

    public void setPadding(int left, int top, int right, int bottom) {
        mRecyclerView.setPadding(left, top, right, bottom);
    }

    /**
     * Does nothing unless mAdjustPadding is true; left, top and right padding stay as they are.
     */
    private void setBottomPadding(int paddingBottom) {
        if (mAdjustPadding) {
            mRecyclerView.setPadding(mRecyclerView.getPaddingLeft(),
                    mRecyclerView.getPaddingTop(), mRecyclerView.getPaddingRight(),
                    paddingBottom);
        }
    }

    /**
     * Only takes effect if setup installed multi-choice; the action mode callbacks then set the
     * state.
     */
    public boolean startMultiChoice() {
        return mRecyclerView.startMultiChoice();
    }

    /**
     * Finishing the mode also runs onDestroyActionMode, but padding is restored here as well, in
     * case no action mode exists.
     */
    public void exitMultiChoice() {
        mInMultiChoice = false;
        if(mActionMode != null) {
            mActionMode.finish();
        }
        setBottomPadding(mBottomPadding);
    }

    public boolean isMultiChoiceMode() {
        return mInMultiChoice;
    }

    /**
     * Position is a RecyclerView position, so a header shifts it by one compared with list
     * indexes.
     */
    public void toggleItemChecked(int position) {
        boolean isChecked = mRecyclerView.isItemChecked(position);
        mRecyclerView.setItemChecked(position, !isChecked);
    }

    public int getCheckedItemCount() {
        return mRecyclerView.getCheckedItemCount();
    }

    public SparseBooleanArray getCheckedItemPositions() {
        return mRecyclerView.getCheckedItemPositions();
    }

    public boolean isAutoScrolling() {
        return mAutoScrolling;
    }

    /**
     * The flag stays set until the scroll state next becomes idle.
     */
    public void smoothScrollBy(int x, int y) {
        mAutoScrolling = true;
        mRecyclerView.smoothScrollBy(x, y);
    }

    public void scrollToPosition(int position) {
        mAutoScrolling = true;
        mRecyclerView.scrollToPosition(position);
    }

    public void smoothScrollToPosition(int position) {
        mAutoScrolling = true;
        mRecyclerView.smoothScrollToPosition(position);
    }

    public View findViewByPosition(int position) {
        return mRecyclerView.getLayoutManager().findViewByPosition(position);
    }

    public void scrollToTop() {
        mAutoScrolling = true;
        mRecyclerView.scrollToPosition(0);
    }

    /**
     * Resets the list to its starting state: canLoadMore becomes true again and the footer flag is
     * cleared, since the footer item goes with the list. Pulling is disabled whatever
     * mPullRefreshEnabled says.
     */
    public void clearAll() {
        mLoadStarted = false;
        setFlags(FLAG_NONE);
        synchronized (mLock) {
            mItems.clear();
            mAdapter.notifyDataSetChanged();
        }
        if (mEmptyView != null && mEmptyView.isShowing()) {
            mEmptyView.hide();
        }
        if (mPullRefreshView != null) {
            mPullRefreshView.setPullEnabled(false);
        }
    }

    /**
     * Positions are list indexes kept in argument order; invalid ones are skipped and repeated
     * ones are kept twice. Example: [a,b,c] with keepItems(2, 0, 5) gives [c,a]; no arguments give
     * an empty list.
     */
    public void keepItems(int... position) {
        setFlags(FLAG_NONE);
        synchronized (mLock) {
            List<T> items = new ArrayList<>();
            for (int pos : position) {
                if (pos > -1 && pos < mItems.size()) {
                    items.add(mItems.get(pos));
                }
            }
            mItems.clear();
            if (items.size() > 0) {
                mItems.addAll(items);
            }
            mAdapter.notifyDataSetChanged();
        }
        if (mEmptyView != null && mEmptyView.isShowing()) {
            mEmptyView.hide();
        }
        if (mPullRefreshView != null) {
            mPullRefreshView.setPullEnabled(false);
        }
    }

    /**
     * Example: [a,b,c] with position 1 and [x,y] gives [a,x,y,c]. An out-of-range position throws
     * before anything is inserted.
     */
    public void replaceItemsAt(int position, List<T> items) {
        synchronized (mLock) {
            mItems.remove(position);
            mItems.addAll(position, items);
            mAdapter.notifyDataSetChanged();
        }
    }

    // 获取滚动偏移量
    public int getScrollOffset() {
        return mScrollOffset;
    }

    public int getRecyclerViewHeight() {
        return mRecyclerView.getHeight();
    }

    public void setOffsetListener(OnOffsetChangedListener listener) {
        mOffsetListener = listener;
    }

    /**
     * The value is applied at once, and later data calls enable pulling only while it is true.
     */
    public void setPullRefreshEnabled(boolean flag) {
        mPullRefreshEnabled = flag;
        if (mPullRefreshView != null) {
            mPullRefreshView.setPullEnabled(mPullRefreshEnabled);
        }
    }

    /**
     * Changes the list without notifying the adapter, so the view does not update until some later
     * notification.
     */
    public boolean insertItems(int index, List<T> items) {
        synchronized (mLock) {
            return mItems.addAll(index, items);
        }
    }

    /**
     * Example: index 2 with a header notifies adapter position 3.
     */
    public void setItem(int index, T item) {
        synchronized (mLock) {
            mItems.remove(index);
            mItems.add(index, item);
            mAdapter.notifyItemChanged(hasHeaderView() ? index + 1 : index);
        }
    }

    public void addItemDecoration(RecyclerView.ItemDecoration itemDecoration) {
        mRecyclerView.addItemDecoration(itemDecoration);
    }
}
