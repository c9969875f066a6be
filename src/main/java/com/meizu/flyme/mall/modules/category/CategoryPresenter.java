/*
 * Loads the category list for the category screen and reports it to the view. The activity
 * supplies the string resources and the liveness check, while the fragment is the view and
 * lifecycle provider. Each loadCategories call starts one fresh request, and nothing is cached
 * between calls.
 */
package com.meizu.flyme.mall.modules.category;

import android.support.annotation.NonNull;

import com.meizu.flyme.base.presenter.LifecyclePresenter;
import com.meizu.flyme.base.net.RequestManager;
import com.meizu.flyme.base.statistics.PageInfo;
import com.meizu.flyme.mall.R;
import com.meizu.flyme.mall.modules.category.model.api.CategoryService;
import com.meizu.flyme.mall.modules.category.model.bean.CategoryResultBean;
import com.meizu.flyme.mall.server.MallErrorResumeNext;
import com.meizu.flyme.mall.server.MallRespException;
import com.meizu.flyme.mall.server.MallResponse;
import com.meizu.flyme.mall.util2.ActivityUtils;
import com.trello.rxlifecycle.android.FragmentEvent;

import flyme.support.v7.app.AppCompatActivity;

import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

public class CategoryPresenter extends LifecyclePresenter implements CategoryContract.Presenter {
    private AppCompatActivity activity;
    private CategoryContract.View2 view;

    /**
     * Registers itself on the view right away, so the view can call loadCategories as soon as
     * construction finishes; the lifecycle provider and page info go to LifecyclePresenter.
     */
    protected CategoryPresenter(@NonNull AppCompatActivity activity, @NonNull CategoryContract.View2 view, @NonNull com.trello.rxlifecycle.LifecycleProvider<FragmentEvent> lifecycleable, @NonNull PageInfo pageinfo) {
        super(pageinfo, lifecycleable);
        this.activity = activity;
        this.view = view;
        this.view.setPresenter(this);
    }

    @Override
    public void onRefreshDone() {
    }

    @Override
    public void stop() {

    }

    @Override
    public void loadCategories() {
        requestCategories();
    }

    private void requestCategories() {
        // Fetches on the io scheduler and delivers on the main thread, where the view may be
        // touched. Errors first pass through MallErrorResumeNext, and the subscription is bound to
        // the lifecycle, so a result arriving after that lifecycle ends is not delivered.
        RequestManager.getInstance().createApi(CategoryService.class).fetchCategories()
                .onErrorResumeNext(new MallErrorResumeNext(activity))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .compose(getSubject().bindToLifecycle())
                .subscribe(new Action1<MallResponse<CategoryResultBean>>() {
                    @Override
                    public void call(MallResponse<CategoryResultBean> responseData) {
                        // Results are dropped once the activity is gone. An unsuccessful response
                        // shows its message in the empty view.
                        if (ActivityUtils.isAlive(activity)) {
                            if (responseData.isSuccessful()) {
                                view.showCategories(responseData.getData().getCategory());
                            } else {
                                view.showError(responseData.getMessage());
                            }
                        }
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        if (ActivityUtils.isAlive(activity)) {
                            // A MallRespException shows its own message; any other throwable, for
                            // example an IOException from the network, shows the generic
                            // server_error string.
                            if (throwable instanceof MallRespException){
                                view.showError(throwable.getMessage());
                            } else {
                                view.showError(activity.getString(R.string.server_error));
                            }
                        }
                    }
                });
    }

}
