/*
 * Presenter for the delivery-info screen. It holds the order id and the three field values, and
 * records whether each field is non-empty as the view reports edits. On commit it checks the
 * fields in a fixed order, gets an auth token, and posts the details with tomorrow's date as the
 * send date. The company list is fetched once and then served from memory. Both network calls run
 * on the io scheduler, report on the main thread and are cut off when the fragment is destroyed.
 */
package com.meizu.flyme.mall.modules.aftersales.invoice.fragment;

import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.util.Log;

import com.meizu.flyme.base.annotation.Preconditions;
import com.meizu.flyme.base.presenter.LifecyclePresenter;
import com.meizu.flyme.base.error.InvalidTokenFilter;
import com.meizu.flyme.base.statistics.PageInfo;
import com.meizu.flyme.mall.account.mall.MallAuthRequest;
import com.meizu.flyme.mall.modules.aftersales.invoice.data.CommitInvoiceBean;
import com.meizu.flyme.mall.modules.aftersales.invoice.data.ExpressCompanyBean;
import com.meizu.flyme.mall.modules.aftersales.invoice.data.remote.CommitInvoiceDataSource;
import com.meizu.flyme.mall.modules.aftersales.invoice.data.remote.ExpressCompanyDataSource;
import com.meizu.flyme.mall.modules.aftersales.refunds.util.DateUtils;
import com.meizu.flyme.mall.server.MallDataExtractor;
import com.meizu.flyme.mall.server.MallErrorResumeNext;
import com.meizu.flyme.mall.server.MallRespException;
import com.meizu.flyme.mall.server.MallResponse;
import com.meizu.flyme.mall.util2.ActivityUtils;
import com.trello.rxlifecycle.android.FragmentEvent;
import com.trello.rxlifecycle.LifecycleProvider;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

public class EditInvoicePresenter extends LifecyclePresenter implements EditInvoiceContract.Presenter {

    private static final String TAG = "EditInvoicePresenter";

    private EditInvoiceContract.View view;

    private CommitInvoiceDataSource commitSource;

    private ExpressCompanyDataSource expressCompanySource;

    /**
     * Maps each field to whether its last reported text was non-empty; a field never edited has no
     * entry.
     */
    private Map<Field, Boolean> fieldValidity = new HashMap<>();

    private String orderId;

    private String expressCompany;

    private String expressCode;

    private String freightMoney;

    /**
     * Company list cached after the first successful non-null fetch, so the picker reopens without
     * another request.
     */
    private List<String> expressCompanies;

    /**
     * Throws on a null view or data source. Registering with the view here means the view cannot
     * forward edits until this constructor has run.
     */
    protected EditInvoicePresenter(LifecycleProvider<FragmentEvent> lifecycle,
                                   EditInvoiceContract.View view,
                                   CommitInvoiceDataSource commitSource,
                                   ExpressCompanyDataSource companyDataSource,
                                   @NonNull PageInfo pageInfo) {
        super(pageInfo, lifecycle);
        this.view = Preconditions.checkNotNull(view, "view can not be null");
        this.view.setPresenter(this);
        this.commitSource = Preconditions.checkNotNull(commitSource, "commitInvoiceDataSource can not be null");
        this.expressCompanySource = Preconditions.checkNotNull(
                companyDataSource, "expressCompanyDataSource can not be null");
    }

    @Override
    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    @Override
    public void onFieldChanged(Field fieldName, String value) {
        switch (fieldName) {
            case EXPRESS_COMPANY:
            case EXPRESS_CODE:
            case FREIGHT_MONEY:
                // Records only emptiness: "" gives false and "0" gives true, so the format is left
                // to the input filters and to parsing at submit time.
                fieldValidity.put(fieldName, !TextUtils.isEmpty(value));
                break;
        }
    }

    @Override
    public void setExpressCompany(String expressCompany) {
        this.expressCompany = expressCompany;
    }

    @Override
    public void setExpressCode(String expressCode) {
        this.expressCode = expressCode;
    }

    @Override
    public void setFreightMoney(String freight) {
        this.freightMoney = freight;
    }

    /**
     * The first failing check wins. For example, with a company chosen but no code, only the code
     * error is shown and freight is not checked.
     */
    @Override
    public void commit() {
        if (!isFieldValid(Field.EXPRESS_COMPANY)) {
            view.showMessage("请选择快递公司");
            return;
        }
        if (!isFieldValid(Field.EXPRESS_CODE)) {
            view.showCodeError("请填写正确的快递编号");
            return;
        }
        if (!isFieldValid(Field.FREIGHT_MONEY)) {
            view.showFreightError("请填写正确的金额");
            return;
        }
        submitInvoice();
    }

    @Override
    public void onExpressCompanyClick() {
        // The spinner is shown before loading; showExpressCompanies or the error path hides it
        // again.
        view.showLoading("加载快递公司...");
        loadExpressCompanies();
    }

    /**
     * A missing entry is treated as invalid, which also avoids unboxing a null Boolean.
     */
    private boolean isFieldValid(Field fieldName) {
        return fieldValidity.get(fieldName) != null && fieldValidity.get(fieldName);
    }

    /**
     * Gets a token from MallAuthRequest and uses it to submit. Server errors go to
     * MallErrorResumeNext, and the chain is resubscribed when InvalidTokenFilter allows. The
     * freight text is parsed here, so "12.5" is sent as 12.5f.
     */
    private void submitInvoice() {
        MallAuthRequest.create().asObservableWithActivity(false, view.getHostActivity())
                .flatMap(new Func1<Object, Observable<MallResponse<CommitInvoiceBean>>>() {
                    @Override
                    public Observable<MallResponse<CommitInvoiceBean>> call(Object token) {
                        // The send date is always tomorrow according to DateUtils, not a date the
                        // user entered.
                        return commitSource.submitDeliverInfo(orderId, Float.parseFloat(freightMoney),
                                expressCompany, DateUtils.getTomorrowDate(), expressCode, (String) token);
                    }
                }).onErrorResumeNext(new MallErrorResumeNext<CommitInvoiceBean>(view.getHostActivity()))
                .retry(new InvalidTokenFilter())
                .compose(this.getSubject().bindUntilEvent(FragmentEvent.DESTROY))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                        new Action1<Object>() {
                            @Override
                            public void call(Object o) {
                                handleResponse((MallResponse<CommitInvoiceBean>) o);
                            }

                            private void handleResponse(MallResponse<CommitInvoiceBean> response) {
                                if (ActivityUtils.isActivityValid(view.getHostActivity())) {
                                    view.hideLoading();
                                    Log.d(TAG, "commit response code = " + response.getCode()
                                            + ", message = " + response.getMessage());
                                    // A response that is not successful is only logged here; the
                                    // view shows nothing more from this branch.
                                    if (response.isSuccessful()) {
                                        view.onCommitSuccess();
                                    }
                                }
                            }
                        }, new Action1<Throwable>() {
                            @Override
                            public void call(Throwable o) {
                                handleError(o);
                            }

                            private void handleError(Throwable e) {
                                // Callbacks that arrive after the activity has gone are dropped,
                                // so nothing touches a dead view.
                                if (ActivityUtils.isActivityValid(view.getHostActivity())) {
                                    view.hideLoading();
                                    // A MallRespException skips the generic network error view;
                                    // only other errors show it.
                                    if (!(e instanceof MallRespException)) {
                                        view.showNetworkError();
                                    }
                                    Log.d(TAG, "error: " + e.getMessage());
                                }
                            }
                        }
                );
    }

    /**
     * Serves the cached list when it is non-empty. Otherwise it fetches with the same auth, retry
     * and lifecycle chain used for commit.
     */
    private void loadExpressCompanies() {
        if (expressCompanies != null && expressCompanies.size() > 0) {
            view.showExpressCompanies(expressCompanies);
        } else {
            MallAuthRequest.create().asObservableWithActivity(false, view.getHostActivity())
                    .flatMap(new Func1<Object, Observable<MallResponse<ExpressCompanyBean>>>() {
                        @Override
                        public Observable<MallResponse<ExpressCompanyBean>> call(Object token) {
                            return expressCompanySource.listExpressCompanies((String) token);
                        }
                    }).onErrorResumeNext(new MallErrorResumeNext<ExpressCompanyBean>(view.getHostActivity()))
                    .retry(new InvalidTokenFilter())
                    .map(new MallDataExtractor<ExpressCompanyBean>())
                    .map(new Func1<ExpressCompanyBean, List<String>>() {
                        @Override
                        public List<String> call(ExpressCompanyBean bean) {
                            return bean.getExpressCompanyList();
                        }
                    })
                    .compose(this.getSubject().bindUntilEvent(FragmentEvent.DESTROY))
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(
                            new Action1<Object>() {
                                @Override
                                public void call(Object o) {
                                    handleCompanies((List<String>) o);
                                }

                                private void handleCompanies(List<String> result) {
                                    // A null list is neither cached nor shown, so the next click
                                    // fetches again.
                                    if (ActivityUtils.isActivityValid(view.getHostActivity())
                                            && result != null) {
                                        expressCompanies = result;
                                        view.showExpressCompanies(expressCompanies);
                                    }
                                }
                            }, new Action1<Throwable>() {
                                @Override
                                public void call(Throwable o) {
                                    handleError(o);
                                }

                                // On failure the only feedback is hiding the spinner; the cache
                                // stays empty, so the next click retries.
                                private void handleError(Throwable e) {
                                    if (ActivityUtils.isActivityValid(view.getHostActivity())) {
                                        view.hideLoading();
                                    }
                                }
                            }
                    );
        }
    }

    @Override
    public void onRefreshDone() {

    }

    @Override
    public void stop() {

    }

}
