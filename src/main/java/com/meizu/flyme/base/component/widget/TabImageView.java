/*
 * Tab icon with a badge dot. The constructor inflates a layout holding an image and a
 * TitleBarBadgeView into this RelativeLayout. The setters and getters pass straight through to
 * those two children.
 */
package com.meizu.flyme.base.component.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.meizu.flyme.mall.R;

public class TabImageView extends RelativeLayout {
    private View container;
    private ImageView imageView;
    private TitleBarBadgeView badgeView;
    public TabImageView(Context context) {
        this(context,null);
    }

    public TabImageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TabImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);

    }

    public void initView(Context context){
        // Inflating with this as root attaches the views here and returns this view, so container
        // is this layout itself.
        container= LayoutInflater.from(context).inflate(R.layout.title_bar_badge_layout,this);
        imageView= (ImageView) container.findViewById(R.id.tab_Icon);
        badgeView= (TitleBarBadgeView) container.findViewById(R.id.tab_badge);


    }

    public void setImageResource(int drawlableId){
        imageView.setImageResource(drawlableId);
    }

    /**
     * Only stores the flag in the badge view; the dot changes on the badge's next draw.
     */
    public void setShowBadge(boolean isShow){
        badgeView.setShow(isShow);
    }

    public boolean isBadgeShown(){
        return badgeView.isShowBadge();
    }
    /**
     * The radius, in pixels, goes straight to the badge, which redraws.
     */
    public void setRadius(int radius){
        badgeView.setBadgeRadius(radius);
    }

    public int getRadius(){
        return badgeView.getBadgeRadius();
    }

    public ImageView getImageView() {
        return imageView;
    }

    public TitleBarBadgeView getTitleBarBadgeView() {
        return badgeView;
    }
}
