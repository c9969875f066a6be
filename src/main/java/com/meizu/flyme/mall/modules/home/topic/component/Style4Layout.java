/*
 * Compound label view that inflates its own layout into itself when constructed and then lets
 * callers set a caption and load an image by url. Only the constructor taking an AttributeSet is
 * defined.
 */
package com.meizu.flyme.mall.modules.home.topic.component;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.meizu.flyme.base.image.PicassoImageLoader;
import com.meizu.flyme.mall.R;

/**
 * 专题模板四的单个子视图
 */
public class Style4Layout extends LinearLayout {

    private ImageView labelImage;
    private TextView labelText;

    public Style4Layout(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The layout is inflated with this view as root, so its children attach directly here and
        // the lookups below can find them.
        LayoutInflater.from(context).inflate(R.layout.topic_item_style_4_item_layout, this);
        labelImage = (ImageView) findViewById(R.id.style4LabelImage);
        labelText = (TextView) findViewById(R.id.style4LabelText);
    }

    /**
     * Gives callers the image view itself so they can size or change it directly.
     */
    public ImageView getImageView() {
        return labelImage;
    }

    public void setText(String text) {
        labelText.setText(text);
    }

    /**
     * The url is loaded with the default image drawable as the fallback resource.
     */
    public void setImage(String url) {
        PicassoImageLoader.loadUrl(getContext(), labelImage, Integer.MIN_VALUE, Integer.MIN_VALUE, url
                ,R.drawable.mall_default_image_bg);
    }
}
