package com.meizu.flyme.mall.modules.setting.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.CompoundButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.meizu.flyme.mall.R;

/**
 * Settings row with a title and a switch. The switch only shows the state: clicks go to the row,
 * and the owner sets the state. The setters return this so calls can be chained.
 */
public class SwitchItem extends RelativeLayout {
    private TextView titleView;
    private CompoundButton switchView;

    public SwitchItem(Context context) {
        this(context, null);
    }

    public SwitchItem(Context context, AttributeSet attrs) {
        super(context, attrs);
        inflate(context, R.layout.setting_switch_item, this);
        titleView = (TextView) findViewById(R.id.setting_item_title);
        switchView = (CompoundButton) findViewById(R.id.setting_item_switch);
    }

    public SwitchItem setTitle(int titleRes) {
        titleView.setText(titleRes);
        return this;
    }

    public SwitchItem setSwitchChecked(boolean checked) {
        switchView.setChecked(checked);
        return this;
    }

    public boolean isSwitchChecked() {
        return switchView.isChecked();
    }
}
