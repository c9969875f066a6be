/*
 * Builds the search keyword screen inside an existing ListView. Three header views hold a
 * hot-keyword title, a label layout of hot keywords, and a history title with a clear button. The
 * list rows below them show history keywords through SearchKeywordAdapter. The constructor wires
 * views, adapter and click handlers in that order. Callers then push data with showHotKeywords,
 * showHistory and removeHistoryItem, and each of these also shows or hides its section depending
 * on whether data is present. All user actions go out through one OnKeywordClickListener, which
 * setListener also hands to the adapter so that row delete clicks reach the same receiver.
 */
package com.meizu.flyme.mall.modules.search.keyword.view;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.meizu.flyme.base.component.widget.MallLabelLayout;
import com.meizu.flyme.mall.R;
import com.meizu.flyme.mall.modules.search.keyword.data.hot.HotKeyword;
import com.meizu.flyme.mall.util2.CollectionUtils;
import com.meizu.flyme.mall.util.DensityUtils;

import java.util.List;

public class KeywordViewWrapper {
    public static final String TAG = "KeywordViewWrapper";

    private Context context;

    private LayoutInflater inflater;

    private View rootView;
    private OnKeywordClickListener listener;

    private ListView listView;
    private SearchKeywordAdapter adapter;

    private View hotTitleView;
    private View hotContainerView;
    private TextView hotTitleText;
    private MallLabelLayout hotKeywordLayout;

    private View historyTitleView;
    private View historyTitleContainer;
    private TextView clearButton;


    /**
     * Order matters here: initViews finds the ListView that initAdapter needs, and initListeners
     * uses both the adapter and the clear button created before it.
     */
    public KeywordViewWrapper(Context context, View rootView) {
        this.context = context;
        this.inflater = LayoutInflater.from(context);
        this.rootView = rootView;
        initViews();
        initAdapter();
        initListeners();
    }

    public void initViews() {
        listView = (ListView) rootView.findViewById(R.id.search_keyword_list_view);
        listView.setHeaderDividersEnabled(false);
        listView.setDivider(null);
        // A fully transparent selector keeps rows from showing a highlight when pressed.
        listView.setSelector(new ColorDrawable(0));
        // inflate with a non-null root attaches the layout to that FrameLayout and returns the
        // FrameLayout itself, so each header field holds a wrapper whose inflated child keeps its
        // layout params.
        hotTitleView = inflater.inflate(R.layout.search_keyword_item_hot_title, new FrameLayout(context));
        hotTitleText = (TextView) hotTitleView.findViewById(R.id.hot_word_title_tv);
        hotContainerView = inflater.inflate(R.layout.search_keyword_item_hot_container, new FrameLayout(context));
        hotKeywordLayout = (MallLabelLayout) hotContainerView.findViewById(R.id.search_hot);
        historyTitleView = inflater.inflate(R.layout.search_keyword_item_history_title, new FrameLayout(context));
        historyTitleContainer = historyTitleView.findViewById(R.id.history_title_container);
        clearButton = (TextView) historyTitleView.findViewById(R.id.search_title_history_clear);
        // Headers are added before initAdapter calls setAdapter, because on older Android releases
        // ListView refuses addHeaderView once an adapter is set. These three headers make up the
        // header count that the item click handler subtracts.
        listView.addHeaderView(hotTitleView);
        listView.addHeaderView(hotContainerView);
        listView.addHeaderView(historyTitleView);
        // Only the inner title, label layout and history parts are hidden, so the header rows stay
        // in the list with their content hidden until data arrives.
        setHotVisible(false);
        setHistoryVisible(false);
    }

    public void initAdapter() {
        adapter = new SearchKeywordAdapter(context);
        listView.setAdapter(adapter);
    }

    public void initListeners() {
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (listener != null) {
                    // ListView positions include the headers, so the adapter index is shifted back
                    // by getHeaderViewsCount(). With the three headers, a click at position 5
                    // reads history item 2.
                    String keyword = adapter.getItem(position - listView.getHeaderViewsCount());
                    if (keyword != null) {
                        // Stored history text is trimmed before it is reported, so surrounding
                        // spaces never reach onKeywordClick.
                        keyword = keyword.trim();
                        listener.onKeywordClick(keyword);
                    } else {
                        Log.d(TAG, "keyword is null! position is " + position);
                    }
                } else {
                    Log.d(TAG, "OnKeywordClickListener is null!");
                }
            }
        });
        clearButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onClearHistory();
                } else {
                    Log.d(TAG, "OnKeywordClickListener is null!");
                }
            }
        });
    }

    /**
     * The listener is kept here for history row, hot label and clear clicks. It is also handed to
     * the adapter, which fires onHistoryKeywordClick from each row's delete icon.
     */
    public void setListener(OnKeywordClickListener listener) {
        this.listener = listener;
        if (adapter != null) {
            adapter.setListener(listener);
        }
    }

    private void setHotVisible(boolean visible) {
        if (visible) {
            hotTitleText.setVisibility(View.VISIBLE);
            hotKeywordLayout.setVisibility(View.VISIBLE);
        } else {
            hotTitleText.setVisibility(View.GONE);
            hotKeywordLayout.setVisibility(View.GONE);
        }
    }

    private void setHistoryVisible(boolean visible) {
        if (visible) {
            historyTitleContainer.setVisibility(View.VISIBLE);
            clearButton.setVisibility(View.VISIBLE);
        } else {
            historyTitleContainer.setVisibility(View.GONE);
            clearButton.setVisibility(View.GONE);
        }
    }

    public void showHotKeywords(List<HotKeyword> list) {
        if (hotKeywordLayout != null) {
            if (hotKeywordLayout.getChildCount() >0) {
                //have to remove all views to prevent view being added repeatedly.
                hotKeywordLayout.removeAllViews();
            }

            int backgroundResource = R.drawable.mall_btn_corner;
            DensityUtils.dpToPx(context, 21.0F);
            DensityUtils.dpToPx(context, 6.0F);


            for (final HotKeyword keyword : list) {
                final TextView view = hotKeywordLayout.createLabelWithDrawable(
                        keyword.getName(),
                        context.getResources().getColor(R.color.white),
                        context.getResources().getDrawable(backgroundResource));
                view.setEllipsize(TextUtils.TruncateAt.END);
                // The index is looked up once per label and captured together with the keyword, so
                // the click callback reports the label's place in list without searching again.
                final int position = list.indexOf(keyword);
                view.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (listener != null) {
                            listener.onHotKeywordClick(position, keyword);
                        }
                    }
                });
                hotKeywordLayout.addLabel(view);
            }
        }
        // The hot section is shown only when list has entries. An empty list clears the old
        // labels, adds none, and hides the title and label layout.
        setHotVisible(CollectionUtils.isNotEmpty(list));
    }

    /**
     * Replaces all history rows, and shows the history title and clear button only when list is
     * non-empty.
     */
    public void showHistory(List<String> list) {
        adapter.setData(list);
        setHistoryVisible(CollectionUtils.isNotEmpty(list));
    }

    /**
     * position is an adapter index, not a ListView position. After the removal, the history header
     * is hidden once the last item is gone.
     */
    public void removeHistoryItem(int position) {
        adapter.removeItem(position);
        setHistoryVisible(adapter.hasItems());
    }

    /**
     * Receives every action from the keyword screen: onKeywordClick for history row taps with
     * trimmed text, onHotKeywordClick with the label's index in the hot list,
     * onHistoryKeywordClick from a row's delete icon in SearchKeywordAdapter, and onClearHistory
     * from the clear button.
     */
    public interface OnKeywordClickListener {
        void onKeywordClick(String keyword);

        void onHotKeywordClick(int position, HotKeyword keyword);

        /**
         * 列表中keyword索引位置
         *
         * @param position 历史记录中的index索引
         * @param keyword  历史记录关键字
         */
        void onHistoryKeywordClick(int position, String keyword);

        void onClearHistory();
    }
}
