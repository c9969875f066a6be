/*
 * Carries one pay SDK callback together with the order bean whose payment it reports.
 */
package com.meizu.flyme.mall.modules.order.submit;

import com.meizu.flyme.mall.modules.order.result.OrderSubmitResultBean;

public class OrderPayResult {

  /**
   * pay result
   */
  public PayCallbackResult payCallback;

  /**
   * order result
   */
  public OrderSubmitResultBean orderResult;

}
