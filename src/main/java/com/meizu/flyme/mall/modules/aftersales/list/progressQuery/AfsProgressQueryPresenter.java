/*
 * Drives the progress tab. refresh goes through the shared loadList with the progress request and
 * an identity mapper, because each AfsProgressBean is already a row. Row buttons reach onAction,
 * which maps each action code to one view call. CANCEL only asks the view for a confirmation; the
 * request itself is sent by cancelAfs. On success, cancelAfs flags the apply tab and reloads this
 * one. loadFirst leaves the first load to the list wrapper.
 */
package com.meizu.flyme.mall.modules.aftersales.list.progressQuery;

import android.support.annotation.NonNull;
import android.util.Log;

import com.meizu.flyme.base.annotation.Preconditions;
import com.meizu.flyme.base.net.RequestManager;
import com.meizu.flyme.base.statistics.PageInfo;
import com.meizu.flyme.mall.R;
import com.meizu.flyme.mall.modules.aftersales.aftersalesApplyList.data.CancelBean;
import com.meizu.flyme.mall.modules.aftersales.aftersalesApplyList.data.remote.cancel.CancelApplyRepo;
import com.meizu.flyme.mall.modules.aftersales.list.AfsListPresenter;
import com.meizu.flyme.mall.modules.aftersales.list.AfsListRefreshManager;
import com.meizu.flyme.mall.modules.aftersales.list.model.bean.AfsApplyState;
import com.meizu.flyme.mall.modules.aftersales.list.model.bean.AfsProgressBean;
import com.meizu.flyme.mall.modules.aftersales.list.model.source.AfsListApi;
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
 * Loads the user's after-sales applications and runs the actions of their rows: cancel, progress,
 * return shipping info and refund details.
 */
public class AfsProgressQueryPresenter extends AfsListPresenter implements AfsProgressQueryContract.Presenter {
    /**
     * Tag for the debug log written when a cancel fails.
     */
    private static final String TAG = "AfsProgressQueryPresenter";

    private AfsProgressQueryContract.View view;

    public AfsProgressQueryPresenter(LifecycleProvider<FragmentEvent> lifecycleProvider,
                                     @NonNull PageInfo pageInfo,
                                     AfsProgressQueryContract.View view) {
        super(pageInfo, lifecycleProvider);
        this.view = Preconditions.checkNotNull(view, "view must not be null");
        // Registers with the view during construction, so the view can call back from its first
        // event.
        this.view.bindPresenter(this);
    }

    @Override
    public void loadFirst() {
        // Online with an empty list this shows the loading view and asks the list for a refresh.
        view.getListController().checkEmptyState();
    }

    @Override
    public void refresh() {
        // The view also serves as the StatusCallback, which shows network or server states for
        // errors that are not server messages.
        loadList(view.getHostActivity(), view.getListController(), view,
                new Func1<String, Observable<MallResponse<List<AfsProgressBean>>>>() {
                    @Override
                    public Observable<MallResponse<List<AfsProgressBean>>> call(String token) {
                        return RequestManager.getInstance().createApi(AfsListApi.class).getProgressList(token);
                    }
                },
                new Func1<List<AfsProgressBean>, List<AfsProgressBean>>() {
                    @Override
                    public List<AfsProgressBean> call(List<AfsProgressBean> list) {
                        // No conversion is needed: the applications are shown in the order the
                        // server returns them.
                        return list;
                    }
                },
                R.string.no_data_tip, R.drawable.no_data);
    }

    @Override
    public void loadMore() {
        // The list is not paged: refresh always brings all of it.
    }

    @Override
    public void onAction(int position, int action, String afsId, String goodsId) {
        // Every action is keyed by afsId alone, and unknown codes do nothing.
        switch (action) {
            case AfsProgressHolder.Action.CANCEL:
                // A cancel sends no request here. It waits for the user to confirm in the view.
                view.showCancelConfirm(afsId);
                break;
            case AfsProgressHolder.Action.PROGRESS:
                view.openAfsProgress(afsId);
                break;
            case AfsProgressHolder.Action.EDIT_INVOICE:
                view.openInvoiceEdit(afsId);
                break;
            case AfsProgressHolder.Action.REFUND_DETAILS:
                view.openRefundDetails(afsId);
                break;
            default:
                break;
        }
    }

    @Override
    public void cancelAfs(final String afsId) {
        // The loading dialog is shown before the request starts. Both callbacks hide it again
        // while the activity is alive.
        view.showLoading(view.getHostActivity().getString(R.string.canceling_text));
        // The cancel call is bound to the fragment's DESTROY event, so no callback runs after the
        // fragment is destroyed.
        new CancelApplyRepo().cancelWithToken(view.getHostActivity(), afsId)
                .compose(getSubject().<MallResponse<CancelBean>>bindUntilEvent(FragmentEvent.DESTROY))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<MallResponse<CancelBean>>() {
                    @Override
                    public void call(MallResponse<CancelBean> response) {
                        if (ActivityUtils.isAlive(view.getHostActivity())) {
                            // An unsuccessful response only hides the loading dialog: no message
                            // is shown and neither tab reloads.
                            view.hideLoading();
                            // The cancelled goods may be applied for again, so the apply tab
                            // reloads when shown; this tab reloads at once.
                            if (response.isSuccessful()) {
                                AfsListRefreshManager.getInstance().markChanged(AfsApplyState.STATE_APPLY);
                                // Reloads this tab through loadList, which replaces its rows with
                                // the fresh list.
                                refresh();
                            }
                        }
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        // A failed cancel is only logged and the dialog hidden. The list is left
                        // as it was.
                        Log.d(TAG, "cancel error = " + throwable.getMessage());
                        if (ActivityUtils.isAlive(view.getHostActivity())) {
                            view.hideLoading();
                        }
                    }
                });
    }

}
