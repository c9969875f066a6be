/*
 * Shows the home screen as a title bar over a swipeable pager of topic pages, one TopicFragment
 * per TopicConfigBean. The presenter is injected through setPresenter before onActivityCreated
 * asks it for topics. showTopics then wires the title bar callbacks and fills the pager; tab taps
 * move the pager, and pager scroll and selection events are forwarded to the title bar. The cart
 * count is requested on every resume, forced on the first one, when the account name changes and
 * when the cart screen returns RESULT_OK.
 */
package com.meizu.flyme.mall.modules.home;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.meizu.flyme.base.component.viewpager.BasePagerAdapter;
import com.meizu.flyme.base.component.viewpager.PagerHelper;
import com.meizu.flyme.base.hybrid.link.LinkJumper;
import com.meizu.flyme.base.annotation.Preconditions;
import com.meizu.flyme.base.rx.support.RxFragment;
import com.meizu.flyme.base.statistics.PageInfo;
import com.meizu.flyme.base.statistics.StatisticsManager;
import com.meizu.flyme.mall.R;
import com.meizu.flyme.mall.modules.cart.CartActivity;
import com.meizu.flyme.mall.modules.home.component.HomeTitleBar;
import com.meizu.flyme.mall.modules.home.model.bean.TopicConfigBean;
import com.meizu.flyme.mall.modules.home.topic.TopicFragment;
import com.meizu.flyme.mall.modules.home.topic.TopicPresenter;
import com.meizu.flyme.mall.modules.personalcenter.PersonalCenterActivity;
import com.meizu.flyme.mall.modules.search.activity.SearchActivity;
import com.meizu.flyme.mall.util.GradientBgColorsManager;

import flyme.support.v4.view.ViewPager;
import flyme.support.v7.app.AppCompatActivity;

import java.util.List;

public class HomeFragment extends RxFragment implements BasePagerAdapter.FragmentFactory, HomeContract.View2 {
    private static final String TAG = "HomeFragment";
    private static final int OFFSCREEN_LIMIT = 4;

    private HomeTitleBar titleBar;
    private PagerHelper<TopicConfigBean> topicPager;
    private View rootView;
    private HomeContract.Presenter presenter;
    /**
     * True from onActivityCreated until the first onResume, so only that resume forces a cart
     * count reload.
     */
    private boolean isFirstLoad;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.view_pager_fragment, container, false);
        // The title bar layout is inflated with attachToRoot false and handed to HomeTitleBar,
        // along with the host activity cast to AppCompatActivity, so the host must be one.
        titleBar = new HomeTitleBar((AppCompatActivity) getActivity(),
                LayoutInflater.from(getContext()).inflate(R.layout.home_title_layout_container, container, false));
        // This fragment is the adapter's FragmentFactory, so pages are built by createFragment
        // below.
        BasePagerAdapter<TopicConfigBean> pagerAdapter = new BasePagerAdapter<>(getChildFragmentManager(), this);
        topicPager = new PagerHelper<>((ViewPager) rootView.findViewById(R.id.home_viewpager), OFFSCREEN_LIMIT);
        topicPager.setAdapter(pagerAdapter);

        return rootView;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        isFirstLoad = true;
        presenter.loadTopics();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Later resumes pass false, so the presenter reloads only when the shared cart count state
        // reports a change.
        presenter.loadCartCount(isFirstLoad);
        isFirstLoad = false;
    }

    @Override
    public void showTopics(List<TopicConfigBean> topics) {
        // The title bar gets its callbacks and tabs from the same list the pager then receives, so
        // tab positions match page positions.
        bindTopics(topics);
        setupPager(topics);
    }

    private void bindTopics(List<TopicConfigBean> topics) {
        titleBar.setCallback(new HomeTitleBar.Callback() {
            @Override
            public void onSearchClick() {
                // Search opens with a custom alpha transition and logs a click_search event tagged
                // with the app source.
                Intent intent = SearchActivity.createIntent(getActivity(), appSource, "index");
                startActivity(intent);
                getActivity().overridePendingTransition(
                        R.anim.mz_search_activity_open_enter_alpha, R.anim.mz_search_activity_open_exit_alpha);
                new StatisticsManager.EventBuilder()
                        .setEventName("click_search")
                        .setPageName("index")
                        .addParam("app_source", appSource)
                        .send();
            }

            @Override
            public void onCartClick() {
                // Started for a result; onActivityResult reloads the cart count when request code
                // 1024 comes back with RESULT_OK.
                LinkJumper.jumpForResult(HomeFragment.this,
                        CartActivity.newIntent(String.valueOf(false), appSource, "index", ""));
            }

            @Override
            public void onTabSelected(int position) {
                topicPager.setCurrentPage(position);
            }

            @Override
            public void onUserClick() {
                LinkJumper.jumpToIntent(getActivity(), PersonalCenterActivity.newIntent(appSource, "index"));
            }
        });
        titleBar.setTopics(topics);
    }

    private void setupPager(List<TopicConfigBean> topics) {
        topicPager.setItems(topics);
        topicPager.setPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                titleBar.onPageScrolled(position, positionOffset, positionOffsetPixels);
                // Only scrolling away from the first page updates the gradient background
                if (position == 0) {
                    // Between the first and second page positionOffset runs from 0 toward 1, so
                    // the value passed grows during the swipe; halfway it is 0.5.
                    com.meizu.flyme.mall.util.BannerGradientUtil.setBackgroundAlpha(GradientBgColorsManager.findGradientBgView(rootView), positionOffset, 0);
                }
            }

            @Override
            public void onPageSelected(int position) {
                titleBar.onPageSelected(position);
                // The null check skips the state view refresh when the helper has no fragment for
                // this position.
                TopicFragment fragment = (TopicFragment) topicPager.getFragment(position);
                if (fragment != null) {
                    fragment.updateStateView();
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    @Override
    public void showError(String message) {
        Log.v(TAG, message);
    }

    @Override
    public void showCartCount(Integer count) {
        // A null count, sent when the request fails or no account is present, shows as 0.
        if (count == null) {
            titleBar.setCartCount(0);
        } else {
            titleBar.setCartCount(count);
        }
    }

    @Override
    public void setPresenter(@NonNull HomeContract.Presenter presenter) {
        // Rejects a null presenter here, because the lifecycle callbacks call it without checks.
        this.presenter = Preconditions.checkNotNull(presenter);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    public void onAccountChanged(String accountName) {
        super.onAccountChanged(accountName);
        // The presenter keeps the account name. A null name clears the count,
        // and a different name forces a reload.
        presenter.setAccountName(accountName);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only request code 1024 is matched; any other result leaves the count as it is.
        if (resultCode == Activity.RESULT_OK && requestCode == 1024) {
            presenter.loadCartCount(true);
        }
    }

    @Override
    public Fragment createFragment(int position) {
        // Pages index into the pager's items, so setItems in setupPager must have run before the
        // adapter asks for a page.
        TopicFragment topicFragment = TopicFragment.newInstance(topicPager.getItems().get(position), appSource);
        // The presenter is not kept here. The page acts as both its lifecycle provider and its
        // view, and the host activity is cast to PageInfo, which HomeActivity satisfies, as
        // HomePresenter also relies on.
        new TopicPresenter((AppCompatActivity) getActivity(), topicFragment, topicFragment, (PageInfo) getActivity());
        return topicFragment;
    }
}
