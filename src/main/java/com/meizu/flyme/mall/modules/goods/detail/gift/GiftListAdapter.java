/*
 * Binds gift beans to list rows. Each row shows a gift's name and its count with an "x" in front.
 * Row views are recycled, and each one keeps a holder in its tag so the two id lookups happen once
 * per inflated row.
 */
package com.meizu.flyme.mall.modules.goods.detail.gift;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.meizu.flyme.base.component.wrapper.listview.BaseListAdapter;
import com.meizu.flyme.mall.R;
import com.meizu.flyme.mall.modules.goods.detail.model.bean.GoodsDetailGiftBean;

public class GiftListAdapter extends BaseListAdapter<GoodsDetailGiftBean> {

    public GiftListAdapter(Context context) {
        super(context);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder vh;
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.gift_list_dialog_fragment_item, parent, false);
            vh = new ViewHolder(convertView);
            convertView.setTag(vh);
        } else {
            // The cast holds because every row this adapter gets back was inflated in the branch
            // above, which always sets a ViewHolder tag.
            vh = (ViewHolder) convertView.getTag();
        }
        vh.nameView.setText(getItem(position).name);
        // The string is built by plain concatenation, so a num of 3 shows as "x3" and a num of 0
        // shows as "x0".
        vh.numView.setText("x" + getItem(position).num);
        return convertView;
    }

    static class ViewHolder {

        public TextView nameView;
        public TextView numView;

        public ViewHolder(View view) {
            nameView = (TextView) view.findViewById(R.id.gift_list_dialog_item_name);
            numView = (TextView) view.findViewById(R.id.gift_list_dialog_item_num);
        }
    }

}
