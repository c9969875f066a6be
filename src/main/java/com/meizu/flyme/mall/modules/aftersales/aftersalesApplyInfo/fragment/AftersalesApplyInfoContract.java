/*
 * Defines the contract between the after-sales apply info screen and its presenter. The presenter
 * is driven by the view's lifecycle and clicks: loading, handling a picked photo, submitting and
 * choosing a service type. It calls back into the view's show, hide and tip methods. The view
 * hands back the form state for the presenter to read: order number, goods id, quantity, and
 * whether a check report answer and a problem description are present.
 */
package com.meizu.flyme.mall.modules.aftersales.aftersalesApplyInfo.fragment;

import android.app.Activity;
import android.content.Intent;

import com.meizu.flyme.base.callback.ValueCallback;
import com.meizu.flyme.mall.modules.aftersales.aftersalesApplyInfo.data.ServiceTypeBean;
import com.meizu.flyme.mall.modules.aftersales.aftersalesApplyInfo.data.UploadFileResponseBean;

import java.util.ArrayList;

/**
 * 功能描述：申请售后的契约
 */

public class AftersalesApplyInfoContract {

    /**
     * The presenter is handed to the view through ValueCallback.setPresenter, which must happen before
     * the view calls into it.
     */
    public interface AftersalesApplyInfoView extends ValueCallback<AftersalesApplyInfoPresenter> {

        /**
         * 获取订单号
         */
        String getOrderSn();

        /**
         * 展示选择后的售后类型
         */
        void showServiceType(ServiceTypeBean serviceTypeBean);

        /**
         * 显示上传的文件
         */
        void showUploadedFile(String filePath, UploadFileResponseBean uploadFileResponse);

        /**
         * 选择售后类型
         */
        void showServiceTypeDialog(ArrayList<ServiceTypeBean> serviceTypes);

        /**
         * 获取商品id
         */
        String getGoodsId();

        /**
         * 根据是否退款来展示退款部分的UI
         */
        void updateRefundsVisibility(boolean isRefund);

        void showError(String defaultMessage);

        Activity getHostActivity();

        /**
         * Takes the refund mode string and carries the whole form on to the next step, so every
         * form value must be in place before this is called.
         */
        void submitApply(String refundsMode);

        void showLoading(String message);

        void showContent();

        void showToast(String message);

        void hideContent();

        void hideRefundsMode();

        void showToastFromActivity(String message);

        /**
         * 隐藏选择售后类型标记
         */
        void hideServiceTypeChooser();

        void showRefundsMode();

        void showFinishDialog(String msg);

        void hideGiftSection();

        /**
         * 显示赠品按钮
         */
        void showGiftSection();

        /**
         * 显示选择售后类型标记
         */
        void showServiceTypeChooser();

        /**
         * 降低售后类型文字的透明度
         */
        void dimServiceType();

        /**
         * 提示至少选择一件商品
         */
        void showSelectGoodsTip();

        /**
         * 是否已选择检测报告信息
         */
        boolean hasCheckReport();

        /**
         * 提示选择检测报告信息
         */
        void showCheckReportTip();

        /**
         * 是否有问题描述
         */
        boolean hasProblemDesc();

        /**
         * 提示填写问题描述
         */
        void showProblemDescTip();

        /**
         * 获得商品数量
         */
        int getGoodsNum();

        void hideLoading();
    }

    /**
     * Entry points called from the view. loadData is called when the view is created, on
     * empty-view retries and when the network reconnects. handleActivityResult is called only for
     * successful photo picks. submitNext comes from the next button and pickServiceType from the
     * chooser arrow.
     */
    public interface AftersalesApplyInfoPresenter {

        /**
         * 检测报告的状态
         */
        enum CheckReportState {
            //无状态
            NONE,
            //拥有检测报告
            HAS_CHECK_REPORT,
            //没有检测报告
            NO_CHECK_REPORT
        }

        /**
         * 售后类型的状态
         */
        enum AfterSalesType {

            /**
             * Each type carries a fixed code string, returned by getCode. The fragment compares a
             * picked ServiceTypeBean's code with REJECTED's code to decide whether the refund mode
             * section is shown.
             */
            REJECTED("10"),EXCHANGE("20"),REPAIR("30");

            private String code;

            AfterSalesType(String code){
                this.code = code;
            }

            public String getCode(){
                return code;
            }
        }

        /**
         * 执行加载数据
         */
        void loadData();

        /**
         * 处理返回结果
         */
        void handleActivityResult(int requestCode, Intent data);

        /**
         * 提交下一步
         */
        void submitNext();

        /**
         * 选择售后类型
         */
        void pickServiceType();

    }

}
