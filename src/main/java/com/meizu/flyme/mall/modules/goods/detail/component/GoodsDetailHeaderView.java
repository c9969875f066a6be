/*
 * Fills the header part of a goods detail screen with data: image pager, name, price, service
 * notes, spec, gifts, address and stock, up to two comments, plus the loading and empty states.
 * The constructor looks up every view once from the given root and wires scroll and click events,
 * each forwarded to one GoodsDetailActionListener if one has been set. Callers fill the screen
 * with bindSimpleGoods for a minimal preview or bindGoodsDetail for full data, then call
 * bindGifts, bindAddress and bindDelivery or bindStock. That order matters because both bind
 * methods hide the gift and address sections. An inner PagerAdapter shows the image list and
 * rebuilds every page when the list is replaced.
 */
package com.meizu.flyme.mall.modules.goods.detail.component;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.meizu.flyme.base.component.widget.MallEmptyView;
import com.meizu.flyme.base.component.widget.MallScrollView;
import com.meizu.flyme.base.component.widget.pageIndicator.NumberPageIndicator;
import com.meizu.flyme.base.component.wrapper.emptyview.EmptyViewWrapper;
import com.meizu.flyme.base.component.wrapper.loading.LoadingViewWrapper;
import com.meizu.flyme.base.image.PicassoImageLoader;
import com.meizu.flyme.base.observers.network.NetStatusObserver;
import com.meizu.flyme.mall.R;
import com.meizu.flyme.mall.base.modules.goods.list.model.bean.SimpleGoodsInfo;
import com.meizu.flyme.mall.modules.goods.PriceFormatter;
import com.meizu.flyme.mall.modules.goods.detail.comment.CommentItemBinder;
import com.meizu.flyme.mall.modules.goods.detail.component.widget.DrawableSpan;
import com.meizu.flyme.mall.modules.goods.detail.model.bean.GoodsDetailAreaInfoBean;
import com.meizu.flyme.mall.modules.goods.detail.model.bean.GoodsDetailBean;
import com.meizu.flyme.mall.modules.goods.detail.model.bean.GoodsDetailCommentBean;
import com.meizu.flyme.mall.modules.goods.detail.model.bean.GoodsDetailGiftBean;
import com.meizu.flyme.mall.modules.goods.detail.model.bean.GoodsDetailImageBean;
import com.meizu.flyme.mall.util.DensityUtils;
import com.meizu.flyme.mall.util.ResourceHelper;
import com.meizu.flyme.mall.util2.CollectionUtils;

import flyme.support.v4.view.ViewPager;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class GoodsDetailHeaderView {

    private final int screenWidth;
    private final int titleBarHeight;
    /**
     * Lowest scroll offset that still counts, the screen width minus the title bar height and half
     * the screen width; with a 1080 px screen and a 144 px bar it is 396.
     */
    private final int scrollRange;
    private final int halfScreenWidth;
    /**
     * Stays null until setActionListener is called; every event handler checks it, so events
     * before then are dropped.
     */
    private GoodsDetailActionListener listener;
    private Context context;

    private MallScrollView scrollView;
    private FrameLayout imageContainer;
    private ViewPager imagePager;
    private NumberPageIndicator imageIndicator;
    private TextView nameView;
    private TextView priceView;

    private View serviceDescriptionView;
    private TextView serviceDescriptionText;

    private View specView;
    private TextView specContent;

    private View giftView;
    private LinearLayout giftContent;

    private View addressView;
    private TextView addressContent;
    private View deliveryView;
    private TextView deliveryText;

    private View onlineSupportView;

    private View commentView;
    private View commentMoreView;
    private View commentItem1;
    private View commentItem2;

    private TextView bottomTipText;

    private LoadingViewWrapper progressWrapper;
    private EmptyViewWrapper emptyViewWrapper;
    private ImagePagerAdapter imageAdapter;

    public GoodsDetailHeaderView(Context context, View view) {
        this.context = context;
        screenWidth = DensityUtils.getScreenWidth(context);
        titleBarHeight = ResourceHelper.getPixelDimension(R.dimen.title_bar_height);
        halfScreenWidth = screenWidth / 2;
        scrollRange = screenWidth - titleBarHeight - halfScreenWidth;

        scrollView = (MallScrollView) view.findViewById(R.id.goods_detail_child_view1_scrollView);
        imageContainer = (FrameLayout) view.findViewById(R.id.goods_detail_child_view1_image_view);
        // Makes the image area square by giving it a height equal to the screen width in pixels.
        imageContainer.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, screenWidth));
        imagePager = (ViewPager) view.findViewById(R.id.goods_detail_child_view1_image_container);
        imageIndicator = (NumberPageIndicator) view.findViewById(R.id.goods_detail_child_view1_image_indicator);
        nameView = (TextView) view.findViewById(R.id.goods_detail_child_view1_name);
        priceView = (TextView) view.findViewById(R.id.goods_detail_child_view1_price);
        serviceDescriptionView = view.findViewById(R.id.goods_detail_child_view1_service_description_view);
        serviceDescriptionText = (TextView) view.findViewById(R.id.goods_detail_child_view1_service_description);
        specView = view.findViewById(R.id.goods_detail_child_view1_spec_view);
        specContent = (TextView) view.findViewById(R.id.goods_detail_child_view1_spec_content);
        giftView = view.findViewById(R.id.goods_detail_child_view1_gift_view);
        giftContent = (LinearLayout) view.findViewById(R.id.goods_detail_child_view1_gift_content);
        addressView = view.findViewById(R.id.goods_detail_child_view1_address_view);
        addressContent = (TextView) view.findViewById(R.id.goods_detail_child_view1_address_content);
        deliveryView = view.findViewById(R.id.goods_detail_child_view1_address_delivery_view);
        deliveryText = (TextView) view.findViewById(R.id.goods_detail_child_view1_address_delivery);
        onlineSupportView = view.findViewById(R.id.goods_detail_child_view1_online_support_view);
        commentView = view.findViewById(R.id.goods_detail_child_view1_comment_view);
        commentMoreView = view.findViewById(R.id.goods_detail_child_view1_comment_more);
        commentItem1 = view.findViewById(R.id.goods_detail_child_view1_comment_item1);
        commentItem2 = view.findViewById(R.id.goods_detail_child_view1_comment_item2);
        bottomTipText = (TextView) view.findViewById(R.id.goods_detail_child_view1_bottom_tip);
        progressWrapper = new LoadingViewWrapper((RelativeLayout) view.findViewById(R.id.mall_progress_container));
        emptyViewWrapper = new EmptyViewWrapper((MallEmptyView) view.findViewById(R.id.base_emptyview));
        imageAdapter = new ImagePagerAdapter(context);
        imagePager.setAdapter(imageAdapter);
        // The indicator is attached only after the adapter is set, so it reads the page count from
        // an adapter that already exists.
        imageIndicator.setViewPager(imagePager);
        bindClickListeners();
    }

    private void bindClickListeners() {
        scrollView.setOnScrollChangeListener(new MallScrollView.ScrollChangeListener() {
            @Override
            public void onScrolled(View scrollView, int l, int t, int oldl, int oldt) {
                // Clamp the vertical offset and report it as a fraction of half the screen width
                if (t > screenWidth) {
                    t = screenWidth;
                } else if (t < scrollRange) {
                    t = scrollRange;
                }
                if (listener != null) {
                    listener.onScrollProgress(((float) (t - scrollRange)) / halfScreenWidth);
                }
            }
        });
        specView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onSpecClick();
                }
            }
        });
        giftView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onGiftClick();
                }
            }
        });
        addressView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onAddressClick();
                }
            }
        });
        onlineSupportView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onOnlineSupportClick();
                }
            }
        });
        commentMoreView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onCommentMoreClick();
                }
            }
        });
        emptyViewWrapper.setEmptyClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener == null) {
                    return;
                }
                // Status 1 goes to the primary handler and status 3 to the secondary one; any
                // other status does nothing.
                switch(emptyViewWrapper.getStatus()){
                    case 1:
                        listener.onEmptyPrimaryClick();
                        break;
                    case 3:
                        listener.onEmptySecondaryClick();
                        break;
                }
            }
        });
    }

    /**
     * Resets the vertical offset to 0, which the scroll listener reports as progress 0 through the
     * clamp.
     */
    public void scrollToTop() {
        scrollView.scrollTo(0, 0);
    }

    /**
     * Fills only the image, name and price from the short goods record and hides the service,
     * spec, gift, address and comment sections; the online support row and the bottom tip are left
     * unchanged.
     */
    public void bindSimpleGoods(SimpleGoodsInfo goods) {
        prepareContent();
        if (scrollView.getVisibility() == View.GONE) {
            scrollView.setVisibility(View.VISIBLE);
        }
        // Wraps the single URL in a one-item list, so the page indicator is hidden.
        bindSingleImage(goods.getSimpleInfoGoodsImg());
        bindName(goods.getSimpleInfoGoodsName());
        bindPrice(goods.getSimpleInfoGoodsPrice());
        serviceDescriptionView.setVisibility(View.GONE);
        specView.setVisibility(View.GONE);
        giftView.setVisibility(View.GONE);
        addressView.setVisibility(View.GONE);
        commentView.setVisibility(View.GONE);
    }

    /**
     * amount is only used in the spec line. Gift and address are hidden here, so bindGifts and
     * bindAddress must run after this call, or their sections will be hidden again.
     */
    public void bindGoodsDetail(GoodsDetailBean detailBean, int amount) {
        prepareContent();
        bindImages(detailBean.images);
        bindName(detailBean.name);
        bindPrice(detailBean.salePrice);
        if (CollectionUtils.isNotEmpty(detailBean.serviceDescription)) {
            serviceDescriptionView.setVisibility(View.VISIBLE);
            StringBuilder builder = new StringBuilder();
            for (String des : detailBean.serviceDescription) {
                // Each entry becomes a star, a space, the text and four spaces; for entries A and
                // B the string is "★ A    ★ B    ", with stars at offsets 0 and 7.
                builder.append("★").append(" ").append(des).append("    ");
            }
            String text = builder.toString();
            SpannableStringBuilder spannable = new SpannableStringBuilder(text);
            // Each star marker is replaced by the checkbox drawable
            Pattern pattern = Pattern.compile("★");
            Matcher matcher = pattern.matcher(builder.toString());
            // Each match spans one char, so each star from the loop above is drawn as the selected
            // checkbox icon; the text after it stays plain.
            while (matcher.find()) {
                spannable.setSpan(new DrawableSpan(context, R.drawable.checkbox_selected),
                        matcher.start(), matcher.end(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
            serviceDescriptionText.setText(spannable);
        } else {
            serviceDescriptionView.setVisibility(View.GONE);
        }

        bindSpec(detailBean.specDescription, amount);
        giftView.setVisibility(View.GONE);
        addressView.setVisibility(View.GONE);
        bindComments(detailBean.commentList, detailBean.commentCount);
    }

    /**
     * Hides any empty-state view and makes the scroll content visible before new data is bound.
     */
    private void prepareContent() {
        if (emptyViewWrapper.isShowing()) {
            emptyViewWrapper.hide();
        }
        if (scrollView.getVisibility() == View.GONE) {
            scrollView.setVisibility(View.VISIBLE);
        }
    }

    private void bindSingleImage(String imageUrl) {
        GoodsDetailImageBean imageBean = new GoodsDetailImageBean();
        imageBean.imageUrl = imageUrl;
        List<GoodsDetailImageBean> images = new ArrayList<>();
        images.add(imageBean);
        bindImages(images);
    }

    /**
     * A null or empty list leaves the adapter holding its previous images and leaves the indicator
     * as it was.
     */
    private void bindImages(List<GoodsDetailImageBean> images) {
        if (CollectionUtils.isNotEmpty(images)) {
            imageAdapter.setImages(images);
            imageIndicator.setVisibility(images.size() > 1 ? View.VISIBLE : View.GONE);
        }
    }

    private void bindName(String name) {
        nameView.setText(name);
    }

    private void bindPrice(String price) {
        priceView.setText(PriceFormatter.formatPriceWithSize(context, PriceFormatter.PriceTextSize.LARGE, price));
    }

    /**
     * With no spec text only the count is shown, for example "2件"; otherwise the spec and the
     * count are joined by a full-width comma, as in "Black，2件". The section is always made visible
     * here.
     */
    public void bindSpec(String spec, int amount) {
        specView.setVisibility(View.VISIBLE);
        if (TextUtils.isEmpty(spec)) {
            specContent.setText(amount + "件");
        } else {
            specContent.setText(spec + "，" + amount + "件");
        }
    }

    /**
     * Removes and rebuilds every gift row on each call, so calling it again replaces the rows
     * rather than adding more. A null or empty list hides the section.
     */
    public void bindGifts(List<GoodsDetailGiftBean> gifts) {
        if (CollectionUtils.isNotEmpty(gifts)) {
            giftView.setVisibility(View.VISIBLE);
            giftContent.removeAllViews();
            giftContent.addView(createGiftView(gifts.get(0), true));
            if (gifts.size() > 1) {
                for (int index = 1; index < gifts.size(); index++) {
                    giftContent.addView(createGiftView(gifts.get(index), false));
                }
            }
        } else {
            giftView.setVisibility(View.GONE);
        }
    }

    /**
     * Gives callers the loading overlay built in the constructor, so they control the loading
     * state themselves.
     */
    public LoadingViewWrapper getProgressWrapper() {
        return progressWrapper;
    }

    private View createGiftView(GoodsDetailGiftBean giftBean, boolean first) {
        // With a null parent the inflated item itself is returned, and the root layout params from
        // the XML are not applied. For later gifts, a new FrameLayout is passed as parent, so
        // inflate attaches the item to it and returns that FrameLayout. The row added to the list
        // is therefore the wrapper, and findViewById below looks through it.
        View view = LayoutInflater.from(context).inflate(R.layout.goods_detail_fragment_child_view1_gift_simple_child_item, first ? null : new FrameLayout(context));
        TextView giftName = (TextView) view.findViewById(R.id.goods_detail_child_view1_gift_simple_child_item_name);
        giftName.setText(giftBean.name);
        TextView giftNum = (TextView) view.findViewById(R.id.goods_detail_child_view1_gift_simple_child_item_num);
        // Shows the quantity with an "x" prefix, for example "x2".
        giftNum.setText("x" + giftBean.num);
        return view;
    }

    /**
     * Hides the delivery line each time the address changes, so bindDelivery or bindStock has to
     * be called afterwards to show stock for the new address.
     */
    public void bindAddress(String addressText) {
        addressView.setVisibility(View.VISIBLE);
        addressContent.setText(addressText);
        deliveryView.setVisibility(View.GONE);
    }

    public void bindDelivery(GoodsDetailAreaInfoBean areaInfoBean) {
        // A missing area record is shown as no stock and no delivery tip.
        if (areaInfoBean == null) {
            bindStock(0, "");
        } else {
            bindStock(areaInfoBean.haveStock, areaInfoBean.deliveryTip);
        }
    }

    /**
     * Only haveStock == 1 counts as in stock; 0, 2 or negative values all show the low-stock
     * label. The section is always made visible.
     */
    public void bindStock(int haveStock, String deliveryTip) {
        deliveryView.setVisibility(View.VISIBLE);
        boolean hasStock = haveStock == 1;
        SpannableStringBuilder spannable = new SpannableStringBuilder();
        spannable.append(hasStock ? "现货" : "库存不足");
        // The stock label, whichever of the two it is, is drawn in the theme color across its full
        // length.
        spannable.setSpan(new ForegroundColorSpan(context.getResources().getColor(R.color.mall_theme_color)), 0, spannable.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        if (hasStock && !TextUtils.isEmpty(deliveryTip)) {
            // The tip is shown only when in stock and non-empty. start marks where the comma and
            // the tip begin; after the 2-char label it is 2, so the grey span covers the comma and
            // the whole tip.
            int start = spannable.length();
            spannable.append("，").append(deliveryTip);
            spannable.setSpan(new ForegroundColorSpan(context.getResources().getColor(R.color.black_40_rgb)), start, spannable.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        deliveryText.setText(spannable);
    }

    /**
     * At most two comments are shown: the first without a divider and the second with one. The
     * "more" link depends on commentCount, not on the list size, so a 2-item list with a count of
     * 5 shows both items and the link.
     */
    private void bindComments(List<GoodsDetailCommentBean> comments, int commentCount) {
        if (CollectionUtils.isNotEmpty(comments)) {
            commentView.setVisibility(View.VISIBLE);
            bindCommentItem(commentItem1, comments.get(0), false);
            if (comments.size() > 1) {
                commentItem2.setVisibility(View.VISIBLE);
                bindCommentItem(commentItem2, comments.get(1), true);
            } else {
                commentItem2.setVisibility(View.GONE);
            }
            // A total of exactly 2 or fewer hides the "more" link even when two items are shown.
            commentMoreView.setVisibility(commentCount > 2 ? View.VISIBLE : View.GONE);
        } else {
            commentView.setVisibility(View.GONE);
        }
    }

    /**
     * The child views are looked up again on each call because the two comment slots share one
     * item layout. The avatar falls back to the not-logged-in drawable.
     */
    private void bindCommentItem(View itemView, GoodsDetailCommentBean commentBean, boolean showDivider) {
        ImageView headIcon = (ImageView) itemView.findViewById(R.id.comment_item_head_icon);
        TextView nick = (TextView) itemView.findViewById(R.id.comment_item_nick);
        TextView time = (TextView) itemView.findViewById(R.id.comment_item_time);
        TextView content = (TextView) itemView.findViewById(R.id.comment_item_content);
        View replyView = itemView.findViewById(R.id.comment_item_reply_view);
        TextView replyNick = (TextView) itemView.findViewById(R.id.comment_item_reply_nick);
        TextView replyContent = (TextView) itemView.findViewById(R.id.comment_item_reply_content);
        View dividerView = itemView.findViewById(R.id.comment_item_divider);
        dividerView.setVisibility(showDivider ? View.VISIBLE : View.GONE);
        PicassoImageLoader.loadUrl(context, headIcon, Integer.MIN_VALUE, Integer.MIN_VALUE, commentBean.avatar, R.drawable.account_not_login);
        nick.setText(commentBean.nickName);
        time.setText(CommentItemBinder.formatTime(commentBean.createTime));
        content.setText(commentBean.content);
        // A reply shows only its text; the reply nickname view is always hidden.
        if (TextUtils.isEmpty(commentBean.replyContent)) {
            replyView.setVisibility(View.GONE);
        } else {
            replyView.setVisibility(View.VISIBLE);
            replyNick.setVisibility(View.GONE);
            replyContent.setText(commentBean.replyContent);
        }
    }

    /**
     * resId is a string resource shown as is in the bottom tip line.
     */
    public void setBottomTip(int resId) {
        bottomTipText.setText(resId);
    }

    public void setActionListener(GoodsDetailActionListener listener) {
        this.listener = listener;
    }

    /**
     * A non-empty message is shown with the no-data icon. Without a message, the network state
     * picks between resetting the empty view and showing the no-network view.
     */
    public void showEmptyState(String empty) {
        if (!TextUtils.isEmpty(empty)) {
            emptyViewWrapper.showEmptyWithIcon(empty, R.drawable.no_data);
        } else if (NetStatusObserver.getInstance(context).isNetworkAvailable()) {
            emptyViewWrapper.resetEmptyView();
        } else {
            emptyViewWrapper.showNoNetwork();
        }
    }

    public interface GoodsDetailActionListener {
        void onScrollProgress(float progress);
        void onSpecClick();
        void onGiftClick();
        void onAddressClick();
        void onOnlineSupportClick();
        void onCommentMoreClick();
        void onReloadRequested();
        void onEmptyPrimaryClick();
        void onEmptySecondaryClick();
    }

    /**
     * Pages are plain ImageViews built from the current image list. The list is replaced as a
     * whole through setImages.
     */
    private class ImagePagerAdapter extends PagerAdapter {

        private Context context;
        private List<GoodsDetailImageBean> images;

        public ImagePagerAdapter(Context context) {
            this.context = context;
        }

        /**
         * Stores the given list reference without copying it, then notifies the pager so every
         * page is rebuilt.
         */
        public void setImages(List<GoodsDetailImageBean> images) {
            this.images = images;
            notifyDataSetChanged();
        }

        @Override
        public int getCount() {
            // Returns 0 before the first setImages call, so the pager starts with no pages.
            return images == null ? 0 : images.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            // Identity comparison works because instantiateItem returns the page view itself as
            // its key.
            return view == object;
        }

        @Override
        public int getItemPosition(Object object) {
            // Returning POSITION_NONE for every page makes the pager destroy and recreate all
            // pages on notifyDataSetChanged, so a new list with the same size still shows its new
            // images.
            return POSITION_NONE;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // Each page fills the square container and stretches the image with FIT_XY, using the
            // default background drawable until the image loads.
            ImageView imageView = new ImageView(context);
            imageView.setLayoutParams(
                    new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            imageView.setScaleType(ImageView.ScaleType.FIT_XY);
            PicassoImageLoader.loadUrl(context, imageView, Integer.MIN_VALUE, Integer.MIN_VALUE, images.get(position).imageUrl,
                    R.drawable.mall_default_image_bg);
            container.addView(imageView);
            return imageView;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // Removes the same view that instantiateItem added, since the key object is that view.
            container.removeView((View) object);
        }
    }
}
