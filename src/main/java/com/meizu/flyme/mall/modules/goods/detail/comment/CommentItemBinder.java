/*
 * Binds one comment row from its bean: it loads the avatar image, sets the nickname, the date from
 * formatTime, the content and the shop's reply. The reply block is shown only when there is reply
 * text, and the divider only from the second row on. Every view's visibility is set on each bind,
 * so recycled holders never keep an earlier row's state.
 */
package com.meizu.flyme.mall.modules.goods.detail.comment;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.meizu.flyme.base.component.wrapper.recyclerView.MultiHolderAdapter;
import com.meizu.flyme.base.image.PicassoImageLoader;
import com.meizu.flyme.mall.R;
import com.meizu.flyme.mall.modules.goods.detail.model.bean.GoodsDetailCommentBean;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Binds one comment row of the comment list: avatar, nickname, date, content and the shop's reply.
 */
public class CommentItemBinder extends MultiHolderAdapter.ItemDelegate<GoodsDetailCommentBean> {

    /**
     * @param createTime seconds since the epoch, as the server sends create_time
     */
    public static String formatTime(long createTime) {
        // Multiplying by 1000 turns seconds into the milliseconds Date expects. createTime is a
        // long, so the product stays in long range. The locale is fixed, so the format does not
        // follow the device.
        return new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA).format(new Date(createTime * 1000));
    }

    @Override
    public int getLayoutRes() {
        return R.layout.goods_comment_item;
    }

    @Override
    public void bindItem(Context context, int position, GoodsDetailCommentBean item, MultiHolderAdapter.AdapterViewHolder holder,
                         MultiHolderAdapter.ItemBindListener bindListener, int itemCount) {
        // NO_SIZE is passed for both dimensions, and account_not_login is the drawable resource
        // given to the loader for this avatar.
        PicassoImageLoader.loadUrl(context, (ImageView) holder.findViewCached(R.id.comment_item_head_icon),
                PicassoImageLoader.NO_SIZE, PicassoImageLoader.NO_SIZE, item.avatar, R.drawable.account_not_login);
        ((TextView) holder.findViewCached(R.id.comment_item_nick)).setText(item.nickName);
        ((TextView) holder.findViewCached(R.id.comment_item_time)).setText(formatTime(item.createTime));
        ((TextView) holder.findViewCached(R.id.comment_item_content)).setText(item.content);
        // TextUtils.isEmpty treats null and "" alike, so a comment with either has no reply block.
        boolean hasReply = !TextUtils.isEmpty(item.replyContent);
        holder.findViewCached(R.id.comment_item_reply_view).setVisibility(hasReply ? View.VISIBLE : View.GONE);
        ((TextView) holder.findViewCached(R.id.comment_item_reply_content)).setText(item.replyContent);
        // Position 0 hides the divider and every later row shows it. A reused holder is reset
        // either way.
        holder.findViewCached(R.id.comment_item_divider).setVisibility(position > 0 ? View.VISIBLE : View.GONE);
    }

    /**
     * Nothing is held per holder, so there is nothing to release.
     */
    @Override
    public void recycleItem(MultiHolderAdapter.AdapterViewHolder holder) {
    }
}
