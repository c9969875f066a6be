/*
 * Shows search suggestions in a list, one text row per SuggestBean, and reuses row views through a
 * holder kept as the view's tag. A bean whose status is 1 is shown through the
 * search_suggest_prompt format with its name filled in. Any other status shows the bare name.
 */
package com.meizu.flyme.mall.modules.search.component;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.meizu.flyme.base.component.wrapper.listview.BaseListAdapter;
import com.meizu.flyme.mall.R;
import com.meizu.flyme.mall.modules.search.module.suggest.SuggestBean;

public class SearchSuggestAdapter extends BaseListAdapter<SuggestBean> {

    public SearchSuggestAdapter(Context context) {
        super(context);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        SuggestViewHolder holder = null;
        // New rows inflate and store a holder; recycled rows read it back. The text is therefore
        // set on every bind, which both branches below do.
        if(convertView == null){
            convertView = inflater.inflate(R.layout.search_suggest_item, parent, false);
            holder = new SuggestViewHolder(convertView);
            convertView.setTag(holder);
        }else {
            holder = (SuggestViewHolder) convertView.getTag();
        }
        SuggestBean bean = getItem(position);
        // Only status 1 uses the prompt format; 0, negative or any other value falls to the plain
        // name.
        if (bean.getStatus() == 1) {
            holder.text.setText(context.getString(R.string.search_suggest_prompt, bean.getName()));
        } else {
            holder.text.setText(bean.getName());
        }
        return convertView;
    }

    private static class SuggestViewHolder {
        TextView text;

        SuggestViewHolder(View v){
            text = (TextView) v.findViewById(R.id.suggest_text);
        }
    }
}
