/*
 * Custom FrameLayout that shows either a filled address card or an empty placeholder.
 * setAddressData picks one through isAddressInvalid and fills the card's texts. A single click
 * listener on the whole view then reports onAddAddress or onChangeAddress, depending on which
 * child is visible.
 */
package com.meizu.flyme.mall.modules.order.submit.wrapper;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.meizu.flyme.mall.R;
import com.meizu.flyme.mall.modules.order.submit.model.bean.OrderAddressBean;
import com.meizu.flyme.mall.util.StringMasker;

public class AddressViewWrapper extends FrameLayout {

    public interface OnAddressClickListener{
        void onAddAddress();
        void onChangeAddress();
    }

    private View contentView;
    private View emptyView;

    private TextView nameView;
    private TextView phoneView;
    private TextView addressView;
    private View defaultView;

    private OnAddressClickListener listener;

    public AddressViewWrapper(Context context) {
        this(context, null);
    }

    public AddressViewWrapper(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public AddressViewWrapper(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        View view = inflate(context, R.layout.order_submit_address_view, this);

        emptyView = view.findViewById(R.id.o_submit_address_empty_view);
        contentView = view.findViewById(R.id.o_submit_address_view);

        // Both children start hidden, so until setAddressData is called the view shows nothing and
        // clicks reach neither callback.
        contentView.setVisibility(View.GONE);
        emptyView.setVisibility(View.GONE);

        nameView = (TextView) contentView.findViewById(R.id.o_submit_address_user_name);
        phoneView = (TextView) contentView.findViewById(R.id.o_submit_address_user_phone);
        addressView = (TextView) contentView.findViewById(R.id.o_submit_address_user_address);
        defaultView = contentView.findViewById(R.id.o_submit_address_user_default);

        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The callback is chosen from current child visibility, so it matches what
                // setAddressData last rendered. Without a registered listener the click is
                // ignored.
                if(emptyView.getVisibility() == VISIBLE) {
                    if (listener != null) listener.onAddAddress();
                }else if(contentView.getVisibility() == VISIBLE){
                    if (listener != null) listener.onChangeAddress();
                }
            }
        });
    }

    private void updateView(OrderAddressBean data) {
        // Invalid data, including null, shows the placeholder and leaves the card's previous texts
        // in place, just hidden.
        if(isAddressInvalid(data)){
            contentView.setVisibility(GONE);
            emptyView.setVisibility(VISIBLE);
        }else {
            contentView.setVisibility(VISIBLE);
            emptyView.setVisibility(GONE);

            nameView.setText(data.name);
            phoneView.setText(StringMasker.maskMiddle(data.mobile));
            // Region and detail strings are joined directly with no separator.
            addressView.setText(data.address + data.detailAddress);
            defaultView.setVisibility(data.isDefault == OrderAddressBean.AddressDefaultFlag.YES ? VISIBLE : GONE);
        }
    }

    /**
     * The card is used only when name, mobile and address are all non-empty. detailAddress and id
     * are not checked, so an empty detail still shows the card.
     */
    public boolean isAddressInvalid(OrderAddressBean data){
        return data == null || TextUtils.isEmpty(data.name) || TextUtils.isEmpty(data.mobile) || TextUtils.isEmpty(data.address);
    }

    public void setAddressData(OrderAddressBean data){
        updateView(data);
    }

    public void setOnClickAddressViewListener(OnAddressClickListener listener) {
        this.listener = listener;
    }
}
