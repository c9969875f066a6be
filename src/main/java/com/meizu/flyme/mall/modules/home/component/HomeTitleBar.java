/*
 * Installs the given view as the action bar's custom view and wires its search, cart and user
 * views to a Callback. It also keeps the action bar tabs in step with a pager: setTopics builds
 * the tabs, onPageScrolled and onPageSelected mirror the pager, and tab selections go back out
 * through Callback.onTabSelected. The callback may be set after construction; clicks and
 * selections before that are ignored.
 */
package com.meizu.flyme.mall.modules.home.component;

import android.support.v4.app.FragmentTransaction;
import android.view.View;

import com.meizu.flyme.base.component.widget.TabImageView;
import com.meizu.flyme.mall.modules.home.model.bean.TopicConfigBean;
import com.meizu.flyme.mall.R;
import com.meizu.flyme.mall.util.ActionBarHelper;

import flyme.support.v7.app.ActionBar;
import flyme.support.v7.app.AppCompatActivity;

import java.util.List;

/**
 * Title bar of the home screen. Its view (search entry, cart button with a badge, user button) is
 * the action bar's custom view, and each topic gets one action bar tab.
 */
public class HomeTitleBar {

    public interface Callback {
        void onSearchClick();

        void onCartClick();

        void onTabSelected(int position);

        void onUserClick();
    }

    /**
     * The tab methods return early while this is null.
     */
    private ActionBar actionBar;
    private TabImageView cartView;
    private Callback callback;

    /**
     * Only a selection is forwarded, with the tab's index, which matches the topic's place in the
     * list given to setTopics.
     */
    private final ActionBar.TabListener tabListener = new ActionBar.TabListener() {
        @Override
        public void onTabSelected(ActionBar.Tab tab, FragmentTransaction ft) {
            if (callback != null) {
                callback.onTabSelected(tab.getPosition());
            }
        }

        @Override
        public void onTabUnselected(ActionBar.Tab tab, FragmentTransaction ft) {
        }

        @Override
        public void onTabReselected(ActionBar.Tab tab, FragmentTransaction ft) {
        }
    };

    public HomeTitleBar(AppCompatActivity activity, View titleView) {
        actionBar = ActionBarHelper.createBuilder(activity)
                .setHomeAsUpEnabled(false)
                .setShowTitleEnabled(false)
                .setShowCustomEnabled(true)
                .setCustomView(titleView)
                .build();
        // The cart view must be a TabImageView, which supplies the badge; any other type makes
        // this cast throw.
        cartView = (TabImageView) titleView.findViewById(R.id.home_title_cart);
        titleView.findViewById(R.id.home_title_search).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (callback != null) {
                    callback.onSearchClick();
                }
            }
        });
        cartView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (callback != null) {
                    callback.onCartClick();
                }
            }
        });
        titleView.findViewById(R.id.home_title_user).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (callback != null) {
                    callback.onUserClick();
                }
            }
        });
    }

    public void setCallback(Callback callback) {
        this.callback = callback;
    }

    /**
     * Replaces the tabs with one per topic, in list order; the tab bar shows once they are added.
     */
    public void setTopics(List<TopicConfigBean> topics) {
        if (actionBar == null) {
            return;
        }
        // Old tabs are removed first, so repeated calls do not pile up; topics must not be null.
        actionBar.removeAllTabs();
        for (TopicConfigBean topic : topics) {
            actionBar.addTab(actionBar.newTab().setText(topic.getName()).setTabListener(tabListener));
        }
        // An empty topic list hides the tab bar.
        actionBar.setDisplayShowTabEnabled(!topics.isEmpty());
    }

    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        if (actionBar != null) {
            // Passes the pager's scroll through so the tab indicator follows the finger.
            actionBar.setTabScrolled(position, positionOffset, positionOffsetPixels);
        }
    }

    public void onPageSelected(int position) {
        // Positions with no tab are ignored. A tab that is already selected is not selected again,
        // so the listener does not report the same page back through the callback.
        if (actionBar != null && position < actionBar.getTabCount()
                && actionBar.getSelectedNavigationIndex() != position) {
            actionBar.selectTab(actionBar.getTabAt(position));
        }
    }

    /**
     * The badge is a dot shown while the cart holds anything.
     */
    public void setCartCount(int count) {
        // Any count above zero shows the dot; zero or less hides it.
        cartView.setShowBadge(count > 0);
        // Redraws the badge view so the change shows at once.
        cartView.getTitleBarBadgeView().invalidate();
    }
}
