/*
 * Quantity stepper: minus and plus buttons around a number, kept within a minimum and maximum set
 * by setData. A click changes the count by one only while a listener is set and the bound in that
 * direction has not been reached. The new count is then reported to the listener, shown, and each
 * button is re-enabled according to whether another step is possible.
 */
package com.meizu.flyme.mall.modules.goods.detail.chooseSku;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.meizu.flyme.mall.R;

public class SimpleGoodsNumWrapper extends FrameLayout {
    private ImageView increaseButton, decreaseButton;
    private TextView numText;
    private NumChangeListener listener;

    private int minNum;
    private int maxNum;
    private int currentNum;

    public SimpleGoodsNumWrapper(Context context) {
        super(context);
        initViews();
    }

    public SimpleGoodsNumWrapper(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    public SimpleGoodsNumWrapper(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews();
    }

    private void initViews() {
        inflate(getContext(), R.layout.component_goods_num_simple, this);
        increaseButton = (ImageView) this.findViewById(R.id.component_goods_num_increase);
        decreaseButton = (ImageView) this.findViewById(R.id.component_goods_num_decrease);
        numText = (TextView) this.findViewById(R.id.component_goods_num);

        increaseButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Example: after setData(1, 1, 200), a click moves the count to 2 and enables
                // minus; at 200 plus turns off. Without a listener, clicks change nothing.
                if (listener != null && currentNum < maxNum) {
                    currentNum += 1;
                    listener.onNumChanged(currentNum);
                    numText.setText(String.valueOf(currentNum));
                    increaseButton.setEnabled(currentNum < maxNum);
                    decreaseButton.setEnabled(currentNum > minNum);
                }
            }
        });

        decreaseButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null && currentNum > minNum) {
                    currentNum -= 1;
                    listener.onNumChanged(currentNum);
                    numText.setText(String.valueOf(currentNum));
                    increaseButton.setEnabled(currentNum < maxNum);
                    decreaseButton.setEnabled(currentNum > minNum);
                }
            }
        });
    }

    /**
     * The count is taken as given. Each button is enabled only if one more step in its direction
     * stays inside the bounds.
     */
    public void setData(int num, int min, int max) {
        minNum = min;
        maxNum = max;
        currentNum = num;

        numText.setText(String.valueOf(currentNum));
        decreaseButton.setEnabled(currentNum > minNum);
        increaseButton.setEnabled(currentNum < maxNum);
    }

    /**
     * Only the display and the buttons change; currentNum and the bounds keep their old values,
     * and a later setData enables the steppers again.
     */
    public void setGoodsNumDisable() {
        numText.setText("1");
        decreaseButton.setEnabled(false);
        increaseButton.setEnabled(false);
    }

    public interface NumChangeListener {
        void onNumChanged(int num);
    }

    public void setSimpleGoodsNumListener(NumChangeListener listener){
        this.listener =listener;
    }
}
