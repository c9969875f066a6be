/*
 * Binds one goods row of the after-sales apply list: image, name, joined attribute text, quantity
 * and up to three action buttons. bindButtons picks each button's label and visibility from the
 * goods' after-sales state. It stores a Message on each shown button's tag, whose what is a
 * ButtonAction code and whose obj is either the goods as JSON or the after-sales id. The click
 * listeners read that tag back when tapped and hand it, with the row position and a
 * ButtonPosition, to the ItemBindListener.
 */
package com.meizu.flyme.mall.modules.aftersales.aftersalesApplyList.view;

import android.content.Context;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.meizu.flyme.base.component.wrapper.recyclerView.MultiHolderAdapter;
import com.meizu.flyme.base.component.wrapper.recyclerView.RecyclerItem;
import com.meizu.flyme.base.image.PicassoImageLoader;
import com.meizu.flyme.mall.R;
import com.meizu.flyme.mall.modules.aftersales.aftersalesApplyList.data.ApplyAttrBean;
import com.meizu.flyme.mall.modules.aftersales.aftersalesApplyList.data.ApplyGoodsBean;
import com.meizu.flyme.mall.util2.CollectionUtils;

public class GoodsItemAdapter extends MultiHolderAdapter.ItemDelegate<RecyclerItem> {

  /**
   * Slot codes passed as the second argument of onItemBind, telling which of the three buttons was
   * tapped.
   */
  public interface ButtonPosition{
    int RIGHT = 0;
    int CENTER = 1;
    int LEFT = 2;
  }

  /**
   * Values stored in Message.what on a button tag; APPLY carries the goods as JSON in obj, the
   * other three carry the after-sales id.
   */
  public interface ButtonAction{
    int APPLY = 0;
    int CANCEL = 1;
    int CHECK_PROGRESS = 2;
    int EDIT_INVOICE = 3;
  }

  @Override
  public int getLayoutRes() {
    return R.layout.apply_order_list_goods_item;
  }

  @Override
  public void bindItem(Context context, final int position, RecyclerItem item, MultiHolderAdapter.AdapterViewHolder holder, final MultiHolderAdapter.ItemBindListener listener, int tag) {
    ApplyGoodsBean goodsBean = (ApplyGoodsBean) item.getPayload();
    goodsBean.getAfterSalesInfo();

    ImageView iconView = (ImageView)holder.findViewCached(R.id.apply_order_list_item_goods_icon_iv);
    PicassoImageLoader.loadUrl(context, iconView , Integer.MIN_VALUE , Integer.MIN_VALUE , goodsBean.getGoodsImage(), R.drawable.mall_default_image_bg);

    TextView goodsNameTv = (TextView) holder.findViewCached(R.id.apply_order_list_item_goods_title);
    goodsNameTv.setText(goodsBean.getGoodsName());

    TextView goodsDescTv = (TextView) holder.findViewCached(R.id.apply_order_list_item_goods_dec);
    // Each attribute is appended through its toString with no separator and the result is trimmed;
    // when CollectionUtils reports the list as empty, the description view is hidden instead.
    if (CollectionUtils.isNotEmpty(goodsBean.getAttr())){
      StringBuilder descBuilder = new StringBuilder();
      for (ApplyAttrBean goodsAttrBean : goodsBean.getAttr()){
        descBuilder.append(goodsAttrBean);
      }
      goodsDescTv.setVisibility(View.VISIBLE);
      goodsDescTv.setText(descBuilder.toString().trim());
    }else{
      goodsDescTv.setVisibility(View.GONE);
    }

    TextView goodsNumTv = (TextView) holder.findViewCached(R.id.apply_order_list_item_goods_num);
    // With a count of zero or less, this method does not set the view's text.
    if (goodsBean.getGoodsNum() > 0){
      goodsNumTv.setText(context.getString(R.string.goods_num , goodsBean.getGoodsNum()));
    }

    final Button rightBtn = (Button) holder.findViewCached(R.id.right_operation_btn);
    final Button leftBtn = (Button) holder.findViewCached(R.id.left_operation_btn);
    final Button centerBtn = (Button) holder.findViewCached(R.id.center_operation_btn);

    // Fills each visible button's label and tag Message; the listeners read the tag only at click
    // time, so they pass the Message from the latest bind.
    bindButtons(rightBtn,centerBtn,leftBtn, goodsBean);

    // position is captured when the row is bound, so a click reports the position the row had at
    // its last bind.
    rightBtn.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View view) {
        if (listener != null){
          listener.onItemBind(position , ButtonPosition.RIGHT , rightBtn , (Message)rightBtn.getTag());
        }
      }
    });

    centerBtn.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View view) {
        if (listener != null){
          listener.onItemBind(position , ButtonPosition.CENTER , centerBtn , (Message)centerBtn.getTag());
        }
      }
    });

    leftBtn.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View view) {
        if (listener != null){
          listener.onItemBind(position , ButtonPosition.LEFT , leftBtn, (Message) leftBtn.getTag());
        }
      }
    });
  }

  @Override
  public void recycleItem(MultiHolderAdapter.AdapterViewHolder holder) {

  }

  /**
   * Three layouts. With no after-sales, only an apply button shows on the right. When the
   * after-sales info isCancel, cancel is on the right, progress in the centre and, optionally,
   * edit invoice on the left. Otherwise progress is on the right and edit invoice is optionally in
   * the centre. In each case the unused buttons are set to GONE.
   */
  private void bindButtons(Button rightBtn, Button centerBtn, Button leftBtn, ApplyGoodsBean bean) {
    if (!bean.isApplyAfterSales()) { // 无售后中的进入时售后申请
      rightBtn.setText(R.string.apply_after_sales_text);
      rightBtn.setVisibility(View.VISIBLE);
      Message applyAfterSalesMsg = new Message();
      applyAfterSalesMsg.what = ButtonAction.APPLY;
      // The whole goods bean reaches the listener as a JSON string in obj.
      applyAfterSalesMsg.obj = JSON.toJSONString(bean);
      rightBtn.setTag(applyAfterSalesMsg);

      centerBtn.setVisibility(View.GONE);
      leftBtn.setVisibility(View.GONE);
    } else {
      if (bean.getAfterSalesInfo().isCancel()) { // 进入售后中的售后进度查询
        rightBtn.setText(R.string.cancel_after_sales_text);
        rightBtn.setVisibility(View.VISIBLE);
        Message cancelAfterSalesMsg = new Message();
        cancelAfterSalesMsg.what = ButtonAction.CANCEL;
        cancelAfterSalesMsg.obj = bean.getAfterSalesInfo().getAfterSalesId();
        rightBtn.setTag(cancelAfterSalesMsg);

        centerBtn.setText(R.string.check_after_sales_progress_text);
        centerBtn.setVisibility(View.VISIBLE);
        Message checkAfterSalesMsg = new Message();
        checkAfterSalesMsg.what = ButtonAction.CHECK_PROGRESS;
        checkAfterSalesMsg.obj = bean.getAfterSalesInfo().getAfterSalesId();
        centerBtn.setTag(checkAfterSalesMsg);

        if (needsInvoiceEdit(bean)) {
          leftBtn.setText(R.string.edit_invoice_text);
          leftBtn.setVisibility(View.VISIBLE);
          Message editInvoiceMsg = new Message();
          editInvoiceMsg.what = ButtonAction.EDIT_INVOICE;
          editInvoiceMsg.obj = bean.getAfterSalesInfo().getAfterSalesId();
          leftBtn.setTag(editInvoiceMsg);
        } else {
          leftBtn.setVisibility(View.GONE);
        }
      } else { // 售后结束的售后进度查询
        rightBtn.setText(R.string.check_after_sales_progress_text);
        rightBtn.setVisibility(View.VISIBLE);
        Message checkAfterSalesMsg = new Message();
        checkAfterSalesMsg.what = ButtonAction.CHECK_PROGRESS;
        checkAfterSalesMsg.obj = bean.getAfterSalesInfo().getAfterSalesId();
        rightBtn.setTag(checkAfterSalesMsg);

        if (needsInvoiceEdit(bean)) {
          centerBtn.setText(R.string.edit_invoice_text);
          centerBtn.setVisibility(View.VISIBLE);
          Message editInvoiceMsg = new Message();
          editInvoiceMsg.what = ButtonAction.EDIT_INVOICE;
          editInvoiceMsg.obj = bean.getAfterSalesInfo().getAfterSalesId();
          centerBtn.setTag(editInvoiceMsg);
        } else {
          centerBtn.setVisibility(View.GONE);
        }
        leftBtn.setVisibility(View.GONE);
      }
    }
  }

  /**
   * True only when after-sales is applied, the info is present, the pick-up type and service step
   * equal the fixed codes 40 and 21, and no express info is recorded yet; it decides whether the
   * edit invoice button appears.
   */
  private boolean needsInvoiceEdit(ApplyGoodsBean bean) {
    return bean.isApplyAfterSales()
            && bean.getAfterSalesInfo() != null
            && bean.getAfterSalesInfo().getPickWareType() == 40
            && bean.getAfterSalesInfo().getServiceStep() == 21 // 售后进度状态
            && !bean.getAfterSalesInfo().isExpressInfo();
  }
}
