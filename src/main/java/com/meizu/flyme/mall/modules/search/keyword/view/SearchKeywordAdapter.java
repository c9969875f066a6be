/*
 * Adapts a list of history keyword strings to list rows, each showing the keyword text and a
 * delete icon. A delete click reports the row's index and text to the shared
 * OnKeywordClickListener. Rows are recycled through a view holder kept in the row's tag.
 * removeItem rebuilds the data from a copy, so the list object passed in earlier is left
 * unchanged.
 */
package com.meizu.flyme.mall.modules.search.keyword.view;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.meizu.flyme.base.component.wrapper.listview.BaseListAdapter;
import com.meizu.flyme.mall.R;
import com.meizu.flyme.mall.util2.CollectionUtils;

import java.util.ArrayList;
import java.util.List;

public class SearchKeywordAdapter extends BaseListAdapter<String> {

    private KeywordViewWrapper.OnKeywordClickListener listener;

    public SearchKeywordAdapter(Context context) {
        super(context);
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        HistoryViewHolder holder;
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.search_keyword_item_history, parent, false);
            holder = new HistoryViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (HistoryViewHolder) convertView.getTag();
        }
        holder.titleView.setText(items.get(position));
        // The click handler is replaced on every bind because recycled rows move between
        // positions; a handler left over from an earlier bind would report the wrong index.
        holder.deleteView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onHistoryKeywordClick(position, items.get(position));
                }
            }
        });
        return convertView;
    }

    public void setListener(KeywordViewWrapper.OnKeywordClickListener listener) {
        this.listener = listener;
    }

    public boolean hasItems() {
        return CollectionUtils.isNotEmpty(items);
    }

    /**
     * Copies items before removing, then resets the data through setData. A position outside
     * 0..size-1 makes ArrayList.remove throw IndexOutOfBoundsException.
     */
    public void removeItem(int position) {
        List<String> list = new ArrayList<>(items);
        list.remove(position);
        setData(list);
    }

    static class HistoryViewHolder {
        TextView titleView;
        ImageView deleteView;

        public HistoryViewHolder(View view) {
            titleView = (TextView) view.findViewById(R.id.search_history_item);
            deleteView = (ImageView) view.findViewById(R.id.search_history_item_delete);
        }
    }
}
