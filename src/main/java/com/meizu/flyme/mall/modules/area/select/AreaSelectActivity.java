/*
 * Walks the area tree one level per screen, keeping the picks in pickedAreas, a stack shared by
 * the click handler, loadAreas, finishWithArea and onBackPressed. Each click pushes the area and
 * then either finishes or loads its children; back pops and reloads the level above. loadAreas
 * keeps at most one request live by cancelling the previous one. finishWithArea links the stack
 * into one chain before returning it.
 */
package com.meizu.flyme.mall.modules.area.select;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.meizu.flyme.base.check.BaseCheckActivity;
import com.meizu.flyme.base.component.widget.MallEmptyView;
import com.meizu.flyme.base.component.wrapper.emptyview.EmptyViewWrapper;
import com.meizu.flyme.base.component.wrapper.loading.LoadingViewWrapper;
import com.meizu.flyme.base.component.wrapper.recyclerView.MultiHolderAdapter;
import com.meizu.flyme.base.component.wrapper.recyclerView.RecyclerBuilder;
import com.meizu.flyme.base.component.wrapper.recyclerView.RecyclerViewWrapper;
import com.meizu.flyme.base.rx.scheduler.SchedulerProvider;
import com.meizu.flyme.mall.R;
import com.meizu.flyme.mall.modules.area.data.AreaDataFactory;
import com.meizu.flyme.mall.modules.area.data.AreaPaths;
import com.meizu.flyme.mall.modules.area.data.bean.AreaNodeBean;
import com.meizu.flyme.mall.modules.userAddress.AddressItemListener;
import com.meizu.flyme.mall.util.ActionBarHelper;
import com.meizu.flyme.mall.util2.CollectionUtils;
import com.trello.rxlifecycle.android.ActivityEvent;

import java.util.ArrayList;
import java.util.List;

import flyme.support.v7.widget.MzRecyclerView;
import rx.Subscription;
import rx.functions.Action1;

/**
 * Area picker: lists one level at a time, from the provinces down. Picking a town, or an area
 * with nothing below it, ends the pick with RESULT_OK and extra "area": the picked chain as JSON,
 * the province first with each lower pick in subArea. Back goes up one level.
 */
public class AreaSelectActivity extends BaseCheckActivity {

    /**
     * The country, parent of the provinces (level 2).
     */
    private static final int ROOT_AREA_ID = 1;
    /**
     * A clicked area at this level or deeper finishes at once, with no request for its children.
     */
    private static final int TOWN_LEVEL = 5;

    /**
     * Picked areas, first pick first; the last one is the parent of the level on screen, and an
     * empty list means the provinces are shown.
     */
    private final List<AreaNodeBean> pickedAreas = new ArrayList<>();
    private RecyclerViewWrapper<AreaNodeBean> recyclerWrapper;
    private Subscription subscription;

    public static Intent createIntent(Context context, String pageSource) {
        Intent intent = new Intent(context, AreaSelectActivity.class);
        intent.putExtra("page_source", pageSource);
        return intent;
    }

    /**
     * Builds an implicit VIEW intent on the app's own scheme and select path, so it reaches
     * whichever activity handles that path; AreaSelectLauncher starts the picker this way.
     */
    public static Intent createIntent(String appSource, String pageSource) {
        Uri.Builder builder = new Uri.Builder();
        builder.scheme("flyme");
        builder.authority("mall.flyme.cn");
        builder.appendPath(AreaPaths.SELECT_PATH);
        Intent intent = new Intent(Intent.ACTION_VIEW, builder.build());
        intent.putExtra("app_source", appSource);
        intent.putExtra("page_source", pageSource);
        return intent;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_base_recycler_view;
    }

    @Override
    protected void onPageStart(Bundle savedInstanceState) {
        MultiHolderAdapter<AreaNodeBean> adapter = new MultiHolderAdapter<>(this);
        // Type 0 matches AreaNodeBean.getItemType, so every area row uses AreaItemDelegate.
        adapter.registerDelegate(0, new AreaItemDelegate());
        recyclerWrapper = new RecyclerBuilder<AreaNodeBean>(this, (MzRecyclerView) findViewById(R.id.base_recyclerview))
                .setLoadingView(new LoadingViewWrapper((RelativeLayout) findViewById(R.id.mall_progress_container)))
                .setEmptyView(new EmptyViewWrapper((MallEmptyView) findViewById(R.id.base_emptyview)))
                .setAdapter(adapter)
                .build();
        recyclerWrapper.setCallback(new AddressItemListener<AreaNodeBean>() {
            @Override
            public void onItemClick(int position, AreaNodeBean area) {
                // The area is pushed before either branch, so a finished pick includes it and a
                // load lists its children.
                pickedAreas.add(area);
                if (area.getLevel() >= TOWN_LEVEL) {
                    finishWithArea();
                } else {
                    loadAreas();
                }
            }

            // Refresh leaves pickedAreas as is and reloads the same level.
            @Override
            public void onRefresh() {
                loadAreas();
            }
        });
        loadAreas();
    }

    /**
     * Lists the children of the last picked area, or the provinces before any pick.
     */
    private void loadAreas() {
        // Names are joined with no separator: after picking areas named A and B the title is AB;
        // with nothing picked it falls back to the default title.
        StringBuilder title = new StringBuilder();
        for (AreaNodeBean area : pickedAreas) {
            title.append(area.getName());
        }
        ActionBarHelper.createBuilder(this)
                .setTitle(title.length() > 0 ? title : getString(R.string.area_select_title))
                .build();
        // The root id 1 before any pick, else the id of the last pick.
        int parentId = pickedAreas.isEmpty() ? ROOT_AREA_ID : pickedAreas.get(pickedAreas.size() - 1).getAreaId();
        // Cancelling the older load stops a slow reply for a level the user has left from
        // replacing the list.
        if (subscription != null) {
            subscription.unsubscribe();
        }
        recyclerWrapper.showLoadingView();
        SchedulerProvider schedulers = AreaDataFactory.getRxScheduler();
        subscription = AreaDataFactory.createAreaRepository().getAreaNodes(this, null, parentId)
                .subscribeOn(schedulers.ioScheduler())
                .observeOn(schedulers.mainThreadScheduler())
                .compose(this.<List<AreaNodeBean>>bindUntilEvent(ActivityEvent.DESTROY))
                .subscribe(new Action1<List<AreaNodeBean>>() {
                    @Override
                    public void call(List<AreaNodeBean> areas) {
                        // An empty or null child list after a pick means the last pick has nothing
                        // below, so the pick ends. With nothing picked, an empty list shows the
                        // no-data view, and a null list is passed on as empty.
                        if (CollectionUtils.isEmpty(areas) && !pickedAreas.isEmpty()) {
                            finishWithArea();
                        } else {
                            recyclerWrapper.setItems(R.string.area_select_no_data, R.drawable.no_address, true,
                                    areas != null ? areas : new ArrayList<AreaNodeBean>());
                        }
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        // A null or empty error message falls back to the network error text.
                        recyclerWrapper.showEmpty(TextUtils.isEmpty(throwable.getMessage()) ?
                                getString(R.string.network_error) : throwable.getMessage());
                    }
                });
    }

    private void finishWithArea() {
        // Links from the end backwards, each area taking the next as subArea: with province, city
        // and county picked, the county goes under the city and then the city under the province.
        // Callers only reach here with at least one pick, so index 0 exists.
        for (int i = pickedAreas.size() - 1; i > 0; i--) {
            pickedAreas.get(i - 1).setSubArea(pickedAreas.get(i));
        }
        Intent data = new Intent();
        data.putExtra("area", JSON.toJSONString(pickedAreas.get(0)));
        setResult(Activity.RESULT_OK, data);
        finish();
    }

    @Override
    public void onBackPressed() {
        // With no picks, or before onPageStart built the list, back leaves as usual; otherwise it
        // drops the last pick and shows that pick's level again.
        if (pickedAreas.isEmpty() || recyclerWrapper == null) {
            super.onBackPressed();
        } else {
            pickedAreas.remove(pickedAreas.size() - 1);
            loadAreas();
        }
    }

    @Override
    protected String getPageName() {
        return "area-select";
    }

    /**
     * Binds only the area name into each row; recycleItem has nothing to release.
     */
    private static class AreaItemDelegate extends MultiHolderAdapter.ItemDelegate<AreaNodeBean> {
        @Override
        public int getLayoutRes() {
            return R.layout.area_select_item;
        }

        @Override
        public void bindItem(Context context, int position, AreaNodeBean area, MultiHolderAdapter.AdapterViewHolder holder,
                             MultiHolderAdapter.ItemBindListener bindListener, int itemCount) {
            ((TextView) holder.findViewCached(R.id.area_select_item_name)).setText(area.getName());
        }

        @Override
        public void recycleItem(MultiHolderAdapter.AdapterViewHolder holder) {
        }
    }
}
