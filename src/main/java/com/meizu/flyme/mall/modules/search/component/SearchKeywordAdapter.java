/*
 * Lists search history keywords, one row per string, and reuses row views through a view holder
 * stored as the tag. Each row's delete icon reports its position and keyword to the listener given
 * to setListener. The removal itself happens in removeItem, which builds the list without that
 * entry and hands it to setData.
 */
package com.meizu.flyme.mall.modules.search.component;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.meizu.flyme.base.component.wrapper.listview.BaseListAdapter;
import com.meizu.flyme.mall.R;
import com.meizu.flyme.mall.utils.collection.ListUtils;

import java.util.ArrayList;
import java.util.List;

public class SearchKeywordAdapter extends BaseListAdapter<String> {

    private SearchKeywordCallbacks.OnKeywordDeleteListener listener;

    public SearchKeywordAdapter(Context context) {
        super(context);
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        KeywordViewHolder holder = null;
        // New rows are inflated and get a holder; recycled rows take the holder back from their
        // tag.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.search_keyword_item_history, parent, false);
            holder = new KeywordViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (KeywordViewHolder) convertView.getTag();
        }
        final KeywordViewHolder holder1 = holder;
        // The text is reset on every bind, because a recycled row still shows its old keyword.
        holder1.text.setText(dataList.get(position));
        // A new listener is set on every bind and replaces the one from the row's previous
        // position, so a recycled row reports its current position.
        holder1.deleteIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clicks that come before setListener are ignored.
                if (listener != null) {
                    // Reads dataList at click time. If the list was replaced after this bind, the
                    // keyword comes from the new list at that index.
                    listener.onDelete(position, dataList.get(position));
                }
            }
        });
        return convertView;
    }

    public void setListener(SearchKeywordCallbacks.OnKeywordDeleteListener listener) {
        this.listener = listener;
    }

    public boolean isKeywordListEmpty() {
        return ListUtils.isEmpty(dataList);
    }

    public void removeItem(int position) {
        // Works on a copy, so the current list object is never changed. An out-of-range position
        // makes remove throw IndexOutOfBoundsException before setData runs.
        List<String> keywordList = new ArrayList<>(dataList);
        keywordList.remove(position);
        setData(keywordList);
    }

    static class KeywordViewHolder {
        TextView text;
        ImageView deleteIcon;

        public KeywordViewHolder(View itemView) {
            text = (TextView) itemView.findViewById(R.id.search_history_item);
            deleteIcon = (ImageView) itemView.findViewById(R.id.search_history_item_delete);
        }
    }

}
