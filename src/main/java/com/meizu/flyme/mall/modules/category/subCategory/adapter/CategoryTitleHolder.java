/*
 * Binds a section title row in the sub-category list by writing the bean's name into the title
 * text view; the row has no click handling and nothing to release on recycle.
 */
package com.meizu.flyme.mall.modules.category.subCategory.adapter;

import android.content.Context;
import android.widget.TextView;

import com.meizu.flyme.base.component.wrapper.recyclerView.MultiHolderAdapter;
import com.meizu.flyme.mall.R;
import com.meizu.flyme.mall.modules.category.subCategory.model.bean.CategoryTitleBean;

public class CategoryTitleHolder extends MultiHolderAdapter.ItemDelegate<CategoryTitleBean> {

    @Override
    public int getLayoutRes() {
        return R.layout.category_title_layout;
    }

    @Override
    public void bindItem(final Context context, final int position, CategoryTitleBean item, MultiHolderAdapter.AdapterViewHolder viewHolder, final MultiHolderAdapter.ItemBindListener listener, int type) {
        TextView titleView =  (TextView)viewHolder.findViewCached(R.id.category_title);
        // Only the name is shown; the bean's contents list is not used by this row.
        titleView.setText(item.getName());
    }

    @Override
    public void recycleItem(MultiHolderAdapter.AdapterViewHolder viewHolder) {

    }
}
