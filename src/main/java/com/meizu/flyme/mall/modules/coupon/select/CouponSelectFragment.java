/*
 * Shows a paged list of coupons for the user to pick from, and hands every data and decision step
 * to an outside CouponSelectListener given through setListener. The fragment only builds the list
 * views and forwards events to that listener. It asks for a load when the activity is created and
 * each time the fragment becomes visible, and for more rows when the list pages. A tapped row's
 * coupon code goes to the listener, and pressing the menu's submit item triggers submit and exit.
 * getListController and getProgressHelper expose the list widgets to callers. The listener should
 * be set before onActivityCreated, or that first load request is skipped.
 */
package com.meizu.flyme.mall.modules.coupon.select;

import android.os.Build;
import android.os.Bundle;
import android.os.Message;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.meizu.flyme.base.component.widget.MallEmptyView;
import com.meizu.flyme.base.component.wrapper.empty.EmptyStateView;
import com.meizu.flyme.base.component.wrapper.progress.ProgressStateView;
import com.meizu.flyme.base.component.wrapper.recyclerView.ListController;
import com.meizu.flyme.base.component.wrapper.recyclerView.ListControllerBuilder;
import com.meizu.flyme.base.component.wrapper.recyclerView.MultiHolderAdapter;
import com.meizu.flyme.base.component.wrapper.recyclerView.PageCallback;
import com.meizu.flyme.base.component.wrapper.recyclerView.holder.FooterEndHolder;
import com.meizu.flyme.base.component.wrapper.recyclerView.holder.FooterLoadingHolder;
import com.meizu.flyme.base.rx.support.RxFragment;
import com.meizu.flyme.mall.R;
import com.meizu.flyme.mall.modules.userAddress.PageLoadCallback;
import com.meizu.flyme.mall.utils.TitleBarHelper;

import flyme.support.v7.app.AppCompatActivity;
import flyme.support.v7.widget.MzRecyclerView;

import java.util.ArrayList;

public class CouponSelectFragment extends RxFragment {
    public static final String SELECTED_COUPON_KEY = "selected_coupon";

    private MultiHolderAdapter<CouponSelectBean> adapter;
    private ListController<CouponSelectBean> listController;
    private ProgressStateView progressHelper;
    /**
     * Receives every event this fragment forwards. Each call site checks it for null, so with no
     * listener set, taps, paging and submit reach nobody; only the menu state and back stack still
     * change.
     */
    private CouponSelectListener listener;
    /**
     * Set in onCreateOptionsMenu and starts disabled, so submit cannot be pressed before a row is
     * tapped. It stays null until the menu exists, which the row click handler checks.
     */
    private MenuItem submitItem;
    private ArrayList<String> usedCodes;
    private ArrayList<String> pendingCodes;


    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without this, onCreateOptionsMenu is never called and the submit item is never created.
        setHasOptionsMenu(true);
        setupActionBar();
    }

    private void setupActionBar() {
        TitleBarHelper.with((AppCompatActivity) getActivity()).setTitle(R.string.my_coupon).apply();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The reused layout must contain mall_progress_container, base_recyclerview and
        // base_emptyview, which initViews looks up by id.
        View rootView = inflater.inflate(R.layout.category_fragment, container, false);
        initViews(rootView);
        return rootView;
    }


    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Runs after onCreateView, so the list controller already exists when the listener is
        // asked to load.
        loadCoupons();
    }

    private void loadCoupons() {
        if (listener != null) {
            listener.onLoad();
        }
    }


    private void initViews(View rootView) {
        // Type 0 matches CouponSelectBean.getItemType. -100 and -200 register the loading and end
        // footer holders.
        adapter = new MultiHolderAdapter<CouponSelectBean>(getActivity().getApplicationContext())
                .addHolder(0, new CouponSelectItemHolder())
                .addHolder(-100, new FooterLoadingHolder())
                .addHolder(-200, new FooterEndHolder())
                .setOnItemEventListener(createItemClickListener());

        progressHelper = new ProgressStateView((RelativeLayout) rootView.findViewById(R.id.mall_progress_container));

        listController = new ListControllerBuilder<CouponSelectBean>(getActivity(), (MzRecyclerView) rootView.findViewById(R.id.base_recyclerview))
                .withProgress(progressHelper)
                .withEmpty(new EmptyStateView((MallEmptyView) rootView.findViewById(R.id.base_emptyview)))
                .withAdapter(adapter)
                .build();

        // Context.getColor(int) exists only from API 23 (M); older releases read the colour
        // through Resources.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            listController.setBackgroundColor(getActivity().getColor(R.color.black_5_rgb));
        } else {
            listController.setBackgroundColor(getActivity().getResources().getColor(R.color.black_5_rgb));
        }

        int paddingTop = getResources().getDimensionPixelSize(R.dimen.coupon_list_padding_top);
        int padding = getResources().getDimensionPixelSize(R.dimen.coupon_list_padding_start_end);
        listController.setPadding(padding, paddingTop, padding, paddingTop);
        listController.setMode(ListController.DEFAULT_MODE);
        listController.setRefreshEnabled(false);

        listController.setPageCallback(createPageListener());
    }


    /**
     * Paging requests go to the listener's onLoadMore, while onRefresh goes to the fragment's own
     * requestRefresh instead of the listener.
     */
    private PageCallback<CouponSelectBean> createPageListener() {
        return new PageLoadCallback<CouponSelectBean>() {
            @Override
            public void onLoadMore() {
                if (listener != null) {
                    listener.onLoadMore();
                }
            }

            @Override
            public void onRefresh() {
                CouponSelectFragment.this.requestRefresh();
            }
        };
    }


    /**
     * Looks up the tapped row by adapter position and passes only its couponCode to the listener.
     * It ignores the event type, view and message, so any event on a row counts as a selection. It
     * then enables submit on the first tap; later taps find it already enabled.
     */
    private MultiHolderAdapter.OnItemEventListener createItemClickListener() {
        return new MultiHolderAdapter.OnItemEventListener() {
            @Override
            public void onItemEvent(int position, int type, View v, Message msg) {
                if (listener != null) {
                    CouponSelectBean couponSelectBean = adapter.getItem(position);
                    listener.onCouponSelected(couponSelectBean.couponCode);
                }
                if (submitItem != null && !submitItem.isEnabled()) {
                    submitItem.setEnabled(true);
                }
            }
        };
    }

    public void setListener(CouponSelectListener listener) {
        this.listener = listener;
    }

    public ListController<CouponSelectBean> getListController() {
        return listController;
    }

    public ProgressStateView getProgressHelper() {
        return progressHelper;
    }


    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        inflater.inflate(R.menu.select_coupon_menu, menu);
        submitItem = menu.findItem(R.id.coupon_select_submit);
        submitItem.setEnabled(false);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            // Submitting forwards to the listener and then pops this fragment at once, even when
            // no listener is set.
            case R.id.coupon_select_submit:
                submitSelection();
                getFragmentManager().popBackStackImmediate();
                break;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Calls onSubmit before onExit. With no listener, neither runs.
     */
    private void submitSelection() {
        if (listener != null) {
            listener.onSubmit();
            listener.onExit();
        }
    }

    /**
     * Leaving by back only signals onExit, never onSubmit, so no selection is submitted on this
     * path.
     */
    @Override
    public boolean onBackPressed() {
        if (listener != null) {
            listener.onExit();
        }
        return super.onBackPressed();
    }

    /**
     * Fires on every visibility change but only requests a load when becoming visible. Together
     * with onActivityCreated, the listener can receive onLoad more than once.
     */
    @Override
    public void onUserVisibleChanged(boolean isVisibleToUser) {
        super.onUserVisibleChanged(isVisibleToUser);
        if (listener != null && isVisibleToUser) {
            listener.onLoad();
        }
    }

    /**
     * Callbacks this fragment makes: loading and paging, selection of a row by its coupon code,
     * then submit and exit.
     */
    public interface CouponSelectListener {
        void onLoad();

        void onCouponSelected(String couponCode);

        void onLoadMore();

        void onSubmit();

        void onExit();
    }
}
