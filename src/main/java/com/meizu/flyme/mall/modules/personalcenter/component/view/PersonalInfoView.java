/*
 * A header view that inflates personal_info_layout into itself. It offers chainable setters for
 * the title, the description and the head image, plus a message badge and a click listener on the
 * message tip. Description strings pass through maskPhone before display, and an empty one hides
 * the description. The child views are looked up once in initViews, so every setter relies on the
 * constructor having run the inflation.
 */
package com.meizu.flyme.mall.modules.personalcenter.component.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.meizu.flyme.mall.R;

public class PersonalInfoView extends RelativeLayout {
    private TextView titleView;
    private TextView descView;
    private ImageView headImage;

    private View messageTipView;
    private View messageCountView;
    private static final int MAX_DISPLAY_COUNT = 99;

    public PersonalInfoView(Context context) {
        this(context,null);
    }

    public PersonalInfoView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PersonalInfoView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // All three constructors end here, so the children exist before any setter runs.
        initViews(context);
    }

    private void initViews(Context context) {
        // Attaches the layout directly to this view, so the findViewById calls below search its
        // new children.
        inflate(context, R.layout.personal_info_layout,this);
        headImage = (ImageView) findViewById(R.id.head_image);
        titleView = (TextView) findViewById(R.id.title);
        descView = (TextView) findViewById(R.id.descOne);
        messageTipView = findViewById(R.id.message_tip_layout);
        messageCountView = findViewById(R.id.message_count_num);
    }

    public PersonalInfoView setTitle(int title) {
        // If the layout has no such id, the setters do nothing and still return this for chaining.
        if (titleView != null) {
            titleView.setText(title);
        }
        return this;
    }

    public PersonalInfoView setTitle(String title) {
        if (titleView != null) {
            titleView.setText(title);
        }
        return this;
    }

    public String getTitle() {
        // Returns an empty string rather than null when there is no title view.
        return titleView != null ? titleView.getText().toString() : "";
    }

    public PersonalInfoView setDesc (int value) {
        if (descView != null) {
            descView.setText(value);
        }
        return this;
    }

    public PersonalInfoView setDesc (String desc) {
        if (descView != null) {
            // Null or empty text hides the view instead of showing a blank line.
            if (TextUtils.isEmpty(desc)) {
                descView.setVisibility(GONE);
            } else {
                // Any non-empty description is masked, whether or not it is a phone number. For
                // example, the six characters abcdef become ****ef.
                desc = maskPhone(desc);
                descView.setText(desc);
                descView.setVisibility(VISIBLE);
            }
        }
        return this;
    }

    public PersonalInfoView setHeadImage(int res) {
        if (headImage != null) {
            headImage.setImageResource(res);
        }
        return this;
    }

    public ImageView getImageView() {
        return headImage;
    }

    /**
     * Replaces four characters with ****. For 10 or 11 characters they are the four before the
     * last four: 13812345678 becomes 138****5678. For other lengths they are the four before the
     * last two; text shorter than six characters is left as it is.
     */
    public String maskPhone(String phoneString) {
        StringBuilder suffixStr;
        String realPhone;
        // A 14-character input loses its first three characters before masking, and they are not
        // added back. For example, +8613812345678 becomes 138****5678. The input must not be null,
        // since its length is read first.
        if (phoneString.length() == 14) {
            realPhone = phoneString.substring(3);
        } else {
            realPhone = phoneString;
        }
        suffixStr = new StringBuilder(realPhone);
        switch (suffixStr.length()) {
            case 11:
            case 10:
                // For example, the ten characters 0123456789 give indexes 2 to 6 replaced:
                // 01****6789.
                suffixStr.replace(suffixStr.length() - 8, suffixStr.length() - 4, "****");
                break;
            default:
                if (suffixStr.length() >= 6) {
                    // Covers lengths 6 to 9 and 12 or more (other than 14 before trimming). For
                    // example, 12345678 becomes 12****78.
                    suffixStr.replace(suffixStr.length() - 6, suffixStr.length() - 2, "****");
                }
        }
        return suffixStr.toString();
    }

    public PersonalInfoView hideDesc() {
        if (descView != null) {
            // The visibility check only skips a redundant call; a hidden view stays hidden.
            if (descView.getVisibility() == VISIBLE) {
                descView.setVisibility(GONE);
            }
        }
        return this;
    }

    /**
     * Only shows or hides the badge: zero or below hides it, and any positive count shows it. No
     * number is written here. messageCountView is not null-checked, so the layout must contain
     * message_count_num.
     */
    public void setMessageCount(int count){
        if (count <= 0) {
            if (messageCountView.getVisibility() == VISIBLE) {
                messageCountView.setVisibility(GONE);
            }
        } else {
            // Only GONE is switched back to VISIBLE; a badge made INVISIBLE elsewhere stays
            // hidden.
            if(messageCountView.getVisibility() == GONE){
                messageCountView.setVisibility(VISIBLE);
            }
        }
    }

    /**
     * Not null-checked, unlike the text setters, so the layout must contain message_tip_layout.
     */
    public void setMessageTipClickListener(OnClickListener listener) {
        messageTipView.setOnClickListener(listener);
    }
}
