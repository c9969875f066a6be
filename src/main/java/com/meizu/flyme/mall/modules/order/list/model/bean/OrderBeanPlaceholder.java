/*
 * Empty class with no fields or methods.
 */
package com.meizu.flyme.mall.modules.order.list.model.bean;

public class OrderBeanPlaceholder
{
}
