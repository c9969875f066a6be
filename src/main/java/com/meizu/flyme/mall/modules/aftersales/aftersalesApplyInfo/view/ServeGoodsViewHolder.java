/*
 * Holds the views of one goods row and fills them from an ApplyGoodsBean. The quantity listener
 * stored by setGoodsNumListener is attached only inside bindGoods, so it must be set before
 * binding to take effect. setNum and getGoodsNumEdit pass through to the same GoodsNumWrapper.
 */
package com.meizu.flyme.mall.modules.aftersales.aftersalesApplyInfo.view;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.meizu.flyme.base.image.PicassoImageLoader;
import com.meizu.flyme.mall.R;
import com.meizu.flyme.mall.modules.aftersales.aftersalesApplyList.data.ApplyAttrBean;
import com.meizu.flyme.mall.modules.aftersales.aftersalesApplyList.data.ApplyGoodsBean;
import com.meizu.flyme.mall.modules.cart.component.GoodsNumWrapper;
import com.meizu.flyme.mall.util2.CollectionUtils;

public class ServeGoodsViewHolder {

    private ImageView goodsIcon;
    private TextView goodsTitle;
    private TextView goodsDesc;
    private GoodsNumWrapper numWrapper;
    private GoodsNumWrapper.NumChangeListener numListener;

    public ServeGoodsViewHolder(View rootView) {
        goodsIcon = (ImageView) rootView.findViewById(R.id.after_sales_serve_goods_icon_iv);
        goodsTitle = (TextView) rootView.findViewById(R.id.after_sales_serve_goods_title_tv);
        goodsDesc = (TextView) rootView.findViewById(R.id.after_sales_serve_goods_dec_tv);
        numWrapper = (GoodsNumWrapper) rootView.findViewById(R.id.after_sales_serve_num_wrapper);
    }

    public void bindGoods(Context context, ApplyGoodsBean model) {
        // When the image URL is empty, the icon is left showing whatever it had before.
        if (!TextUtils.isEmpty(model.getGoodsImage())) {
            PicassoImageLoader.loadUrl(
                    context,
                    goodsIcon,
                    Integer.MIN_VALUE,
                    Integer.MIN_VALUE,
                    model.getGoodsImage(),
                    R.drawable.mall_default_image_bg
            );
        }

        goodsTitle.setText(model.getGoodsName());

        if (CollectionUtils.isNotEmpty(model.getAttr())) {
            StringBuilder sb = new StringBuilder();
            // The string form of each attribute is appended with no separator, and the result is
            // then trimmed; a null or empty attribute list hides the description line instead.
            for (ApplyAttrBean attr : model.getAttr()) {
                sb.append(attr);
            }
            goodsDesc.setVisibility(View.VISIBLE);
            goodsDesc.setText(sb.toString().trim());
        } else {
            goodsDesc.setVisibility(View.GONE);
        }

        numWrapper.setData(model.getGoodsNum(), 1, model.getGoodsNum());
        if (numListener != null)
            numWrapper.setGoodsNumListener(numListener);
    }

    public void setGoodsNumListener(GoodsNumWrapper.NumChangeListener l) {
        numListener = l;
    }

    public EditText getGoodsNumEdit() {
        // Returns null when the layout has no number wrapper view, so callers must check the
        // result.
        return numWrapper != null ? numWrapper.getGoodsNumEdit() : null;
    }

    public void setNum(int num) {
        if (numWrapper != null)
            numWrapper.setNum(num);
    }
}
