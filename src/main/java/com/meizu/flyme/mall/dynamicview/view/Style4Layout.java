/*
 * A LinearLayout that inflates its label layout into itself and shows an image and a text in it.
 * Both constructors inflate the layout and look up the two child views, so setText and setImage
 * work right after construction.
 */
package com.meizu.flyme.mall.dynamicview.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.meizu.flyme.base.image.loader.ImageLoader;
import com.meizu.flyme.mall.R;

public class Style4Layout extends LinearLayout {

    private ImageView labelImage;
    private TextView labelText;

    public Style4Layout(Context context) {
        super(context);
        // Passing this as the root attaches the inflated children directly, so findViewById finds
        // them at once.
        LayoutInflater.from(context).inflate(R.layout.topic_item_style_4_item_layout, this);
        labelImage = (ImageView) findViewById(R.id.style4LabelImage);
        labelText = (TextView) findViewById(R.id.style4LabelText);
    }

    public Style4Layout(Context context, AttributeSet attrs) {
        super(context, attrs);

        LayoutInflater.from(context).inflate(R.layout.topic_item_style_4_item_layout, this);
        labelImage = (ImageView) findViewById(R.id.style4LabelImage);
        labelText = (TextView) findViewById(R.id.style4LabelText);
    }

    public void setText(String text){
        labelText.setText(text);
    }

    /**
     * Loads the URL into the label image, with the default mall image as a placeholder.
     */
    public void setImage(String url){
        // Integer.MIN_VALUE: keep the original size
        ImageLoader.load(getContext(),labelImage, Integer.MIN_VALUE, Integer.MIN_VALUE,url,R.drawable
                .mall_default_image_bg);
    }
}
