/*
 * An ImageView that loads a URL through ImageLoader with either a circle crop or rounded corners.
 * While loading, it shows the default mall image as a placeholder.
 */
package com.meizu.flyme.mall.dynamicview.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.meizu.flyme.base.image.loader.CircleTransformation;
import com.meizu.flyme.base.image.loader.ImageLoader;
import com.meizu.flyme.base.image.loader.RoundedCornerTransformation;
import com.meizu.flyme.mall.R;
import com.squareup.picasso.Transformation;

public class CircularImageView extends ImageView {

    /**
     * Corner radius used by loadImageWithRadius; it stays 0 until setRoundRadius is called.
     */
    int roundRadius = 0;

    public CircularImageView(Context context) {
        super(context);
    }

    public CircularImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CircularImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public CircularImageView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }


    public void loadCircleImage(String imageUrl){
        // Integer.MIN_VALUE: keep the original size
        ImageLoader.loadTransformed(getContext(),this, Integer.MIN_VALUE,Integer.MIN_VALUE,imageUrl,R.drawable
                .mall_default_image_bg,new Transformation[]{new CircleTransformation()});
    }

    /**
     * Stores the radius without reloading, so it must be called before loadImageWithRadius for the
     * new radius to take effect.
     */
    public void setRoundRadius(int roundRadius){
        this.roundRadius = roundRadius;

    }

    public void loadImageWithRadius(String imageUrl){
        // The radius is read at call time, and the view's id is passed along with it to the
        // transformation.
        ImageLoader.loadTransformed(getContext(),this, Integer.MIN_VALUE,Integer.MIN_VALUE,imageUrl,R.drawable
                .mall_default_image_bg,new Transformation[]{new RoundedCornerTransformation(roundRadius, getId())});
    }
}
