/*
 * View side of the submit-order screen. onCreateView inflates the layout, finds the views and
 * routes clicks on address, goods, invoice and the submit button to the presenter. The presenter
 * must be set through setPresenter before onActivityCreated, which calls presenter.start;
 * onDestroy calls presenter.stop. The presenter pushes address, goods, prices and summaries back
 * through the show and update methods. It also opens dialogs for stock shortages, gifts and
 * invalid addresses, whose buttons either call back into the presenter or finish the activity.
 */
package com.meizu.flyme.mall.modules.order.submit;

import android.app.Activity;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.meizu.common.app.LoadingDialog;
import com.meizu.flyme.base.rx.support.RxFragment;
import com.meizu.flyme.base.annotation.Preconditions;
import com.meizu.flyme.mall.R;
import com.meizu.flyme.mall.modules.area.data.bean.CustomAddressBean;
import com.meizu.flyme.mall.modules.goods.PriceFormatter;
import com.meizu.flyme.mall.modules.order.submit.model.bean.OrderAddressBean;
import com.meizu.flyme.mall.modules.order.submit.model.bean.OrderConfirmBean;
import com.meizu.flyme.mall.modules.order.submit.model.bean.OrderGoodsBean;
import com.meizu.flyme.mall.modules.order.submit.wrapper.AddressViewWrapper;
import com.meizu.flyme.mall.modules.order.submit.wrapper.GoodsListWrapper;
import com.meizu.flyme.mall.modules.order.submit.wrapper.NotEnoughGoodsWrapper;
import com.meizu.flyme.mall.util.ActionBarHelper;
import com.meizu.flyme.mall.util.DialogUtil;
import com.meizu.flyme.mall.util2.ActivityUtils;

import flyme.support.v7.app.AlertDialog;
import flyme.support.v7.app.AppCompatActivity;

import java.util.List;

public class SubmitOrderFragment extends RxFragment implements SubmitOrderContract.SubmitOrderView {

  /**
   * Set only through setPresenter. Every listener and dialog button dereferences it, so it must be
   * set before onActivityCreated or any click.
   */
  private SubmitOrderPresenterImpl presenter;

  private AddressViewWrapper addressView;
  private GoodsListWrapper goodsWrapper;
  private RelativeLayout invoiceContainer;
  private TextView expressPriceText;
  private TextView statusText;
  private TextView deliveryTipText;
  private TextView invoiceDetailText;
  private TextView goodsPriceText;
  private TextView freightText;
  private TextView totalPriceText;
  private TextView submitButton;

  /**
   * backDialog is built on the first back press and reused. loadingDialog is replaced on each show
   * call and read by isLoading and hideLoading.
   */
  private AlertDialog backDialog;
  private LoadingDialog loadingDialog;

  @Override @Nullable
  public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
      @Nullable Bundle savedInstanceState) {
    // attachToRoot is false because the fragment manager attaches the returned view.
    View rootView = inflater.inflate(R.layout.order_submit_fragment, container, false);
    // The address container is itself an AddressViewWrapper view, whereas the goods list is
    // wrapped around a plain LinearLayout.
    addressView = (AddressViewWrapper) rootView.findViewById(R.id.o_submit_address_container);
    goodsWrapper = new GoodsListWrapper(getActivity(),
        (LinearLayout) rootView.findViewById(R.id.o_submit_goods_container));
    expressPriceText = (TextView) rootView.findViewById(R.id.o_submit_express_price_info);
    statusText = (TextView) rootView.findViewById(R.id.o_submit_status);
    deliveryTipText = (TextView) rootView.findViewById(R.id.o_submit_delivery_tip);
    invoiceContainer = (RelativeLayout) rootView.findViewById(R.id.o_submit_invoice_container);
    invoiceDetailText = (TextView) rootView.findViewById(R.id.o_invoice_detail);
    goodsPriceText = (TextView) rootView.findViewById(R.id.o_submit_price_value_goods);
    freightText = (TextView) rootView.findViewById(R.id.o_submit_price_value_freight);
    totalPriceText = (TextView) rootView.findViewById(R.id.o_submit_total_price);
    submitButton = (TextView) rootView.findViewById(R.id.o_submit_order_btn);
    // Runs after every view is found, because setupListeners dereferences addressView,
    // goodsWrapper, invoiceContainer and submitButton.
    setupListeners();
    return rootView;
  }

  /**
   * Adding passes a null address to the presenter, while changing goes to editAddress. A goods
   * delete hands over both the title and the list position.
   */
  private void setupListeners() {
    addressView.setOnClickAddressViewListener(new AddressViewWrapper.OnAddressClickListener() {
      @Override public void onAddAddress() {
        presenter.addAddress(null);
      }

      @Override public void onChangeAddress() {
        presenter.editAddress();
      }
    });
    goodsWrapper.setOnGoodsClickListener(new GoodsListWrapper.OnGoodsClickListener() {
      @Override public void onGoodsClick(OrderGoodsBean orderGoodsBean) {
        presenter.openGoodsDetail(orderGoodsBean);
      }

      @Override public void onGoodsDelete(String title, int position) {
        presenter.removeGoods(title, position);
      }
    });
    invoiceContainer.setOnClickListener(new View.OnClickListener() {
      @Override public void onClick(View v) {
        presenter.selectInvoice();
      }
    });
    submitButton.setOnClickListener(new View.OnClickListener() {
      @Override public void onClick(View v) {
        presenter.submitOrder();
      }
    });
  }

  @Override public void onActivityCreated(@Nullable Bundle savedInstanceState) {
    super.onActivityCreated(savedInstanceState);
    // The action bar is configured here rather than in onCreateView because the hosting activity
    // is needed for the cast.
    ActionBarHelper.createBuilder((AppCompatActivity) getActivity())
        .setTitleRes(R.string.order_submit_title)
        .build();
    // start runs after the views exist, so any show call it makes can write to them.
    presenter.start();
  }

  @Override public void onDestroy() {
    super.onDestroy();
    presenter.stop();
  }

  @Override public void showAddress(OrderAddressBean addressInfo) {
    addressView.setAddressData(addressInfo);
  }

  @Override public void showGoods(List<OrderGoodsBean> orderGoodsBeans) {
    goodsWrapper.bindGoods(orderGoodsBeans);
  }

  @Override public void showInvoiceName(String invoiceName) {
    // The invoice name is inserted into the order_invoice_detail format string.
    invoiceDetailText.setText(String.format(getString(R.string.order_invoice_detail), invoiceName));
  }

  /**
   * Three prices, three sizes: goods price NORMAL, freight LITTLE and order total LARGE.
   */
  @Override public void showConfirmData(OrderConfirmBean orderConfirmBean) {
    goodsPriceText.setText(PriceFormatter
        .formatPriceWithSize(getContext(), PriceFormatter.PriceTextSize.NORMAL,
            orderConfirmBean.goodsPrice));
    freightText.setText(PriceFormatter
        .formatPriceWithSize(getContext(), PriceFormatter.PriceTextSize.LITTLE,
            orderConfirmBean.shippingPrice));
    totalPriceText.setText(PriceFormatter
        .formatPriceWithSize(getContext(), PriceFormatter.PriceTextSize.LARGE,
            orderConfirmBean.orderPrice));
  }

  @Override public void setSubmitEnabled(boolean enabled) {
    submitButton.setEnabled(enabled);
    // A disabled button shows the out-of-stock label in place of the submit label.
    submitButton.setText(enabled ? "提交订单" : "暂时缺货");
  }

  @Override public void showOrderSummary(OrderConfirmBean orderSummary) {
    // Express company and shipping price fill the format string.
    expressPriceText.setText(String
        .format(getString(R.string.order_submit_express_price_info), orderSummary.expressCompany,
            orderSummary.shippingPrice));
    statusText.setText(orderSummary.goodsInStockTip);
    // An empty tip is written as "" so a tip from an earlier summary does not remain on screen.
    if (!TextUtils.isEmpty(orderSummary.deliveryTip)) {
      deliveryTipText.setText(orderSummary.deliveryTip);
    } else {
      deliveryTipText.setText("");
    }
  }

  @Override public void updateGoodsEnough(boolean enough) {
    // The status text is replaced with a fixed stock string, and the delivery tip is cleared as in
    // the empty-tip case above.
    statusText.setText(
        enough ? R.string.order_submit_allGoodsNotEnough_stock
            : R.string.order_submit_someGoodsNotEnough_stock);
    deliveryTipText.setText("");
  }

  @Override public boolean isLoading() {
    // False when no loading dialog has been created yet.
    return null != loadingDialog && loadingDialog.isShowing();
  }

  @Override public void showLoadingDelayed(String text) {
    // Creates a new dialog and keeps it in loadingDialog for hideLoading. A null or empty text
    // falls back to the loading label.
    loadingDialog =
        LoadingDialog.show(getActivity(), "", TextUtils.isEmpty(text) ? "正在加载" : text, false);
  }

  @Override public void showLoadingNow(String text) {
    // Same as showLoadingDelayed: a new dialog with the same default label.
    loadingDialog =
        LoadingDialog.show(getActivity(), "", TextUtils.isEmpty(text) ? "正在加载" : text, false);
  }

  @Override public void hideLoading() {
    // Does nothing when no dialog exists or it is already hidden.
    if (null != loadingDialog && loadingDialog.isShowing()) loadingDialog.dismiss();
  }

  @Override public void setPresenter(SubmitOrderPresenterImpl presenter) {
    // A null presenter is rejected by checkNotNull rather than stored.
    this.presenter = Preconditions.checkNotNull(presenter);
  }

  /**
   * Always returns true, so the back press is consumed. Each press toggles the dialog: the first
   * shows it, the next dismisses it. Only the positive button finishes the activity; the negative
   * one just closes the dialog. Touching outside does not cancel it, but the back key does.
   */
  @Override public boolean onBackPressedFallback() {
    if (null == backDialog) {
      backDialog = new AlertDialog.Builder(getActivity())
          .setIconAttribute(android.R.attr.alertDialogIcon)
          .setTitle(getString(R.string.order_submit_back_dialog_prompt))
          .setPositiveButton(getString(R.string.order_submit_back_dialog_positive),
              new DialogInterface.OnClickListener() {
                @Override public void onClick(DialogInterface dialog, int which) {
                  getActivity().finish();
                }
              })
          .setNegativeButton(getString(R.string.order_submit_back_dialog_negative),
              new DialogInterface.OnClickListener() {
                @Override public void onClick(DialogInterface dialog, int which) {
                  //stay in order submit page
                }
              })
          .create();
      backDialog.setCanceledOnTouchOutside(false);
      backDialog.setCancelable(true);
    }
    if (null != backDialog) {
      if (backDialog.isShowing()) {
        backDialog.dismiss();
      } else {
        backDialog.show();
      }
    }
    return true;
  }

  @Override public void showNewAddress(final CustomAddressBean address) {
    // Shown only while the activity is valid. The positive click checks the activity and presenter
    // again because it can arrive after either has gone, then passes this address to addAddress.
    if (ActivityUtils.isValid(getActivity())) {
      DialogUtil.showTwoButtonDialog(getActivity(),
          getString(R.string.order_add_address_prompt_title),
          getString(R.string.order_add_address_prompt_positive_txt),
          getString(R.string.order_add_address_prompt_negative_txt),
          new DialogInterface.OnClickListener() {
            @Override public void onClick(DialogInterface dialog, int which) {
              if (ActivityUtils.isValid(getActivity())) {
                if (presenter != null) {
                  presenter.addAddress(address);
                }
              }
            }
          }, new DialogInterface.OnClickListener() {
            @Override public void onClick(DialogInterface dialog, int which) {
            }
          }, new DialogInterface.OnCancelListener() {
            @Override public void onCancel(DialogInterface dialog) {
            }
          });
    }
  }

  @Override public void showNotEnoughGoods(List<OrderGoodsBean> notEnoughGoods) {
    // Two or fewer items are listed inside the dialog under the with-goods title. For three or
    // more, only the without-goods title is shown; for example, 2 items are listed and 3 are not.
    boolean showGoodsList = notEnoughGoods.size() <= 2;
    String notEnoughDialogPositiveBtnTxt =
        getActivity().getString(R.string.order_submit_someGoodsNotEnough_dialog_btn_continue_submit);
    String notEnoughDialogNegativeBtnTxt =
        getActivity().getString(R.string.order_submit_dialog_btn_back);
    final AlertDialog notEnoughDialog = new AlertDialog.Builder(getActivity())
        .setIconAttribute(android.R.attr.alertDialogIcon)
        .setPositiveButton(notEnoughDialogPositiveBtnTxt, new DialogInterface.OnClickListener() {
          @Override public void onClick(DialogInterface dialog, int which) {
            // Unavailable goods are removed before submitOrderWithFlag(false) so the resubmitted
            // order no longer contains them.
            presenter.removeUnavailableGoods();
            presenter.submitOrderWithFlag(false);
          }
        })
        .setNegativeButton(notEnoughDialogNegativeBtnTxt, new DialogInterface.OnClickListener() {
          @Override public void onClick(DialogInterface dialog, int which) {
            Activity activity = getActivity();
            if (ActivityUtils.isValid(activity)) {
              activity.finish();
            }
          }
        })
        .create();

    if (showGoodsList) {
      notEnoughDialog.setTitle(getString(R.string.order_submit_someGoodsNotEnough_dialog_title_with_goodsInfo));
      LinearLayout goodsContainer = new LinearLayout(getContext());
      goodsContainer.setOrientation(LinearLayout.VERTICAL);
      NotEnoughGoodsWrapper goodsWrapper = new NotEnoughGoodsWrapper(getActivity(), goodsContainer);
      goodsWrapper.bindGoods(notEnoughGoods);
      notEnoughDialog.setView(goodsWrapper.getContainer());
    } else {
      notEnoughDialog.setTitle(getString(R.string.order_submit_someGoodsNotEnough_dialog_title_without_goodsInfo));
    }

    notEnoughDialog.setCanceledOnTouchOutside(true);
    notEnoughDialog.setCancelable(true);
    notEnoughDialog.show();
  }

  @Override public void showAllGoodsNotEnough() {
    // The positive button sends the user to address editing. The negative button closes the page
    // if the activity is still valid.
    String allGoodsNotEnoughDialogPositiveBtnTxt = getActivity().getString(R.string.order_submit_allGoodsNotEnough_dialog_btn_edit_address);
    String allGoodsNotEnoughDialogNegativeBtnTxt = getActivity().getString(R.string.order_submit_dialog_btn_back);
    final AlertDialog allGoodsNotEnoughDialog = new AlertDialog.Builder(getActivity())
        .setIconAttribute(android.R.attr.alertDialogIcon)
        .setPositiveButton(allGoodsNotEnoughDialogPositiveBtnTxt, new DialogInterface.OnClickListener() {
          @Override public void onClick(DialogInterface dialog, int which) {
            presenter.editAddress();
          }
        })
        .setNegativeButton(allGoodsNotEnoughDialogNegativeBtnTxt, new DialogInterface.OnClickListener() {
          @Override public void onClick(DialogInterface dialog, int which) {
            Activity activity = getActivity();
            if (ActivityUtils.isValid(activity)) {
              activity.finish();
            }
          }
        })
        .create();
    allGoodsNotEnoughDialog.setTitle(getString(R.string.order_submit_allGoodsNotEnough_dialog_title));
    allGoodsNotEnoughDialog.setCanceledOnTouchOutside(true);
    allGoodsNotEnoughDialog.setCancelable(true);
    allGoodsNotEnoughDialog.show();
  }

  @Override public void showGiftNotEnough(String title) {
    String giftNotEnoughDialogPositiveBtnTxt =
        getActivity().getString(R.string.order_submit_giftNotEnough_dialog_btn_confirm_buy);
    String giftNotEnoughDialogNegativeBtnTxt =
        getActivity().getString(R.string.order_submit_giftNotEnough_dialog_btn_look);
    final AlertDialog giftNotEnoughDialog = new AlertDialog.Builder(getActivity())
        .setIconAttribute(android.R.attr.alertDialogIcon)
        .setPositiveButton(giftNotEnoughDialogPositiveBtnTxt, new DialogInterface.OnClickListener() {
          @Override public void onClick(DialogInterface dialog, int which) {
            // Confirming resubmits with the flag set to true. The negative button has no listener
            // and only closes the dialog.
            presenter.submitOrderWithFlag(true);
          }
        })
        .setNegativeButton(giftNotEnoughDialogNegativeBtnTxt, null)
        .create();
    giftNotEnoughDialog.setTitle(title);
    giftNotEnoughDialog.setCanceledOnTouchOutside(true);
    giftNotEnoughDialog.setCancelable(true);
    giftNotEnoughDialog.show();
  }

  @Override
  public void showAddressInvalid(String title, final OrderAddressBean address,
      OrderConfirmBean.AddressStatus addressStatus) {
    // A NORMAL status returns without building a dialog.
    if (addressStatus == OrderConfirmBean.AddressStatus.NORMAL) {
      return;
    }
    // NOT_EXIST offers to add a new address (null), while other invalid states offer updateAddress
    // with the current one. An empty title falls back to the default dialog title.
    final boolean isNotExist = addressStatus == OrderConfirmBean.AddressStatus.NOT_EXIST;
    String addressInvalidDialogPositiveBtnTxt = isNotExist ? getString(
        R.string.order_submit_addressInvalid_dialog_add_address)
        : getString(R.string.order_submit_addressInvalid_dialog_modify_address);
    String addressInvalidDialogNegativeBtnTxt =
        getString(R.string.order_submit_addressInvalid_dialog_back);
    final AlertDialog addressInvalidDialog = new AlertDialog.Builder(getActivity())
        .setIconAttribute(android.R.attr.alertDialogIcon)
        .setPositiveButton(addressInvalidDialogPositiveBtnTxt,
            new DialogInterface.OnClickListener() {
              @Override public void onClick(DialogInterface dialog, int which) {
                if (isNotExist) {
                  presenter.addAddress(null);
                } else {
                  presenter.updateAddress(address);
                }
              }
            })
        .setNegativeButton(addressInvalidDialogNegativeBtnTxt,
            new DialogInterface.OnClickListener() {
              @Override public void onClick(DialogInterface dialog, int which) {
                if (ActivityUtils.isValid(getActivity())) {
                  getActivity().finish();
                }
              }
            })
        .create();
    addressInvalidDialog
        .setTitle(TextUtils.isEmpty(title) ? getString(R.string.order_submit_addressInvalid_dialog_title)
            : title);
    addressInvalidDialog.setCanceledOnTouchOutside(true);
    addressInvalidDialog.setCancelable(true);
    addressInvalidDialog.show();
  }

  @Override public void finishPage() {
    getActivity().finish();
  }

  @Override public void onAccountChanged(String action) {
    super.onAccountChanged(action);
    // A null or empty action closes the page while the activity is valid. Any other action is left
    // to the super implementation alone.
    if (TextUtils.isEmpty(action)) {
      if (ActivityUtils.isValid(getActivity())) {
        getActivity().finish();
      }
    }
  }
}
