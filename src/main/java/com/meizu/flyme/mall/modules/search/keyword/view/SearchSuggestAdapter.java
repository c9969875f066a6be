/*
 * Adapts search suggestion beans to single-text rows, reusing recycled rows through a holder
 * stored in the row tag. A suggestion whose status is 1 is shown through the search_suggest_prompt
 * format string with its name filled in; any other status shows the bare name.
 */
package com.meizu.flyme.mall.modules.search.keyword.view;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.meizu.flyme.base.component.wrapper.listview.BaseListAdapter;
import com.meizu.flyme.mall.R;
import com.meizu.flyme.mall.modules.search.keyword.data.suggest.SuggestBean;

public class SearchSuggestAdapter extends BaseListAdapter<SuggestBean> {

    public SearchSuggestAdapter(Context context) {
        super(context);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        SuggestViewHolder holder;
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.search_suggest_item, parent, false);
            holder = new SuggestViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (SuggestViewHolder) convertView.getTag();
        }
        SuggestBean item = getItem(position);
        // Only the exact value 1 selects the formatted text; 0, 2 or any other status falls
        // through to the plain name.
        if (item.getStatus() == 1) {
            holder.textView.setText(context.getString(R.string.search_suggest_prompt, item.getName()));
        } else {
            holder.textView.setText(item.getName());
        }
        return convertView;
    }

    private static class SuggestViewHolder {
        TextView textView;

        SuggestViewHolder(View contentView) {
            textView = (TextView) contentView.findViewById(R.id.suggest_text);
        }
    }

}
