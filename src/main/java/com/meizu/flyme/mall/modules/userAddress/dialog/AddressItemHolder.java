/*
 * Binds one address row in the selector dialog, showing the area text followed by the detail text.
 * The row whose id matches the selected id gets a checked state and a checked location icon. Every
 * other row is explicitly reset to unchecked, because holder views are reused.
 */
package com.meizu.flyme.mall.modules.userAddress.dialog;

import android.content.Context;
import android.widget.CheckedTextView;
import android.widget.ImageView;

import com.meizu.flyme.base.component.wrapper.recyclerView.MultiHolderAdapter;
import com.meizu.flyme.mall.R;
import com.meizu.flyme.mall.modules.userAddress.data.AddressManagerBean;

public class AddressItemHolder extends MultiHolderAdapter.ItemDelegate<AddressManagerBean> {
    /**
     * Defaults to 0, so no row is checked unless setSelectedId is given an existing address id
     * before binding.
     */
    private long selectedId = 0;

    @Override
    public int getLayoutRes() {
        return R.layout.address_dialog_item;
    }

    @Override
    public void bindItem(Context context, int position, AddressManagerBean bean,
                         MultiHolderAdapter.AdapterViewHolder holder,
                         MultiHolderAdapter.ItemBindListener listener, int type) {
        if (bean != null) {
            CheckedTextView detail = (CheckedTextView) holder.findViewCached(R.id.address_detail);
            ImageView image = (ImageView) holder.findViewCached(R.id.address_dialog_location);
            detail.setText(bean.getAddress() + bean.getDetailAddress());
            if (selectedId == bean.getId()) {
                detail.setChecked(true);
                image.setImageResource(R.drawable.address_location_checked);
            } else {
                detail.setChecked(false);
                image.setImageResource(R.drawable.address_location_unchecked);
            }
        }
    }

    @Override
    public void recycleItem(MultiHolderAdapter.AdapterViewHolder holder) {

    }

    /**
     * Takes effect only on later binds; visible rows change only after the adapter rebinds them.
     */
    public void setSelectedId(long selectedId) {
        this.selectedId = selectedId;
    }
}
