/*
 * Fills the sub-category list, first from content embedded in the category it is given and later
 * from a network request keyed by that category's oid. Construction registers the presenter with
 * its view, and setCategory must then run before loadData so the request has an oid. Both paths
 * flatten the content into one ordered row list and hand it to the view's list wrapper. Request
 * errors turn into an empty-view message or an error status.
 */
package com.meizu.flyme.mall.modules.category.subCategory;

import android.support.annotation.NonNull;

import com.meizu.flyme.base.annotation.Preconditions;
import com.meizu.flyme.base.presenter.LifecyclePresenter;
import com.meizu.flyme.base.net.RequestManager;
import com.meizu.flyme.base.statistics.PageInfo;
import com.meizu.flyme.mall.R;
import com.meizu.flyme.mall.modules.category.model.bean.SubCategoryContent;
import com.meizu.flyme.mall.modules.category.model.bean.SubCategoryItemBean;
import com.meizu.flyme.mall.modules.category.subCategory.model.api.CategoryContentApi;
import com.meizu.flyme.mall.modules.category.subCategory.model.bean.AbstractCategoryBean;
import com.meizu.flyme.mall.modules.category.subCategory.model.bean.CategoryTitleBean;
import com.meizu.flyme.mall.server.MallErrorResumeNext;
import com.meizu.flyme.mall.server.MallRespException;
import com.meizu.flyme.mall.server.MallResponse;
import com.meizu.flyme.mall.util2.ActivityUtils;

import flyme.support.v7.app.AppCompatActivity;

import java.util.ArrayList;
import java.util.List;

import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

public class SubCategoryPresenter extends LifecyclePresenter implements CategoryContract.Presenter {
    public static final String TAG = "ProductListPresenter";
    private final int pageSize = 20;
    private CategoryContract.View2 view;
    private CategoryContentApi model;
    private AppCompatActivity activity;
    private String categoryOid;

    /**
     * Calls view.setPresenter during construction, so the view has its presenter as soon as this
     * object exists.
     */
    public SubCategoryPresenter(AppCompatActivity activity,
                                @NonNull com.trello.rxlifecycle.LifecycleProvider<com.trello.rxlifecycle.android.FragmentEvent> subject,
                                CategoryContract.View2 view, @NonNull PageInfo pageInfo) {
        super(pageInfo, subject);
        this.activity = activity;
        this.view = Preconditions.checkNotNull(view, "view cannot be null!");
        this.view.setPresenter(this);
    }

    @Override
    public void setCategory(SubCategoryItemBean category) {
        // Stored for requestCategories; a null category throws a NullPointerException here before
        // anything is shown.
        categoryOid = category.getOid();
        //检测本地是否有数据，有就直接显示
        List<AbstractCategoryBean> categories = null;
        if (category.getContent() != null) {
            categories = flattenContent(category.getContent());
        }
        // Embedded content that flattens to zero rows, such as content with no header and no
        // modules, goes to stopLoading instead of showing an empty list.
        if (categories != null && categories.size() != 0) {
            view.getListHelper().setItems(activity.getString(R.string.category_no_data), R.drawable.no_data, true, categories);
        } else {
            stopLoading();
        }
    }


    @Override
    public void loadData() {
        requestCategories();
    }


    @Override
    public void stopLoading() {
        // The empty-state check only runs while the wrapper reports that it can load more.
        if (view.getListHelper().canLoadMore()) {
            view.getListHelper().checkEmptyState();
        }
    }

    @Override
    public void onRefreshDone() {

    }

    @Override
    public void stop() {

    }

    /**
     * Produces rows in display order: the header first, then each title followed by its contents,
     * so a header plus titles holding 3 and 0 items yields 1 + 1 + 3 + 1 = 6 rows.
     */
    private List<AbstractCategoryBean> flattenContent(SubCategoryContent content) {
        List<AbstractCategoryBean> items = new ArrayList<>();
        if (content != null) {
            if (content.getHeader() != null) {
                items.add(content.getHeader());
            }
            if (content.getModule() != null) {
                for (CategoryTitleBean module : content.getModule()) {
                    items.add(module);
                    if (module.getContents() != null) {
                        items.addAll(module.getContents());
                    }
                }
            }
        }
        return items;
    }

    private void requestCategories() {
        // The API proxy is created on the first request and reused after that.
        if (model == null) {
            model = RequestManager.getInstance().createApi(CategoryContentApi.class);
        }

        // Errors go through MallErrorResumeNext first, the call runs on the io scheduler, results
        // arrive on the main thread, and the subscription is bound to the fragment lifecycle.
        model.listContent(categoryOid)
                .onErrorResumeNext(new MallErrorResumeNext(activity))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .compose(getSubject().bindToLifecycle())
                .subscribe(new Action1<MallResponse<SubCategoryContent>>() {
                    @Override
                    public void call(MallResponse<SubCategoryContent> mallResponse) {
                        // Results that arrive after the activity is no longer valid are dropped,
                        // and unsuccessful responses also leave the list unchanged.
                        if (!ActivityUtils.isActivityValid(activity)) return;
                        if (mallResponse.isSuccessful()) {
                            List<AbstractCategoryBean> categories = flattenContent(mallResponse.getData());
                            view.getListHelper().setItems(activity.getString(R.string.category_no_data), R.drawable.no_data, true, categories);
                        }
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        if (!ActivityUtils.isActivityValid(activity)) return;
                        // Server errors show their message in the empty view; any other failure
                        // shows the error state with the view as its callback.
                        if (throwable instanceof MallRespException) {
                            view.getListHelper().showEmpty(throwable.getMessage());
                        } else {
                            view.getListHelper().showStatus(view);
                        }
                    }
                });
    }
}
