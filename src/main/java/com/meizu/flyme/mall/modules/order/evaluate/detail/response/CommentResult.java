/*
 * Empty payload type for comment replies, and no fields are read from it.
 */
package com.meizu.flyme.mall.modules.order.evaluate.detail.response;

public class CommentResult {
}
