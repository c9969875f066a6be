/*
 * Wraps the search bar views found under a root view. It sets the hint, routes the search button
 * to a search with the trimmed text, and routes the clear icon to the listener. The listener is
 * optional and may be set after construction. Until it is set, the search button only hides the
 * keyboard and the clear icon does nothing.
 */
package com.meizu.flyme.mall.modules.aftersales.list.apply;

import android.app.Activity;
import android.view.View;
import android.widget.EditText;

import com.meizu.flyme.mall.R;
import com.meizu.flyme.mall.view.KeyboardUtils;

/**
 * The search bar above the apply list: the search button searches for the typed word, the clear
 * icon asks to clear it.
 */
public class AfsSearchView {

    public interface OnSearchListener {
        void onSearch(String searchWord);

        void onClear();
    }

    private EditText searchEdit;
    private OnSearchListener listener;

    public AfsSearchView(Activity activity, View root) {
        searchEdit = (EditText) root.findViewById(R.id.mc_search_edit);
        searchEdit.setHint(activity.getString(R.string.afs_search_hint));
        root.findViewById(R.id.mc_search_textView).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                search();
            }
        });
        root.findViewById(R.id.mc_search_icon_input_clear).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onClear();
                }
            }
        });
    }

    private void search() {
        // The keyboard is hidden before the listener is checked, so it closes even with no
        // listener set.
        KeyboardUtils.hideKeyboard(searchEdit);
        if (listener != null) {
            listener.onSearch(getSearchText());
        }
    }

    public void setOnSearchListener(OnSearchListener listener) {
        this.listener = listener;
    }

    public String getSearchText() {
        // The text is trimmed, so input of spaces only searches with an empty string.
        return searchEdit.getText().toString().trim();
    }

    public void clearSearchText() {
        // Only empties the field. It does not call onClear.
        searchEdit.setText("");
    }
}
