/*
 * Loads an order's tracking history for the progress view: it gets an access token, requests the
 * steps with the stored afsId, and passes a non-empty list to showData() or an error text to
 * showError(). setAfsId() must be called before loadData(), and the view must already be attached,
 * because the token request and the result checks both use its host activity.
 */
package com.meizu.flyme.mall.modules.aftersales.progress.fragment;

import android.util.Log;

import com.meizu.flyme.base.presenter.LifecyclePresenter;
import com.meizu.flyme.base.error.InvalidTokenFilter;
import com.meizu.flyme.base.statistics.PageInfo;
import com.meizu.flyme.mall.R;
import com.meizu.flyme.mall.account.mall.MallAuthRequest;
import com.meizu.flyme.mall.modules.aftersales.progress.data.ProgressBean;
import com.meizu.flyme.mall.modules.aftersales.progress.data.TrackInfoBean;
import com.meizu.flyme.mall.modules.aftersales.progress.data.source.RemoteProgressDataSource;
import com.meizu.flyme.mall.server.MallDataExtractor;
import com.meizu.flyme.mall.server.MallErrorResumeNext;
import com.meizu.flyme.mall.server.MallResponse;
import com.meizu.flyme.mall.util2.ActivityUtils;
import com.trello.rxlifecycle.android.FragmentEvent;

import java.util.List;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

/**售后进度查询列表控制器
 */
public class TrackInfoPresenter extends LifecyclePresenter implements ProgressContract.ProgressPresenter {
    private static final String TAG = "ProgressPresenter";
    private ProgressContract.ProgressView<TrackInfoBean> progressView;
    private RemoteProgressDataSource dataSource;
    /**
     * Set by newInstance() right after construction; requestTrackInfo() reads it when the token
     * arrives, not when the chain is built.
     */
    private String afsId;

    public TrackInfoPresenter(
            com.trello.rxlifecycle.LifecycleProvider<FragmentEvent> subject,
            ProgressContract.ProgressView<TrackInfoBean> view,
            RemoteProgressDataSource progressDataSource,
            PageInfo page) {
        super(page,subject);
        progressView = view;
        // Hands this presenter to the view before dataSource is assigned. The view must not start
        // a load from inside setPresenter().
        progressView.setPresenter(this);
        dataSource = progressDataSource;
    }

    @Override
    public void onRefreshDone() {
        if (progressView.isLoadMoreEnabled()) {
            progressView.checkEmptyState();
        }
    }

    @Override
    public void stop() {

    }

    @Override
    public void loadData() {
        requestTrackInfo();
    }

    @Override
    public void setAfsId(String afsId) {
        this.afsId = afsId;
    }

    private void requestTrackInfo(){
        // The order of this chain matters. The token request feeds the API call. retry()
        // resubscribes to everything above it, including the token request, whenever
        // InvalidTokenFilter allows. bindUntilEvent drops the subscription when the fragment is
        // destroyed. MallDataExtractor turns each MallResponse into its ProgressBean. The work is
        // subscribed on the io scheduler, and results arrive on the main thread.
        MallAuthRequest.create().asObservableWithActivity(false,progressView.getHostActivity()).flatMap(
                new Func1<String, Observable<MallResponse<ProgressBean>>>() {
                    @Override
                    public Observable<MallResponse<ProgressBean>> call(String accessToken) {
                        return dataSource.getTrackInfo(afsId,accessToken);
                    }
                }).onErrorResumeNext(new MallErrorResumeNext(progressView.getHostActivity()))
                .retry(new InvalidTokenFilter()).compose(getSubject().bindUntilEvent(FragmentEvent.DESTROY))
                .map(new MallDataExtractor<ProgressBean>())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<ProgressBean>() {
                    @Override
                    public void call(ProgressBean progressBean) {
                        handleTrackInfo(progressBean);
                    }

                    private void handleTrackInfo(ProgressBean progressBean) {
                        // Skips null beans and results that arrive after the activity is gone.
                        if(!ActivityUtils.isActivityValid(progressView.getHostActivity())||progressBean== null){
                            return;
                        }
                        List<TrackInfoBean> list = progressBean.getTrackInfo();
                        // A null or empty step list appears as the no-data tip through showError()
                        // instead of as an empty list.
                        if(list == null ||list.size()==0){
                            progressView.showError(progressView.getHostActivity().getString(R.string.no_data_tip));
                        }else {
                            // hasMore is passed as true even though the whole history arrives in
                            // one response.
                            progressView.showData("success",true,list);
                        }
                    }
                    },new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        handleError(throwable);
                    }

                    private void handleError(Throwable throwable) {
                        Log.d(TAG,"error = "+throwable.getMessage());
                        if(!ActivityUtils.isActivityValid(progressView.getHostActivity())){
                            return;
                        }
                        // The raw exception message becomes the empty-view text; it is logged
                        // before the validity check so that failures arriving after the activity
                        // is gone are still recorded.
                        progressView.showError(throwable.getMessage());
                    }
                });

    }
}
