/*
 * Shared loading path for the after-sales centre's list tabs. A subclass passes loadList a
 * function that turns a token into a request, and a mapper from response data to rows. loadList
 * chains the token fetch, the request, error mapping, token retry, lifecycle binding, data
 * extraction and row mapping. It then shows the rows, or an error state, on the main thread. The
 * refresh and stop hooks have nothing to do here.
 */
package com.meizu.flyme.mall.modules.aftersales.list;

import android.app.Activity;
import android.util.Log;

import com.meizu.flyme.base.component.callback.StatusCallback;
import com.meizu.flyme.base.component.wrapper.recyclerView.MultiHolderAdapter;
import com.meizu.flyme.base.component.wrapper.recyclerView.RecyclerViewWrapper;
import com.meizu.flyme.base.error.InvalidTokenFilter;
import com.meizu.flyme.base.presenter.LifecyclePresenter;
import com.meizu.flyme.base.statistics.PageInfo;
import com.meizu.flyme.mall.account.mall.MallAuthRequest;
import com.meizu.flyme.mall.server.MallDataExtractor;
import com.meizu.flyme.mall.server.MallErrorResumeNext;
import com.meizu.flyme.mall.server.MallRespException;
import com.meizu.flyme.mall.server.MallResponse;
import com.meizu.flyme.mall.util2.ActivityUtils;
import com.trello.rxlifecycle.LifecycleProvider;
import com.trello.rxlifecycle.android.FragmentEvent;

import java.util.List;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

/**
 * Base of the after-sales centre's tab presenters, which load a whole list at a time.
 */
public abstract class AfsListPresenter extends LifecyclePresenter {
    /**
     * Tag for the debug log written when a list load fails.
     */
    private static final String TAG = "AfsListPresenter";

    protected AfsListPresenter(PageInfo pageInfo, LifecycleProvider<FragmentEvent> lifecycleProvider) {
        super(pageInfo, lifecycleProvider);
    }

    /**
     * Requests the list with the signed-in user's token and shows its rows, replacing the old ones;
     * an empty list shows the empty message and icon. A server error shows its message, any other
     * error the network or server state through status.
     */
    protected <D, T extends MultiHolderAdapter.IRecyclerItem> void loadList(final Activity activity,
                                                                            final RecyclerViewWrapper<T> list,
                                                                            final StatusCallback status,
                                                                            Func1<String, Observable<MallResponse<D>>> request,
                                                                            Func1<D, List<T>> toRows,
                                                                            final int emptyMessage,
                                                                            final int emptyIcon) {
        // retry resubscribes to the whole chain above it, so a retry runs the token request and
        // the list request again. The DESTROY binding stops delivery once the fragment is
        // destroyed. Because toRows comes after observeOn, the mapper and both callbacks run on
        // the main thread, while the requests are subscribed on the io scheduler.
        MallAuthRequest.create().asObservableWithActivity(false, activity)
                .flatMap(request)
                .onErrorResumeNext(new MallErrorResumeNext<D>(activity))
                .retry(new InvalidTokenFilter())
                .compose(getSubject().<MallResponse<D>>bindUntilEvent(FragmentEvent.DESTROY))
                .map(new MallDataExtractor<D>())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .map(toRows)
                .subscribe(new Action1<List<T>>() {
                    @Override
                    public void call(List<T> rows) {
                        // The request may finish after the activity has gone, so rows are only
                        // handed to the list while it is alive.
                        if (ActivityUtils.isAlive(activity)) {
                            list.setItems(emptyMessage, emptyIcon, true, rows);
                        }
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        Log.d(TAG, "error = " + throwable.getMessage());
                        if (ActivityUtils.isAlive(activity)) {
                            // A MallRespException carries a message meant for the user, which is
                            // shown in the empty view. Other errors, such as network failures, go
                            // to the status callback instead.
                            if (throwable instanceof MallRespException) {
                                list.showEmpty(throwable.getMessage());
                            } else {
                                list.showStatus(status);
                            }
                        }
                    }
                });
    }

    /**
     * loadList shows its own results, so there is nothing to do when a refresh completes.
     */
    @Override
    public void onRefreshDone() {
    }

    /**
     * No request is kept here to cancel, because each load is bound to the fragment's DESTROY
     * event.
     */
    @Override
    public void stop() {
    }
}
