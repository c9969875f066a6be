/*
 * Builds the home search bar by inflating its layout into itself and styling its logo, goto icon
 * and background from the shared HomeTheme. Clicks on the goto icon and on the search input area
 * are forwarded to a single optional listener. The listener is read at click time, so it can be
 * set or replaced after construction, and clicks made while it is null are dropped. The hint text
 * lives on the inner TextView and can be read and set through this widget.
 */
package com.meizu.flyme.mall.modules.home.component;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.meizu.flyme.mall.R;
import com.meizu.flyme.mall.modules.home.model.bean.HomeTheme;

public class HomeSearchBarWidget extends LinearLayout {
    private ImageView gotoButton;
    private View searchInputContainer;
    private TextView searchInput;

    private OnSearchBarClickListener clickListener;

    public HomeSearchBarWidget(Context context) {
        this(context, null);
    }

    public HomeSearchBarWidget(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public HomeSearchBarWidget(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    private void initView(Context context) {
        // Inflating with this as root attaches the layout's views to this widget, so the
        // findViewById calls below search that inflated content.
        inflate(context, R.layout.home_search_bar_widget, this);
        ImageView logo = (ImageView) findViewById(R.id.iv_logo);
        gotoButton = (ImageView) findViewById(R.id.iv_goto);
        searchInputContainer = findViewById(R.id.search_input_container);
        searchInput = (TextView) findViewById(R.id.tv_search_input);

        gotoButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if ( clickListener != null) {
                    clickListener.onGotoClick(v);
                }
            }
        });

        // The click target is the container rather than the TextView, so a tap anywhere in the
        // input area counts as a search click.
        searchInputContainer.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if ( clickListener != null) {
                    clickListener.onSearchInputClick(v);
                }
            }
        });

        //设置 主题框背景色
        setBackground(HomeTheme.getInstance(context).getSearchBarBackground());
        // The theme is looked up through the context each time; the goto icon set here can later
        // be replaced through setGotoIcon.
        logo.setImageDrawable(HomeTheme.getInstance(context).getLogoDrawable());
        gotoButton.setImageDrawable(HomeTheme.getInstance(context).getGotoDrawable());
    }

    public void setHint(CharSequence hint) {
        searchInput.setHint(hint);
    }

    public CharSequence getHint() {
        return searchInput.getHint();
    }

    public void setGotoIcon(int resId) {
        gotoButton.setImageResource(resId);
    }

    public void setViewClickListener(OnSearchBarClickListener listener) {
        clickListener = listener;
    }

    public interface OnSearchBarClickListener {
        void onSearchInputClick(View view);

        void onGotoClick(View view);
    }
}
