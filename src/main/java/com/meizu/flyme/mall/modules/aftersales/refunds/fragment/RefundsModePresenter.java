/*
 * Drives an after-sales return form: it holds the request values the user edits, checks them, and
 * posts them to the server. The host first passes the order, service type and return modes through
 * submitRefund. loadInitialData then fetches the order's address, and buildCommitParam seeds
 * commitParam from that address and the stored order fields before the form is shown. The view
 * reports edits through the change, select and updateField methods, which write into commitParam
 * and fieldValidity, and submit checks that map before commit sends commitParam. Both network
 * calls fetch an auth token first and deliver their results on the main thread.
 */
package com.meizu.flyme.mall.modules.aftersales.refunds.fragment;

import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.meizu.flyme.base.annotation.Preconditions;
import com.meizu.flyme.base.error.InvalidTokenFilter;
import com.meizu.flyme.base.presenter.LifecyclePresenter;
import com.meizu.flyme.base.statistics.PageInfo;
import com.meizu.flyme.mall.R;
import com.meizu.flyme.mall.account.mall.MallAuthRequest;
import com.meizu.flyme.mall.modules.aftersales.aftersalesApplyInfo.data.ReturnTypeBean;
import com.meizu.flyme.mall.modules.aftersales.aftersalesApplyInfo.fragment.AftersalesApplyInfoContract.AftersalesApplyInfoPresenter.AfterSalesType;
import com.meizu.flyme.mall.modules.aftersales.refunds.data.AddressInfoBean;
import com.meizu.flyme.mall.modules.aftersales.refunds.data.CommitBean;
import com.meizu.flyme.mall.modules.aftersales.refunds.data.CommitParamBean;
import com.meizu.flyme.mall.modules.aftersales.refunds.data.CustomerInfoBean;
import com.meizu.flyme.mall.modules.aftersales.refunds.data.GoodsInfoBean;
import com.meizu.flyme.mall.modules.aftersales.refunds.data.PickWareInfoBean;
import com.meizu.flyme.mall.modules.aftersales.refunds.data.ReturnWareInfoBean;
import com.meizu.flyme.mall.modules.aftersales.refunds.data.remote.AddressInfoDataSource;
import com.meizu.flyme.mall.modules.aftersales.refunds.data.remote.CommitDataSource;
import com.meizu.flyme.mall.modules.aftersales.refunds.util.DateUtils;
import com.meizu.flyme.mall.modules.area.data.bean.AreaNodeBean;
import com.meizu.flyme.mall.server.MallDataExtractor;
import com.meizu.flyme.mall.server.MallErrorResumeNext;
import com.meizu.flyme.mall.server.MallResponse;
import com.meizu.flyme.mall.util2.ActivityUtils;
import com.trello.rxlifecycle.LifecycleProvider;
import com.trello.rxlifecycle.android.FragmentEvent;

import java.text.ParseException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Map;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

/**
 * Keeps the form state between view callbacks. submitRefund must run before loadInitialData,
 * reloadData or chooseReturnMode, because those read serviceType, returnTypes and
 * selectedReturnType, which only submitRefund sets.
 */
public class RefundsModePresenter extends LifecyclePresenter implements RefundsModeContract.Presenter {

  private static final String TAG = "RefundsModePresenter";
  private CommitDataSource commitDataSource;
  private AddressInfoDataSource addressDataSource;
  private RefundsModeContract.RefundsModeView view;
  /**
   * Request body being assembled. buildCommitParam replaces its goods, customer, pick-up and
   * return beans with new ones built from the fetched address, so values written through the
   * change methods before the address arrives do not survive.
   */
  private CommitParamBean commitParam = new CommitParamBean();

  /**
   * Holds the result of the last updateField call for each field. A field with no entry counts as
   * invalid in isFieldValid.
   */
  private Map<FormField, Boolean> fieldValidity = new HashMap<>();

  /**
   * Order values from submitRefund are held here until buildCommitParam copies them into
   * commitParam after the address loads.
   */
  private boolean isInvoice = false;
  private boolean isReport;
  private String packageDesc;

  private String orderId;
  private String goodsId;
  private int goodsNum;
  private String serviceType;
  private ArrayList<ReturnTypeBean> returnTypes;
  /**
   * Starts as the first entry of returnTypes. Its code decides whether the pick-up address is
   * shown and checked.
   */
  private ReturnTypeBean selectedReturnType;
  private ArrayList<String> photoPaths;

  public RefundsModePresenter(LifecycleProvider<FragmentEvent> pageSubject, RefundsModeContract.RefundsModeView view,
      CommitDataSource commitDataSource, AddressInfoDataSource addressInfoDataSource,
      @NonNull PageInfo pageInfo) {
    super(pageInfo, pageSubject);
    this.view = Preconditions.checkNotNull(view, "view must not be null");
    // The view is given this presenter during construction, so it can call back before submitRefund
    // runs.
    this.view.setPresenter(this);
    this.commitDataSource = Preconditions
        .checkNotNull(commitDataSource, "commitAfterSalesDataSource can not be ull");

    this.addressDataSource = Preconditions.checkNotNull(addressInfoDataSource,
        "addressInfoDataSource can not be ull");
  }

  @Override
  public void submit() {
    // Checks run in a fixed order and stop at the first failure, so each tap reports at most one
    // problem. For example, with both name and phone invalid, only the name error appears.
    if (!isFieldValid(FormField.CONTACT_NAME)) {
      view.setContactError(
          view.getHostActivity().getString(R.string.check_contact_name_error_tip));
      return;
    }
    if (!isFieldValid(FormField.PHONE_NUM)) {
      view.setPhoneError(view.getHostActivity().getString(R.string.check_phone_num_error_tip));
      return;
    }
    // return type "4": goods are picked up at the refunds address
    if (selectedReturnType.getCode().equals("4")) {
      if (!isFieldValid(FormField.REFUNDS_AREA_ADDRESS)) {
        view.showToast(
            view.getHostActivity().getString(R.string.check_refunds_address_area_error_tip));
        return;
      }
      if (!isFieldValid(FormField.REFUNDS_DETAIL_ADDRESS)) {
        view.setRefundsDetailError(
            view.getHostActivity().getString(R.string.check_refunds_address_detail_error_tip));
        return;
      }
    }
    // Shipping address fields are checked only for exchange and repair, the same types for which
    // showOperationTip shows that section.
    if (serviceType.equals(AfterSalesType.EXCHANGE.getCode()) ||
        serviceType.equals(AfterSalesType.REPAIR.getCode())) {
      if (!isFieldValid(FormField.SHIPPING_AREA_ADDRESS)) {
        view.showToast(
            view.getHostActivity().getString(R.string.check_shipping_address_area_error_tip));
        return;
      }
      if (!isFieldValid(FormField.SHIPPING_DETAIL_ADDRESS)) {
        view.setShippingDetailError(
            view.getHostActivity().getString(R.string.check_shipping_address_detail_error_tip));
        return;
      }
    }
    // Reached only after every check that applies to the current mode and service type has passed.
    commit();
  }

  @Override
  public void loadInitialData() {
    // The loading state stays until the address request ends: the success path calls showContent,
    // and the null and error paths call showLoadError.
    view.showLoading();
    loadAddress();
  }

  @Override
  public void selectRefundsArea(AreaNodeBean areaNodeBean) {
    // Walks the selected area chain from the given node down through getSubArea and writes the id
    // for levels 2 to 5 into the pick-up bean. For example, a chain of levels 2, 3 and 4 sets
    // province, city and county and leaves the town id as it was. Nodes at any other level are
    // skipped.
    while (areaNodeBean != null) {
      switch (areaNodeBean.getLevel()) {
        case 2:
          commitParam.getPickWareInfoBean().setProvinceId(areaNodeBean.getAreaId());
          break;
        case 3:
          commitParam.getPickWareInfoBean().setCityId(areaNodeBean.getAreaId());
          break;
        case 4:
          commitParam.getPickWareInfoBean().setCountyId(areaNodeBean.getAreaId());
          break;
        case 5:
          commitParam.getPickWareInfoBean().setTownId(areaNodeBean.getAreaId());
      }
      areaNodeBean = areaNodeBean.getSubArea();
    }
  }

  @Override
  public void selectShippingArea(AreaNodeBean areaNodeBean) {
    // Same walk as selectRefundsArea, but the ids go into the return-shipping bean.
    while (areaNodeBean != null) {
      switch (areaNodeBean.getLevel()) {
        case 2:
          commitParam.getReturnWareInfo().setProvinceId(areaNodeBean.getAreaId());
          break;
        case 3:
          commitParam.getReturnWareInfo().setCityId(areaNodeBean.getAreaId());
          break;
        case 4:
          commitParam.getReturnWareInfo().setCountyId(areaNodeBean.getAreaId());
          break;
        case 5:
          commitParam.getReturnWareInfo().setTownId(areaNodeBean.getAreaId());
      }
      areaNodeBean = areaNodeBean.getSubArea();
    }
  }

  @Override
  public void changeContactName(String realName) {
    // Only the stored value changes here; validity for this field comes separately through
    // updateField.
    commitParam.getCustomerInfo().setRealName(realName);
  }

  @Override
  public void changePhoneNum(String phoneNum) {
    commitParam.getCustomerInfo().setMobile(phoneNum);
  }

  @Override
  public void changeRefundsAreaAddress(String areaAddress) {
    commitParam.getPickWareInfoBean().setAddress(areaAddress);
  }

  @Override
  public void changeRefundsDetail(String detailAddress) {
    commitParam.getPickWareInfoBean().setDetailAddress(detailAddress);
  }

  @Override
  public void changeShippingArea(String areaAddress) {
    commitParam.getReturnWareInfo().setAddress(areaAddress);
  }

  @Override
  public void changeShippingDetail(String detailAddress) {
    commitParam.getReturnWareInfo().setDetailAddress(detailAddress);
  }

  @Override
  public void submitRefund(String serviceType, String modes, boolean isReport, String packageDesc,
      String orderId, boolean isInvoice, String goodsId, int goodsNum, ArrayList<String> photoPaths) {
    // Only stores the values; they reach commitParam later, in buildCommitParam.
    this.serviceType = serviceType;
    // modes is a JSON array of return types. The first parsed entry becomes the default selection,
    // so the array must hold at least one entry or get(0) throws.
    this.returnTypes = (ArrayList<ReturnTypeBean>) JSON
        .parseArray(modes, ReturnTypeBean.class);
    this.selectedReturnType = returnTypes.get(0);
    this.isReport = isReport;
    this.packageDesc = packageDesc;
    this.orderId = orderId;
    this.isInvoice = isInvoice;
    this.goodsId = goodsId;
    this.goodsNum = goodsNum;
    this.photoPaths = photoPaths;
  }

  @Override
  public void reloadData() {
    // The choose icon appears only when there is more than one mode to pick from.
    view.setChooseIconVisible(returnTypes.size() > 1 ? true : false);
    view.setModeText(selectedReturnType.getName());
    // Reads the nested beans of commitParam, so it depends on buildCommitParam having run after
    // the address loaded.
    view.setContactName(commitParam.getCustomerInfo().getRealName());
    view.setPhoneNum(commitParam.getCustomerInfo().getMobile());
    view.setRefundsArea(commitParam.getPickWareInfoBean().getAddress());
    view.setRefundsDetail(commitParam.getPickWareInfoBean().getDetailAddress());
    view.setShippingArea(commitParam.getReturnWareInfo().getAddress());
    view.setShippingDetail(commitParam.getReturnWareInfo().getDetailAddress());
    // Section visibility is set after the fields, so the shown address blocks match serviceType
    // and the current mode.
    showOperationTip();
    showModeTip();
  }

  @Override
  public void chooseReturnMode() {
    view.showReturnTypes(returnTypes, selectedReturnType.getCode());
  }

  @Override
  public void selectReturnType(ReturnTypeBean item) {
    this.selectedReturnType = item;
    // If there is no pick-up bean yet, only selectedReturnType changes. buildCommitParam reads
    // that field when it builds the bean, so an early choice still reaches the request.
    PickWareInfoBean bean = commitParam.getPickWareInfoBean();
    if (bean != null) {
      bean.setPickWareType(selectedReturnType.getCode());
    }
    view.setModeText(item.getName());
    showModeTip();
  }

  @Override
  public void updateField(FormField field, String value) {
    switch (field) {
      case CONTACT_NAME:
      case REFUNDS_AREA_ADDRESS:
      case REFUNDS_DETAIL_ADDRESS:
      case SHIPPING_AREA_ADDRESS:
      case SHIPPING_DETAIL_ADDRESS:
      case PHONE_NUM:
        // A text field is valid when it is non-empty; both null and "" count as empty.
        fieldValidity.put(field, !TextUtils.isEmpty(value));
        break;
      case REFUNDS_DATE:
        try {
          // The pick date is valid only on tomorrow or later. Only a valid date is written, so
          // choosing today's date records false and keeps the previous pick date, which is either
          // the tomorrow default from buildCommitParam or the last valid choice.
          Calendar calendarPick = DateUtils.parseDate(value, "yyyy-MM-dd");
          Calendar tomorrow = DateUtils.getTomorrowCalendar();
          boolean isValid = DateUtils.isOnOrAfterDay(calendarPick, tomorrow);
          fieldValidity.put(field, isValid);
          if (isValid) {
            commitParam.getPickWareInfoBean().setPickDate(value);
          }
        } catch (ParseException e) {
          e.printStackTrace();
        }
    }
  }

  @Override
  public void onRefreshDone() {

  }

  @Override
  public void stop() {

  }

  // "4": picked up at the refunds address, "40": sent in by the customer
  private void showModeTip() {
    // Codes other than "4" and "40" change neither the tip text nor the refunds address block.
    String mode = selectedReturnType.getCode();
    if (mode.equals("4")) {
      view.setTipText(view.getHostActivity().getString(R.string.refunds_mode_pick_tip));
      view.showRefundsAddress();
    } else if (mode.equals("40")) {
      view.setTipText(view.getHostActivity().getString(R.string.refunds_mode_delivery_tip));
      view.hideRefundsAddress();
    }
  }

  private void showOperationTip() {
    // For any other service type, the shipping block keeps its current visibility.
    if (serviceType.equals(AfterSalesType.REJECTED.getCode())) {
      view.hideShippingAddress();
    } else if (serviceType.equals(AfterSalesType.EXCHANGE.getCode()) ||
        serviceType.equals(AfterSalesType.REPAIR.getCode())) {
      view.showShippingAddress();
    }
  }

  private boolean isFieldValid(FormField field) {
    // The null check stops an unset field from unboxing null. A field never passed to updateField
    // is therefore invalid, even when buildCommitParam prefilled its value.
    return fieldValidity.get(field) != null && fieldValidity.get(field);
  }

  private void commit() {
    view.showLoadingDialog(view.getHostActivity().getString(R.string.affter_sales_commit_tip));
    // A token is fetched first, then commitParam is posted with each nested bean serialized to a
    // JSON string. Errors go through MallErrorResumeNext and then retry with InvalidTokenFilter,
    // which resubscribes the whole chain from the token step. bindUntilEvent ends the stream if
    // the fragment is destroyed first.
    MallAuthRequest.create()
        .asObservableWithActivity(false, view.getHostActivity())
        .flatMap(new Func1<String, Observable<MallResponse<CommitBean>>>() {
          @Override
          public Observable<MallResponse<CommitBean>> call(String token) {
            return commitDataSource.createCommit(token, commitParam.getServiceType(),
                commitParam.getIsInvoice(), commitParam.getIsReport(), commitParam.getPackageDesc(),
                JSON.toJSONString(commitParam.getGoodsInfo()),
                JSON.toJSONString(commitParam.getCustomerInfo()),
                JSON.toJSONString(commitParam.getPickWareInfoBean()),
                JSON.toJSONString(commitParam.getReturnWareInfo()),
                JSON.toJSONString(commitParam.getPhotoPathList()));
          }
        })
        .onErrorResumeNext(new MallErrorResumeNext<CommitBean>(view.getHostActivity()))
        .retry(new InvalidTokenFilter())
        .compose(getSubject().bindUntilEvent(FragmentEvent.DESTROY))
        .subscribeOn(Schedulers.io())
        .observeOn(AndroidSchedulers.mainThread())
        .subscribe(new Action1<MallResponse<CommitBean>>() {
                     @Override
                     public void call
                         (MallResponse<CommitBean> commitBeanMallResponse) {
                       onCommitSuccess(commitBeanMallResponse);
                     }

                     private void onCommitSuccess(MallResponse<CommitBean> commitBeanMallResponse) {
                       // The host activity is checked first because the callback can arrive after
                       // it has gone. A response that is not isSuccessful only clears the loading
                       // UI and reports nothing else.
                       if (ActivityUtils.isAlive(view.getHostActivity())) {
                         view.hideLoading();
                         view.dismissLoadingDialog();
                         if (commitBeanMallResponse.isSuccessful()) {
                           view.onCommitSuccess();
                         }
                       }
                     }
                   },
            new Action1<Throwable>() {
              @Override
              public void call(Throwable throwable) {
                onCommitError(throwable);
              }

              private void onCommitError(Throwable throwable) {
                Log.d(TAG, "commit error: " + throwable.getMessage());
                // The failure is always logged, but it is shown in the load-error state only while
                // the activity is alive.
                if (ActivityUtils.isAlive(view.getHostActivity())) {
                  view.hideLoading();
                  view.dismissLoadingDialog();
                  view.showLoadError(throwable.getMessage());
                }
              }
            });

  }

  public void loadAddress() {
    // Uses the same token, error and retry chain as commit, with MallDataExtractor mapping each
    // response to its AddressInfoBean before delivery. orderId comes from submitRefund, so that
    // call must come first.
    MallAuthRequest.create().asObservableWithActivity(false, view.getHostActivity())
        .flatMap(new Func1<String, Observable<MallResponse<AddressInfoBean>>>() {
          @Override
          public Observable<MallResponse<AddressInfoBean>> call(String accessToken) {
            return addressDataSource.getAddressInfo(orderId, accessToken);
          }
        })
        .onErrorResumeNext(new MallErrorResumeNext<AddressInfoBean>
            (view.getHostActivity()))
        .retry(new InvalidTokenFilter())
        .compose(getSubject().bindUntilEvent(FragmentEvent.DESTROY))
        .map(new MallDataExtractor<AddressInfoBean>())
        .subscribeOn(Schedulers.io())
        .observeOn(AndroidSchedulers.mainThread())
        .subscribe(new Action1<AddressInfoBean>() {
                     @Override
                     public void call(AddressInfoBean addressInfoBean) {
                       onAddressLoaded(addressInfoBean);
                     }

                     private void onAddressLoaded(AddressInfoBean bean) {
                       if (ActivityUtils.isAlive(view.getHostActivity())) {
                         if (bean != null) {
                           buildCommitParam(bean);
                           // Content is shown only after commitParam is built, so the form never
                           // reads empty nested beans. A null bean shows the load error instead.
                           view.showContent();
                         } else {
                           view.showLoadError(null);
                         }
                       }
                     }
                   },
            new Action1<Throwable>() {
              @Override
              public void call(Throwable throwable) {
                onAddressError(throwable);
              }

              private void onAddressError(Throwable throwable) {
                Log.d(TAG, "error = " + throwable.getMessage());
                if (ActivityUtils.isAlive(view.getHostActivity())) {
                  view.showLoadError(throwable.getMessage());
                }
              }
            });
  }

  private void buildCommitParam(AddressInfoBean bean) {
    // serviceType must be a numeric string here; anything else makes parseInt throw
    // NumberFormatException inside the success callback.
    commitParam.setServiceType(Integer.parseInt(serviceType));
    // The flags are sent as 1 or 0.
    commitParam.setIsInvoice(isInvoice ? 1 : 0);
    commitParam.setIsReport(isReport ? 1 : 0);
    commitParam.setPackageDesc(packageDesc);

    GoodsInfoBean goodsInfoBean = new GoodsInfoBean();
    goodsInfoBean.setOrderId(orderId);
    goodsInfoBean.setGoodsId(goodsId);
    goodsInfoBean.setGoodsNum(goodsNum);
    commitParam.setGoodsInfo(goodsInfoBean);

    CustomerInfoBean customerInfoBean = new CustomerInfoBean();
    customerInfoBean.setRealName(bean.getRealName());
    customerInfoBean.setMobile(bean.getMobile());
    customerInfoBean.setTelPhone(bean.getTelPhone());
    commitParam.setCustomerInfo(customerInfoBean);

    // The pick-up and return-shipping beans both start from the same fetched address, so each
    // section shows it until the user changes it. The pick date defaults to tomorrow, the earliest
    // day updateField accepts.
    PickWareInfoBean pickWareInfoBean = new PickWareInfoBean();
    pickWareInfoBean.setPickWareType(selectedReturnType.getCode());
    pickWareInfoBean.setPickDate(DateUtils.getTomorrowDate());
    pickWareInfoBean.setProvinceId(bean.getProvinceId());
    pickWareInfoBean.setCityId(bean.getCityId());
    pickWareInfoBean.setCountyId(bean.getCountyId());
    pickWareInfoBean.setTownId(bean.getTownId());
    pickWareInfoBean.setAddress(bean.getAddress());
    pickWareInfoBean.setDetailAddress(bean.getDetailAddress());
    commitParam.setPickWareInfoBean(pickWareInfoBean);

    ReturnWareInfoBean returnWareInfoBean = new ReturnWareInfoBean();
    // The return ware type is fixed here and does not follow the selected return mode.
    returnWareInfoBean.setReturnWareType("10");
    returnWareInfoBean.setProvinceId(bean.getProvinceId());
    returnWareInfoBean.setCityId(bean.getCityId());
    returnWareInfoBean.setCountyId(bean.getCountyId());
    returnWareInfoBean.setTownId(bean.getTownId());
    returnWareInfoBean.setAddress(bean.getAddress());
    returnWareInfoBean.setDetailAddress(bean.getDetailAddress());
    commitParam.setReturnWareInfo(returnWareInfoBean);

    commitParam.setPhotoPathList(photoPaths);

    Log.d(TAG, commitParam.toString());
  }
}
