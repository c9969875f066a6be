/*
 * Binds one order row in the order list: the header fields, one inflated view per goods item, the
 * totals, and three operation buttons. The buttons' text, visibility and action tag depend on the
 * order status. bindItem fills the row and then calls bindOperationButtons to choose the buttons.
 * Every click, on the row ripple or on a button, goes to the adapter's ItemBindListener with the
 * row position and the clicked view. That view's tag holds one of the ACTION_ values, so the
 * listener can tell which action was pressed. The STATUS_ values are matched against the order's
 * status code.
 */
package com.meizu.flyme.mall.modules.order.list;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.meizu.flyme.base.component.wrapper.recyclerView.MultiHolderAdapter;
import com.meizu.flyme.mall.R;
import com.meizu.flyme.mall.modules.goods.PriceFormatter;
import com.meizu.flyme.mall.modules.order.detail.model.bean.Attr;
import com.meizu.flyme.mall.modules.order.list.model.bean.Data;
import com.meizu.flyme.mall.modules.order.detail.model.bean.Goods;
import com.meizu.flyme.mall.util2.CollectionUtils;
import com.squareup.picasso.Picasso;

import java.util.List;

public class OrderItemBinder extends MultiHolderAdapter.ItemDelegate<Data> {
    public static final String TAG = "OrderHolderBinder";

    /**
     * Action codes stored as view tags on the row ripple and the operation buttons; the click
     * listener receives the view itself and can read the tag from it.
     */
    public static final int ACTION_CONFIRM = 1;
    public static final int ACTION_PAY = 2; // 付款
    public static final int ACTION_EVALUATE = 3; // 评价
    public static final int ACTION_LOGISTICS = 4; // 查看物流
    public static final int ACTION_VIEW_ORDER = 5; // 查看订单
    public static final int ACTION_CANCEL = 6; // 取消订单
    public static final int ACTION_DELETE = 7; // 删除订单
    public static final int ACTION_AFTER_SALES = 8; // 售后申请
    public static final int ACTION_REMIND = 9;

    /**
     * Status codes compared with data.getOrderStatus() in bindOperationButtons; the closed,
     * cancelled and deleted states use negative values.
     */
    public static final int STATUS_CLOSED = -1;
    public static final int STATUS_CANCELLED = -3;
    public static final int STATUS_DELETED = -5;
    public static final int STATUS_UNPAID = 1;
    public static final int STATUS_UNSHIPPED = 3;
    public static final int STATUS_UNRECEIVED = 5;
    public static final int STATUS_RECEIVED = 6;
    public static final int STATUS_FINISHED = 7;
    public static final int STATUS_UNCOMMENTED = 10;
    public static final int STATUS_AFTER_SALES = 11;
    public static final int STATUS_REFUNDED = 13;

    public static interface Constants {
        int DEFAULT = 1;
    }

    @Override
    public int getLayoutRes() {
        return R.layout.myorders_list_item_layout;
    }

    @Override
    public void bindItem(Context context, int position, final Data data,
                         MultiHolderAdapter.AdapterViewHolder holder, final MultiHolderAdapter.ItemBindListener listener, int type) {
        final View headerDivider = holder.findViewCached(R.id.order_top_divider);
        // The first row has no divider above it, so the list does not open with a line; every
        // later row shows one.
        if (position == 0) {
            headerDivider.setVisibility(View.GONE);
        } else {
            headerDivider.setVisibility(View.VISIBLE);
        }

        ((TextView) holder.findViewCached(R.id.order_id)).setText(data.getOrderSn());
        ((TextView) holder.findViewCached(R.id.order_time)).setText(data.getCreateTime());
        ((TextView) holder.findViewCached(R.id.order_status)).setText(data.getOrderStatusText());

        LinearLayout goodsContainer = ((LinearLayout) holder.findViewCached(R.id.my_orders_list_item_goods_container));
        // The holder is reused across rows, so goods views left from the previous order bound to
        // it must be removed before this order's goods are added.
        goodsContainer.removeAllViews();
        List<Goods> goodsList = data.getGoods();
        // A null goods list adds no goods views, and the goods count below then shows 0. Otherwise
        // the count is the list size passed as a string, for example "3" for three goods.
        if (goodsList != null) {
            for (int i = 0; i < goodsList.size(); i++) {
                Goods itemGoods = goodsList.get(i);
                // Inflated with the container as parent so its layout params apply, but not
                // attached until addView at the end of the loop body.
                View goodsItemView = LayoutInflater.from(context).inflate(R.layout.order_list_goods_item_layout, goodsContainer, false);

                ImageView bindGoodsIcon = (ImageView) goodsItemView.findViewById(R.id.order_list_goods_item_icon);
                TextView bindGoodsTitle = (TextView) goodsItemView.findViewById(R.id.order_list_goods_item_title);
                TextView bindGoodsPrice = (TextView) goodsItemView.findViewById(R.id.order_list_goods_item_price);
                TextView bindGoodsStandard = (TextView) goodsItemView.findViewById(R.id.order_list_goods_item_specifications);
                TextView bindGoodsCount = (TextView) goodsItemView.findViewById(R.id.order_list_goods_item_count);

                // An empty or null image URL leaves the icon as inflated; otherwise Picasso loads
                // the image into the view.
                if (!TextUtils.isEmpty(itemGoods.getGoodsImage())) {
                    Picasso.with(context).load(Uri.parse(itemGoods.getGoodsImage())).into(bindGoodsIcon);
                }

                // An empty name keeps whatever text the inflated layout defines.
                if (!TextUtils.isEmpty(itemGoods.getGoodsName())) {
                    bindGoodsTitle.setText(itemGoods.getGoodsName());
                }

                CharSequence itemGoodsPrice = PriceFormatter.formatPriceWithSize(context, PriceFormatter.PriceTextSize.SMALL, itemGoods.getGoodsPrice());
                bindGoodsPrice.setText(itemGoodsPrice);

                List<Attr> attrList = itemGoods.getAttr();
                // Attributes are joined by their string forms with no separator, and the result is
                // trimmed. For example, two attributes whose strings are "Black " and "64GB " show
                // as "Black 64GB". Rows without attributes hide the line with GONE so it takes no
                // space.
                if (CollectionUtils.isNotEmpty(attrList)) {
                    StringBuilder standardText = new StringBuilder();
                    for (Attr itemAttr : attrList) {
                        standardText.append(itemAttr);
                    }
                    bindGoodsStandard.setVisibility(View.VISIBLE);
                    bindGoodsStandard.setText(standardText.toString().trim());
                } else {
                    bindGoodsStandard.setVisibility(View.GONE);
                }

                bindGoodsCount.setText(context.getString(R.string.order_list_item_goods_num, itemGoods.getGoodsNum()));
                goodsContainer.addView(goodsItemView);

            }
        }

        ((TextView) holder.findViewCached(R.id.my_orders_list_item_goods_count)).setText(context.getString(R.string.order_list_item_goods_count, "" + (goodsList != null ? goodsList.size() : 0)));
        ((TextView) holder.findViewCached(R.id.my_orders_list_item_order_amount)).setText(context.getString(R.string.order_list_item_order_amount, data.getOrderAmount()));
        ((TextView) holder.findViewCached(R.id.my_orders_list_item_shipping_fee)).setText(context.getString(R.string.order_list_item_shipping_cost, data.getShippingFee()));

        // The whole-row ripple is tagged ACTION_VIEW_ORDER and reports viewId 0. The three buttons
        // report viewIds 1 to 3, and their tags come from bindOperationButtons.
        View ripple = holder.findViewCached(R.id.orders_list_item_ripple);
        ripple.setTag(ACTION_VIEW_ORDER);
        ripple.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    // position is the one this row was bound with; a null listener makes the click
                    // do nothing.
                    listener.onItemBind(position, 0, v, null);
                }
            }
        });
        Button operationBtn1 = (Button) holder.findViewCached(R.id.my_orders_list_item_operation_btn1);
        Button operationBtn2 = (Button) holder.findViewCached(R.id.my_orders_list_item_operation_btn2);
        Button operationBtn3 = (Button) holder.findViewCached(R.id.my_orders_list_item_operation_btn3);
        // Runs before the click listeners are attached. Because each listener passes the clicked
        // view, a click reads whatever tag this call last set.
        bindOperationButtons(operationBtn1, operationBtn2, operationBtn3, data);

        operationBtn1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onItemBind(position, 1, v, null);
                }
            }
        });

        operationBtn2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onItemBind(position, 2, v, null);
                }
            }
        });
        operationBtn3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onItemBind(position, 3, v, null);
                }
            }
        });

    }

    // Sets text, visibility and action tag of the three operation buttons by order status
    private void bindOperationButtons(Button btn1, Button btn2, Button btn3, Data data) {
        // Each case sets only the buttons it shows; hidden buttons keep their old tag. A status not
        // listed gets the cancelled row's single view-order button.
        switch (data.getOrderStatus()) {
            // The unpaid row shows all three buttons: cancel, view order and pay.
            case STATUS_UNPAID:
                btn1.setText(R.string.order_list_item_btn_text_cancel_order);
                btn2.setText(R.string.order_list_item_btn_text_view_order);
                btn3.setText(R.string.order_list_item_btn_text_pay);
                btn1.setVisibility(View.VISIBLE);
                btn2.setVisibility(View.VISIBLE);
                btn3.setVisibility(View.VISIBLE);
                btn1.setTag(ACTION_CANCEL);
                btn2.setTag(ACTION_VIEW_ORDER);
                btn3.setTag(ACTION_PAY);
                break;
            // INVISIBLE rather than GONE keeps the hidden button's space, so the shown buttons
            // keep their places. UNSHIPPED, CLOSED and DELETED all get the same delete and
            // view-order pair.
            case STATUS_UNSHIPPED:
                btn1.setVisibility(View.INVISIBLE);
                btn2.setText(R.string.order_list_item_btn_text_delete_order);
                btn3.setText(R.string.order_list_item_btn_text_view_order);
                btn2.setVisibility(View.VISIBLE);
                btn3.setVisibility(View.VISIBLE);
                btn2.setTag(ACTION_DELETE);
                btn3.setTag(ACTION_VIEW_ORDER);
                break;

            // Only a view-order button, in the third slot; this matches the default row.
            case STATUS_UNRECEIVED:
                btn1.setVisibility(View.INVISIBLE);
                btn2.setVisibility(View.INVISIBLE);
                btn3.setVisibility(View.VISIBLE);
                btn3.setText(R.string.order_list_item_btn_text_view_order);
                btn3.setTag(ACTION_VIEW_ORDER);
                break;
            // RECEIVED and FINISHED give the same view-order and logistics pair.
            case STATUS_RECEIVED:
                btn1.setVisibility(View.INVISIBLE);
                btn2.setText(R.string.order_list_item_btn_text_view_order);
                btn3.setText(R.string.order_list_item_btn_text_view_logistics);
                btn2.setVisibility(View.VISIBLE);
                btn3.setVisibility(View.VISIBLE);
                btn2.setTag(ACTION_VIEW_ORDER);
                btn3.setTag(ACTION_LOGISTICS);
                break;

            case STATUS_FINISHED:
                btn1.setVisibility(View.INVISIBLE);
                btn2.setText(R.string.order_list_item_btn_text_view_order);
                btn3.setText(R.string.order_list_item_btn_text_view_logistics);
                btn2.setVisibility(View.VISIBLE);
                btn3.setVisibility(View.VISIBLE);
                btn2.setTag(ACTION_VIEW_ORDER);
                btn3.setTag(ACTION_LOGISTICS);
                break;

            case STATUS_CLOSED:
                btn1.setVisibility(View.INVISIBLE);
                btn2.setText(R.string.order_list_item_btn_text_delete_order);
                btn3.setText(R.string.order_list_item_btn_text_view_order);
                btn2.setVisibility(View.VISIBLE);
                btn3.setVisibility(View.VISIBLE);
                btn2.setTag(ACTION_DELETE);
                btn3.setTag(ACTION_VIEW_ORDER);
                break;

            // The default label sits among the cases, but Java still matches the later labels
            // exactly. So STATUS_DELETED (-5) reaches its own case, and only codes with no label,
            // such as 0 or 2, fall here.
            case STATUS_CANCELLED:
            default:
                btn1.setVisibility(View.INVISIBLE);
                btn2.setVisibility(View.INVISIBLE);
                btn3.setText(R.string.order_list_item_btn_text_view_order);
                btn3.setVisibility(View.VISIBLE);
                btn3.setTag(ACTION_VIEW_ORDER);
                break;

            case STATUS_DELETED:
                btn1.setVisibility(View.INVISIBLE);
                btn2.setText(R.string.order_list_item_btn_text_delete_order);
                btn3.setText(R.string.order_list_item_btn_text_view_order);
                btn2.setVisibility(View.VISIBLE);
                btn3.setVisibility(View.VISIBLE);
                btn2.setTag(ACTION_DELETE);
                btn3.setTag(ACTION_VIEW_ORDER);
                break;
            // The uncommented row offers after-sales and evaluate, and no view-order button.
            case STATUS_UNCOMMENTED:
                btn1.setVisibility(View.INVISIBLE);
                btn2.setText(R.string.order_list_item_btn_text_application_for_after_sales);
                btn3.setText(R.string.order_list_item_btn_text_evaluate);
                btn2.setVisibility(View.VISIBLE);
                btn3.setVisibility(View.VISIBLE);
                btn2.setTag(ACTION_AFTER_SALES);
                btn3.setTag(ACTION_EVALUATE);
                break;

            // The only row besides unpaid that fills the first slot, with after-sales there.
            case STATUS_AFTER_SALES:
                btn1.setText(R.string.order_list_item_btn_text_application_for_after_sales);
                btn2.setText(R.string.order_list_item_btn_text_view_order);
                btn3.setText(R.string.order_list_item_btn_text_view_logistics);
                btn1.setVisibility(View.VISIBLE);
                btn2.setVisibility(View.VISIBLE);
                btn3.setVisibility(View.VISIBLE);
                btn1.setTag(ACTION_AFTER_SALES);
                btn2.setTag(ACTION_VIEW_ORDER);
                btn3.setTag(ACTION_LOGISTICS);
                break;
            // Here the third slot holds delete, while after-sales takes the second.
            case STATUS_REFUNDED:
                btn1.setVisibility(View.INVISIBLE);
                btn2.setText(R.string.order_list_item_btn_text_application_for_after_sales);
                btn3.setText(R.string.order_list_item_btn_text_delete_order);
                btn2.setVisibility(View.VISIBLE);
                btn3.setVisibility(View.VISIBLE);
                btn2.setTag(ACTION_AFTER_SALES);
                btn3.setTag(ACTION_DELETE);
                break;
        }
    }

    /**
     * No per-row cleanup is done here; old goods views are cleared at the start of the next
     * bindItem on this holder.
     */
    @Override
    public void recycleItem(MultiHolderAdapter.AdapterViewHolder holder) {

    }
}
