/*
 * Drives the after-sales application screen. loadData fetches the order item's service info and
 * sets up the view from it, and pickServiceType and submitNext then read the ServeBean that fetch
 * stored. handleActivityResult turns a picked photo into a compressed upload. Both network chains
 * get a token from MallAuthRequest, flatMap it into an AfterSalesApi call, stop on the fragment's
 * DESTROY event and deliver on the main thread. Each callback checks that the host activity is
 * still alive before touching the view, and the after-sales exception types decide which message
 * reaches the user.
 */
package com.meizu.flyme.mall.modules.aftersales.aftersalesApplyInfo.fragment;

import android.content.ContentResolver;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.meizu.flyme.base.annotation.Preconditions;
import com.meizu.flyme.base.presenter.LifecyclePresenter;
import com.meizu.flyme.base.error.InvalidTokenFilter;
import com.meizu.flyme.base.statistics.PageInfo;
import com.meizu.flyme.mall.R;
import com.meizu.flyme.mall.account.mall.MallAuthRequest;
import com.meizu.flyme.mall.modules.aftersales.aftersalesApplyInfo.compressor.Compressor;
import com.meizu.flyme.mall.modules.aftersales.aftersalesApplyInfo.data.ServeBean;
import com.meizu.flyme.mall.modules.aftersales.aftersalesApplyInfo.data.ServiceTypeBean;
import com.meizu.flyme.mall.modules.aftersales.aftersalesApplyInfo.data.UploadFileResponseBean;
import com.meizu.flyme.mall.modules.aftersales.aftersalesApplyInfo.data.api.AfterSalesApi;
import com.meizu.flyme.mall.modules.aftersales.aftersalesApplyInfo.exception.AftersalesApplyException;
import com.meizu.flyme.mall.modules.aftersales.aftersalesApplyInfo.exception.AftersalesDataException;
import com.meizu.flyme.mall.modules.aftersales.aftersalesApplyInfo.exception.AftersalesRequestException;
import com.meizu.flyme.mall.modules.aftersales.aftersalesApplyInfo.exception.AftersalesResponseException;
import com.meizu.flyme.mall.server.MallDataExtractor;
import com.meizu.flyme.mall.server.MallErrorResumeNext;
import com.meizu.flyme.mall.server.MallRespException;
import com.meizu.flyme.mall.server.MallResponse;
import com.meizu.flyme.mall.util2.ActivityUtils;
import com.meizu.flyme.mall.util2.CollectionUtils;
import com.trello.rxlifecycle.android.FragmentEvent;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

public class AfterSalesPresenter extends LifecyclePresenter
        implements AftersalesApplyInfoContract.AftersalesApplyInfoPresenter {

    private static final String TAG = "AfterSalesPresenter";
    /**
     * Column read from the picked photo's cursor to get a file system path that can be compressed.
     */
    private static final String DATA_COLUMN = "_data";
    /**
     * Compared with File.length(), so it is a byte count: 5242880 = 5 × 1024 × 1024, and a
     * compressed photo of that size or more is rejected.
     */
    private static final long MAX_FILE_SIZE = 5242880L;
    /**
     * Matched against the trimmed, lower-cased MIME type from the ContentResolver, so "IMAGE/PNG "
     * passes while "image/gif" is rejected.
     */
    private static final String IMAGE_TYPE_PATTERN = "^image/(jpg|png|jpeg|bmp)$";

    private final AftersalesApplyInfoContract.AftersalesApplyInfoView view;
    private AfterSalesApi serveDataSource;
    /**
     * Set only by a successful serve-info load. submitNext and pickServiceType dereference it, so
     * they rely on loadData having succeeded first.
     */
    private ServeBean serveBean;

    public AfterSalesPresenter(com.trello.rxlifecycle.LifecycleProvider<FragmentEvent> subject,
                               AftersalesApplyInfoContract.AftersalesApplyInfoView view,
                               AfterSalesApi afterSalesServeDataSource,
                               @NonNull PageInfo pageInfo) {
        super(pageInfo, subject);
        this.view = Preconditions.checkNotNull(view, "view must not be null");
        // Registers this presenter with the view so that user actions on the view come back here.
        view.setPresenter(this);
        serveDataSource = Preconditions.checkNotNull(afterSalesServeDataSource, "afterSalesServeDataSource can not be bull");
    }

    @Override
    public void stop() {
    }

    @Override
    public void loadData() {
        // Content stays hidden until serve info loads. Only the success path shows it again.
        view.hideContent();
        loadServeInfo();
    }

    @Override
    public void submitNext() {
        // The checks run in a fixed order and stop at the first failure, so one tap shows only one
        // tip: goods count first, then check report, then problem description.
        final int numSelected = view.getGoodsNum();
        if (numSelected <= 0) {
            view.showSelectGoodsTip();
            return;
        }

        if (!view.hasCheckReport()) {
            view.showCheckReportTip();
            return;
        }

        if (!view.hasProblemDesc()) {
            view.showProblemDescTip();
            return;
        }

        // Reached only when all three checks pass; the return type from the loaded serve info is
        // serialized with fastjson and handed to the view.
        view.submitApply(JSON.toJSONString(serveBean.getReturnType()));
    }

    @Override
    public void pickServiceType() {
        // Offers every service type from the last loaded serve info, the same list whose first
        // entry loadServeInfo shows as the default.
        view.showServiceTypeDialog((ArrayList<ServiceTypeBean>) serveBean.getServiceType());
    }

    @Override
    public void onRefreshDone() {
    }

    @Override
    public void handleActivityResult(final int requestCode, final Intent intent) {
        // Either callback hides this loading tip, but only while the host activity is still alive.
        view.showLoading(view.getHostActivity().getString(R.string.uploading_photo_tip));
        // Holder so the compressed file can be read from the callbacks
        final File[] photoFile = new File[1];
        // Starts as null so that a request code other than the one handled below leaves it empty,
        // and the chain then fails with the file-not-found message.
        photoFile[0] = null;
        MallAuthRequest.create().asObservableWithActivity(false, view.getHostActivity())
                .flatMap(new Func1<String, Observable<MallResponse<UploadFileResponseBean>>>() {
                    @Override
                    public Observable<MallResponse<UploadFileResponseBean>> call(String s) {
                        switch (requestCode) {
                            case 101:
                                Uri photoUri = intent.getData();
                                ContentResolver contentResolver = view.getHostActivity().getContentResolver();
                                String fileType = contentResolver.getType(photoUri);
                                // A missing or non-matching MIME type is rejected before any
                                // query, as a response exception whose message the error action
                                // shows as a toast.
                                if (TextUtils.isEmpty(fileType) ||
                                        !fileType.trim().toLowerCase().matches(IMAGE_TYPE_PATTERN)) {
                                    throw new AftersalesResponseException(view.getHostActivity().getString(R.string.error_photo_type_tip));
                                }

                                // A null cursor means the provider returned nothing for the URI,
                                // and it is treated as missing data.
                                Cursor cursor = contentResolver.query(photoUri, null, null, null, null);
                                if (cursor == null) {
                                    throw new AftersalesDataException(view.getHostActivity().getString(R.string.photo_not_found_error_tip));
                                }

                                String photoPath;
                                // finally closes the cursor even when the _data column is absent
                                // and getString throws.
                                try {
                                    cursor.moveToFirst();
                                    photoPath = cursor.getString(cursor.getColumnIndex(DATA_COLUMN));
                                } finally {
                                    cursor.close();
                                }

                                // Compression runs before the checks below, so the existence and
                                // size limits apply to the compressed JPEG, not to the original
                                // image.
                                photoFile[0] = compressImage(photoPath);
                                break;
                        }
                        if (photoFile[0] == null || !photoFile[0].exists()) {
                            throw new AftersalesDataException(view.getHostActivity().getString(R.string.file_not_found_str));
                        }
                        // Example: a compressed file of 5242880 bytes or more fails here with the
                        // size tip, while 5242879 bytes goes on to upload.
                        if (photoFile[0].length() >= MAX_FILE_SIZE) {
                            throw new AftersalesRequestException(view.getHostActivity().getString(R.string.photo_size_large_limit_tip));
                        }
                        // The token from MallAuthRequest is sent with the file. If retry
                        // resubscribes, this whole function runs again, including the query and
                        // the compression.
                        return serveDataSource.uploadFile(photoFile[0], s);
                    }
                })
                .onErrorResumeNext(new MallErrorResumeNext<UploadFileResponseBean>(view.getHostActivity()))
                .retry(new InvalidTokenFilter())
                .compose(getSubject().bindUntilEvent(FragmentEvent.DESTROY))
                .map(new MallDataExtractor<UploadFileResponseBean>())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<UploadFileResponseBean>() {
                    @Override
                    public void call(UploadFileResponseBean uploadFileResponse) {
                        onUploaded(uploadFileResponse);
                    }

                    public void onUploaded(UploadFileResponseBean uploadFileResponse) {
                        if (!ActivityUtils.isAlive(view.getHostActivity())) {
                            return;
                        }

                        view.hideLoading();
                        // A null response only hides the loading tip. photoFile[0] can be read
                        // here because the flatMap set it before the upload started.
                        if (uploadFileResponse != null) {
                            view.showUploadedFile(photoFile[0].getPath(), uploadFileResponse);
                        }
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        onUploadError(throwable);
                    }


                    public void onUploadError(Throwable e) {
                        if (ActivityUtils.isAlive(view.getHostActivity())) {
                            view.hideLoading();
                            // Only these three types carry user-facing messages from this
                            // presenter; any other error just hides the loading tip, and every
                            // error is logged even if the activity is gone.
                            if (e instanceof AftersalesRequestException || e instanceof AftersalesResponseException || e instanceof AftersalesDataException) {
                                view.showToastFromActivity(e.getMessage());
                            }
                        }
                        Log.d(TAG, "error = " + e.getMessage());
                    }
                });
    }

    /**
     * Returns null when no file exists at the path, which the caller turns into the file-not-found
     * error; otherwise it compresses to a JPEG within 600 by 600 at quality 70 and returns the new
     * file.
     */
    private File compressImage(String photoPath) {
        File file = new File(photoPath);
        return file.exists() ?
                new Compressor.Builder(view.getHostActivity().getApplicationContext())
                        .setMaxHeight(600.0f)
                        .setMaxWidth(600.0f)
                        .setQuality(70)
                        .setCompressFormat(Bitmap.CompressFormat.JPEG)
                        .build()
                        .compressToFile(file) : null;
    }

    private void loadServeInfo() {
        MallAuthRequest.create().asObservableWithActivity(false, view.getHostActivity())
                .flatMap(new Func1<String, Observable<MallResponse<ServeBean>>>() {
                    @Override
                    public Observable<MallResponse<ServeBean>> call(String s) {
                        return requestServeInfo(s);
                    }

                    public Observable<MallResponse<ServeBean>> requestServeInfo(String token) {
                        // Order and goods ids are read from the view at request time, after the
                        // token has arrived.
                        return serveDataSource.fetchServeBean(view.getOrderSn(), view.getGoodsId(), token);
                    }
                })
                .onErrorResumeNext(new MallErrorResumeNext<ServeBean>(view.getHostActivity()))
                .retry(new InvalidTokenFilter())
                .compose(getSubject().bindUntilEvent(FragmentEvent.DESTROY))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<MallResponse<ServeBean>>() {
                    @Override
                    public void call(MallResponse<ServeBean> serveBeanMallResponse) {
                        onServeInfo(serveBeanMallResponse);
                    }

                    public void onServeInfo(MallResponse<ServeBean> serveBeanMallResponse) {
                        if (!ActivityUtils.isAlive(view.getHostActivity())) {
                            return;
                        }

                        // Failed responses arrive here as values, so their codes are checked in
                        // the else branch instead of in the error action.
                        if (serveBeanMallResponse.isSuccessful()) {
                            ServeBean serveBean = serveBeanMallResponse.getData();
                            if (serveBean == null) {
                                // An exception thrown inside this success action is routed by
                                // RxJava's safe subscriber to the error action below, which shows
                                // its message in a finish dialog.
                                throw new AftersalesApplyException(view.getHostActivity().getString(R.string.not_support_aftersales_service_error_tip));
                            }

                            // Stored before the list check, so an empty service-type list still
                            // leaves serveBean set while the screen ends in a finish dialog.
                            AfterSalesPresenter.this.serveBean = serveBean;
                            List<ServiceTypeBean> serviceTypeList = serveBean.getServiceType();
                            if (!CollectionUtils.isNotEmpty(serviceTypeList)) {
                                throw new AftersalesApplyException(view.getHostActivity().getString(R.string.not_support_aftersales_service_error_tip));
                            }

                            // The first entry is the default selection, and the refund fields are
                            // shown only when its code equals the REJECTED type code.
                            view.showContent();
                            view.showServiceType(serviceTypeList.get(0));
                            boolean r = serviceTypeList.get(0).getCode().equals(
                                    AftersalesApplyInfoContract.AftersalesApplyInfoPresenter.AfterSalesType.REJECTED.getCode());
                            if (!r) {
                                view.updateRefundsVisibility(false);
                            } else {
                                view.updateRefundsVisibility(true);
                            }

                            // With a single option there is nothing to choose, so the chooser is
                            // hidden and the type shown is dimmed.
                            if (serviceTypeList.size() == 1) {
                                view.hideServiceTypeChooser();
                                view.dimServiceType();
                            }
                        } else {
                            // Only these codes end the screen with the server's message; any other
                            // failure leaves the content hidden by loadData and shows no error.
                            if (serveBeanMallResponse.getCode() == 30001 || serveBeanMallResponse.getCode() == 30002 || serveBeanMallResponse.getCode() == 30004) {
                                view.showFinishDialog(serveBeanMallResponse.getMessage());
                            }
                        }
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        onServeInfoError(throwable);
                    }

                    public void onServeInfoError(Throwable e) {
                        Log.d(TAG, "error = " + e.getMessage());
                        if (!ActivityUtils.isAlive(view.getHostActivity())) {
                            return;
                        }

                        // The apply exception comes from the success action above. Server errors
                        // show their own message, and anything else shows the view's error state
                        // with a null message.
                        if (e instanceof AftersalesApplyException) {
                            view.showFinishDialog(e.getMessage());
                        } else if (e instanceof MallRespException) {
                            view.showError(e.getMessage());
                        } else {
                            view.showError(null);
                        }
                    }
                });
    }
}
