// Stand-in for the iPayNow WeChat pay plugin, which is not served: the outcome it reports.
package com.ipaynow.wechatpay.plugin.manager.route.dto;

public class ResponseParams {

    /**
     * "00" paid, "01" failed, "02" cancelled, "03" unknown.
     */
    public String respCode;
    public String respMsg;
    public String errorCode;

    public ResponseParams(String respCode, String respMsg, String errorCode) {
        this.respCode = respCode;
        this.respMsg = respMsg;
        this.errorCode = errorCode;
    }
}
