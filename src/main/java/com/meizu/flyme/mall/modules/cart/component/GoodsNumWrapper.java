/*
 * Quantity stepper: a FrameLayout that inflates a text field between minus and plus buttons and
 * keeps the current count with an inclusive range [minNum, maxNum]. Owners call setData to set the
 * count and range (before that both bounds are 0, so the buttons do nothing) and
 * setGoodsNumListener to receive onNumChanged. The buttons, the IME Done action, typing past the
 * maximum and leaving an emptied field all report through that one listener. Out-of-range input is
 * clamped with a Toast naming the bound, and the field is rewritten to the stored count.
 */
package com.meizu.flyme.mall.modules.cart.component;

import android.content.Context;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.BaseInputConnection;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.meizu.flyme.mall.R;

public class GoodsNumWrapper extends FrameLayout {
    private EditText numEdit;
    private ImageView increaseView;
    private ImageView decreaseView;
    private int num;
    private int minNum;
    private int maxNum;
    private NumChangeListener numListener;
    /**
     * False while the field is empty; checked when focus leaves the field.
     */
    private boolean inputValid = true;

    public GoodsNumWrapper(Context context) {
        super(context);
        // Every constructor inflates the same child layout and wires the listeners.
        initViews();
    }

    public GoodsNumWrapper(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    public GoodsNumWrapper(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews();
    }

    private void initViews() {
        inflate(getContext(), R.layout.component_goods_num, this);
        increaseView = (ImageView) findViewById(R.id.component_goods_num_increase);
        decreaseView = (ImageView) findViewById(R.id.component_goods_num_decrease);
        increaseView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Buttons act only when a listener is set and the count stays in range (max 5,
                // count 5: plus is ignored); the count changes in place, while the field text and
                // button enablement are refreshed only when the owner calls setData or setNum.
                if(numListener!=null&&num<maxNum){
                    numListener.onNumChanged(++num);
                }
            }
        });
        decreaseView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if(numListener!=null&&num>minNum){
                    numListener.onNumChanged(--num);
                }
            }
        });
        numEdit = (EditText) findViewById(R.id.component_goods_num);
        numEdit.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                String numText = v.getText().toString().trim();
                if (TextUtils.isEmpty(numText)) {
                    numEdit.setText(String.valueOf(num));
                } else {
                    int inputNum = Integer.valueOf(numText);
                    // Only Done with a changed value and a listener commits; with min 1 and max
                    // 10, typing 0 stores 1, 25 stores 10, 7 stores 7. Any other action rewrites
                    // the field to the stored count.
                    if (actionId == EditorInfo.IME_ACTION_DONE && inputNum != num && numListener != null) {
                        if (inputNum < minNum) {
                            num = minNum;
                            Toast.makeText(getContext(), getContext().getString(R.string.min_number_tips, minNum), Toast.LENGTH_SHORT).show();
                        } else if (inputNum < minNum || inputNum > maxNum) {
                            num = maxNum;
                            Toast.makeText(getContext(), getContext().getString(R.string.max_number_tips, maxNum), Toast.LENGTH_SHORT).show();
                        } else {
                            num = inputNum;
                        }
                        numEdit.setText(String.valueOf(num));
                        numListener.onNumChanged(num);
                    } else {
                        numEdit.setText(String.valueOf(num));
                    }
                }
                // Returning false lets the framework's default editor-action handling run as well.
                return false;
            }
        });
        numEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // A start of -1 means no IME composition is in progress, so only settled text is
                // checked.
                int composingSpanStart = BaseInputConnection.getComposingSpanStart(s);
                if(composingSpanStart == -1){
                    String numText = s.toString().trim();
                    Log.e("ccc","input finish."+numText);
                    if (TextUtils.isEmpty(numText)) {
                        // An empty field is left empty so the user can type a new value; the
                        // stored count is restored on focus loss.
                        inputValid = false;
                    }else{
                        inputValid = true;
                        int inputNum;
                        try {
                            // Integer.valueOf throws when the digits overflow an int, so such
                            // input is treated as Integer.MAX_VALUE and lands in the above-maximum
                            // branch.
                            inputNum = Integer.valueOf(numText);
                        } catch (NumberFormatException e) {
                            // Too many digits for an int: treat it as above the maximum.
                            inputNum = Integer.MAX_VALUE;
                        }
                        // Below the minimum the old count is restored without notifying the
                        // listener; above the maximum the count becomes maxNum and is reported.
                        // In-range text is not committed here but waits for Done, and the
                        // rewritten in-range text passes through this watcher again without
                        // effect.
                        if (inputNum < minNum) {
                            Toast.makeText(getContext(), getContext().getString(R.string.min_number_tips, minNum), Toast.LENGTH_SHORT).show();
                            numEdit.setText(String.valueOf(num));
                        }else if (inputNum > maxNum) {
                            num = maxNum;
                            Toast.makeText(getContext(), getContext().getString(R.string.max_number_tips, maxNum), Toast.LENGTH_SHORT).show();
                            numEdit.setText(String.valueOf(num));
                            numListener.onNumChanged(num);
                        }
                    }

                }else{
                    Log.d("ccc","input ing...");

                }
            }
        });
        numEdit.setOnFocusChangeListener(new OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                // On losing focus with an empty field, the stored count is put back and reported.
                if(!hasFocus){
                    if(!inputValid) {
                        numEdit.setText(String.valueOf(num));
                        numListener.onNumChanged(num);
                    }
                }
            }
        });
    }

    /**
     * The range and count are stored before setText, because setText runs the TextWatcher against
     * the new range; a count above maxNum is clamped there and reported.
     */
    public void setData(int num, int minNum, int maxNum) {
        this.minNum = minNum;
        this.maxNum = maxNum;
        this.num = num;
        numEdit.setText(String.valueOf(num));
        // Minus is enabled only above the minimum and plus only below the maximum; with min 1, max
        // 5 and count 1, minus is disabled.
        decreaseView.setEnabled(num > minNum);
        increaseView.setEnabled(num < maxNum);
    }

    /**
     * Values outside the range are ignored without feedback; accepted values do not call the
     * listener.
     */
    public void setNum(int num){
        if(num >=minNum&&num<=maxNum){
            this.num = num;
            numEdit.setText(String.valueOf(this.num));
            decreaseView.setEnabled(this.num > minNum);
            increaseView.setEnabled(this.num <maxNum);
        }
    }

    public void setGoodsNumListener(NumChangeListener listener) {
        this.numListener = listener;
    }

    public interface NumChangeListener {
        public void onNumChanged(int num);
    }

    /**
     * Exposes the raw field; text set through it still passes through the watcher above.
     */
    public EditText getGoodsNumEdit(){
        return numEdit;
    }

}
