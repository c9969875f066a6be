/*
 * Holds one order from the order list response; fastjson maps it through the JSONField names on
 * each getter and setter pair. It serves as a list item through getItemType. Ids, times and
 * amounts are kept as strings exactly as received, while the status and the enable flag are ints.
 */
package com.meizu.flyme.mall.modules.order.list.model.bean;

import android.support.annotation.Keep;

import com.alibaba.fastjson.annotation.JSONField;
import com.meizu.flyme.base.component.wrapper.recyclerView.MultiHolderAdapter;
import com.meizu.flyme.mall.modules.order.detail.model.bean.Goods;

import java.util.ArrayList;
import java.util.List;

@Keep
public class Data implements MultiHolderAdapter.IRecyclerItem {

	private String orderId;
	private String orderSn;
	private String createTime;
	/**
	 * The amount fields are strings, so a caller that needs arithmetic or formatting must parse
	 * them first.
	 */
	private String goodsAmount;
	private String goodsDiscount;
	private String orderAmount;
	/**
	 * Numeric status from the server; the server's text for it arrives separately under
	 * order_status_text.
	 */
	private int orderStatus;
	private String orderStatusText;
	private String shippingFee;
	/**
	 * Goods comes from the order detail package, so the list and the detail screens share one
	 * goods model.
	 */
	private List<Goods> goods;
	/**
	 * The view type defaults to 1 until a caller reassigns it with setItemType.
	 */
	private int itemType = 1;
	private int isEnable;
	/**
	 * getShipping and setShipping carry no JSONField, so fastjson maps this field by its property
	 * name, shipping.
	 */
	private ArrayList<String> shipping;

	@JSONField(name = "goods")
	public List<Goods> getGoods()
	{
		return goods;
	}

	@JSONField(name = "goods")
	public void setGoods(List<Goods> goods)
	{
		this.goods = goods;
	}

	@JSONField(name = "order_id")
	public String getOrderId()
	{
		return orderId;
	}

	@JSONField(name = "order_id")
	public void setOrderId(String orderId)
	{
		this.orderId = orderId;
	}

	@JSONField(name = "order_amount")
	public String getOrderAmount()
	{
		return orderAmount;
	}

	@JSONField(name = "order_amount")
	public void setOrderAmount(String orderAmount)
	{
		this.orderAmount = orderAmount;
	}

	@JSONField(name = "order_status")
	public int getOrderStatus()
	{
		return orderStatus;
	}

	@JSONField(name = "order_status")
	public void setOrderStatus(int orderStatus)
	{
		this.orderStatus = orderStatus;
	}

	@Override
	public int getItemType()
	{
		return itemType;
	}

	@Override
	public void setItemType(int itemType)
	{
		this.itemType = itemType;
	}

	@JSONField(name = "order_sn")
	public String getOrderSn() {
		return orderSn;
	}

	@JSONField(name = "order_sn")
	public void setOrderSn(String orderSn) {
		this.orderSn = orderSn;
	}

	@JSONField(name = "create_time")
	public String getCreateTime() {
		return createTime;
	}

	@JSONField(name = "create_time")
	public void setCreateTime(String createTime) {
		this.createTime = createTime;
	}

	@JSONField(name = "goods_amount")
	public String getGoodsAmount() {
		return goodsAmount;
	}

	@JSONField(name = "goods_amount")
	public void setGoodsAmount(String goodsAmount) {
		this.goodsAmount = goodsAmount;
	}

	@JSONField(name = "goods_discount")
	public String getGoodsDiscount() {
		return goodsDiscount;
	}

	@JSONField(name = "goods_discount")
	public void setGoodsDiscount(String goodsDiscount) {
		this.goodsDiscount = goodsDiscount;
	}

	@JSONField(name = "shipping_fee")
	public String getShippingFee() {
		return shippingFee;
	}

	@JSONField(name = "shipping_fee")
	public void setShippingFee(String shippingFee) {
		this.shippingFee = shippingFee;
	}

	/**
	 * is_enable arrives as an int and is kept as it is; no conversion to boolean happens here.
	 */
	@JSONField(name = "is_enable")
	public int getIsEnable() {
		return isEnable;
	}

	@JSONField(name = "is_enable")
	public void setIsEnable(int isEnable) {
		this.isEnable = isEnable;
	}

	@JSONField(name = "order_status_text")
	public String getOrderStatusText() {
		return orderStatusText;
	}

	@JSONField(name = "order_status_text")
	public void setOrderStatusText(String orderStatusText) {
		this.orderStatusText = orderStatusText;
	}

	public ArrayList<String> getShipping() {
		return shipping;
	}

	public void setShipping(ArrayList<String> shipping) {
		this.shipping = shipping;
	}
}
