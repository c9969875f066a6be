package com.meizu.flyme.mall.modules.order.submit;

/**
 * Filled once for each pay SDK callback. code decides the branch taken in OrderPayHelper.pay.
 */
public class PayCallbackResult {

  /**
   * result code returned by the pay sdk
   */
  public int code;

  /**
   * pay data, call back by pay sdk
   */
  public String payData;

  /**
   * error message returned by the pay sdk
   */
  public String errorMsg;

}
