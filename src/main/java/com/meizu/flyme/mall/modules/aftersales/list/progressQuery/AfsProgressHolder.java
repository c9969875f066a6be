/*
 * Binds an AfsProgressBean to one row: goods image and name, status text, creation time and four
 * action buttons. Each button's visibility comes from the item's flags and codes. Each button also
 * gets a click listener that builds a Message and hands it, with the row position, to the
 * adapter's ItemBindListener, so the presenter decides what each action does. Every view is set
 * again on each bind, so a reused row keeps nothing from the item it showed before.
 */
package com.meizu.flyme.mall.modules.aftersales.list.progressQuery;

import android.content.Context;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.meizu.flyme.base.component.wrapper.recyclerView.MultiHolderAdapter;
import com.meizu.flyme.base.image.PicassoImageLoader;
import com.meizu.flyme.mall.R;
import com.meizu.flyme.mall.modules.aftersales.list.model.bean.AfsProgressBean;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * One after-sales application: its goods, status and time, and a button per action it allows.
 * A button sends a Message whose what is its Action and whose data holds afs_id and goods_id.
 */
public class AfsProgressHolder extends MultiHolderAdapter.ItemDelegate<AfsProgressBean> {

    /**
     * Each value goes both into Message.what and into the action argument of onItemBind.
     * AfsProgressQueryPresenter.onAction switches on these values, so they must stay distinct.
     */
    public interface Action {
        int CANCEL = 1;
        int PROGRESS = 2;
        int EDIT_INVOICE = 3;
        int REFUND_DETAILS = 4;
    }

    @Override
    public int getLayoutRes() {
        return R.layout.after_sales_progress_query_item;
    }

    @Override
    public void bindItem(Context context, int position, AfsProgressBean item, MultiHolderAdapter.AdapterViewHolder holder,
                         MultiHolderAdapter.ItemBindListener listener, int itemCount) {
        ImageView iconView = holder.findViewCached(R.id.afs_progress_goods_icon_iv);
        TextView nameView = holder.findViewCached(R.id.afs_progress_goods_name_tv);
        // Without goods, the placeholder image loads with a null URL and the name is cleared, so a
        // reused row does not show the previous goods.
        if (item.goodsBean != null) {
            PicassoImageLoader.loadUrl(context, iconView, PicassoImageLoader.NO_SIZE, PicassoImageLoader.NO_SIZE,
                    item.goodsBean.image, R.drawable.mall_default_image_bg);
            nameView.setText(item.goodsBean.name);
        } else {
            PicassoImageLoader.loadUrl(context, iconView, PicassoImageLoader.NO_SIZE, PicassoImageLoader.NO_SIZE,
                    null, R.drawable.mall_default_image_bg);
            nameView.setText(null);
        }
        ((TextView) holder.findViewCached(R.id.afs_progress_status_tv)).setText(item.statusName);
        // create_time is in seconds.
        ((TextView) holder.findViewCached(R.id.afs_progress_time_tv)).setText(
                new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault()).format(new Date(item.createTime * 1000L)));

        bindButton(holder, R.id.afs_progress_cancel_btn, Action.CANCEL, item.isCancel, position, item, listener);
        // Checking progress is offered for every application, so this button is always visible.
        bindButton(holder, R.id.afs_progress_check_btn, Action.PROGRESS, true, position, item, listener);
        // Return shipping info is asked for while the customer has still to send the goods back.
        bindButton(holder, R.id.afs_progress_invoice_btn, Action.EDIT_INVOICE,
                item.pickWareType == AfsProgressBean.PICK_WARE_TYPE_DEVILEY
                        && item.serviceStep == AfsProgressBean.SERVICE_STEP_EDIT_INVICE && !item.expressInfo,
                position, item, listener);
        // Refund details are shown only while a refund is in progress or after it is done.
        bindButton(holder, R.id.afs_progress_refund_btn, Action.REFUND_DETAILS,
                item.statusCode == AfsProgressBean.STATUS_CODE_REFUNDING || item.statusCode == AfsProgressBean.STATUS_CODE_REFUNDED,
                position, item, listener);
    }

    private void bindButton(MultiHolderAdapter.AdapterViewHolder holder, int buttonId, final int action, boolean visible,
                            final int position, final AfsProgressBean item, final MultiHolderAdapter.ItemBindListener listener) {
        final Button button = holder.findViewCached(buttonId);
        // GONE rather than INVISIBLE, so hidden buttons take no space in the row.
        button.setVisibility(visible ? View.VISIBLE : View.GONE);
        // The listener is set whether or not the button is visible. It captures the position and
        // item from this bind, and the next bind replaces it.
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    // A new Message is built for each click. Its what repeats the action, which is
                    // also passed separately to onItemBind.
                    Message message = new Message();
                    message.what = action;
                    Bundle data = new Bundle();
                    data.putString("afs_id", item.afsId);
                    // goods_id is null when the application has no goods bean.
                    data.putString("goods_id", item.goodsBean != null ? item.goodsBean.goodsId : null);
                    message.setData(data);
                    listener.onItemBind(position, action, button, message);
                }
            }
        });
    }

    /**
     * Listeners are replaced on the next bind and nothing else is held, so there is nothing to
     * release.
     */
    @Override
    public void recycleItem(MultiHolderAdapter.AdapterViewHolder holder) {
    }
}
