/*
 * Base for activities that set their layout from the subclass's getLayoutId, register themselves
 * with ActivityStackManager, and read source statistics from the intent into pageInfo. The intent
 * then goes to an IntentRouter and the page load is tracked, and onNewIntent repeats this for each
 * new intent. pageInfo is shared by tracking, routing, back handling and getPageSource, and it is
 * read without a null check, so it must be loaded before any of them run. A back press goes first
 * to a registered listener, then to the router, and only then to the default behaviour.
 */
package com.meizu.flyme.base.component.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.MenuItem;

import com.meizu.flyme.base.ActivityStackManager;
import com.meizu.flyme.base.activityresult.ActivityResultProcessor;
import com.meizu.flyme.base.log.LogHelper;
import com.meizu.flyme.base.router.IntentRouter;
import com.meizu.flyme.base.statistics.PageInfo;
import com.meizu.flyme.base.statistics.SourceInfo;
import com.meizu.flyme.base.statistics.StatisticsManager;

import flyme.support.v7.app.AppCompatActivity;

/**
 * Base activity.
 */
public abstract class BaseActivity extends AppCompatActivity implements PageInfo {
    /**
     * Set by loadPageInfo and onNewIntent. trackPage, onStart, onBackPressed and getPageSource
     * dereference it directly.
     */
    protected SourceInfo pageInfo;
    private String logTag = BaseActivity.class.getSimpleName();
    private IntentRouter routeHelper;
    private BackPressListener backPressListener;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout resource id comes from the subclass through getLayoutId().
        setContentView(getLayoutId());
        // Paired with popActivity in onDestroy, so the stack holds this activity between creation
        // and destruction.
        ActivityStackManager.INSTANCE.pushActivity(this);

        // Must come before dispatchIntent and trackPage, because both use pageInfo.
        loadPageInfo(getIntent());
        // Created only here, yet onNewIntent and onBackPressed rely on it, so neither may run
        // before onCreate.
        routeHelper = new IntentRouter();

        // Dispatch intent to target activity component
        routeHelper.dispatchIntent(this, getIntent(), pageInfo);

        trackPage();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Source info is replaced with the new intent's, so the redispatch and the tracking below
        // use the new sources.
        pageInfo = StatisticsManager.fromIntent(intent);

        // Dispatch intent to target activity component
        routeHelper.redispatchIntent(this, intent, pageInfo);

        trackPage();
    }

    protected void trackPage() {
        // Sends the incoming app and page sources from pageInfo together with this page's own
        // funnel source and page name.
        StatisticsManager.getInstance().trackPageLoad(pageInfo.getAppSource(), pageInfo.getPageSource(), getAppSource(), getPageName());
    }

    @Override
    protected void onDestroy() {
        ActivityStackManager.INSTANCE.popActivity(this);
        // Any result handlers still pending for this activity are cleared before destruction, so
        // they cannot fire against a dead activity.
        ActivityResultProcessor.clearPendingHandler(this);
        super.onDestroy();
    }

    protected abstract int getLayoutId();

    protected abstract String getPageName();

    @Override
    protected void onStart() {
        super.onStart();
        StatisticsManager.getInstance().onPageStart(pageInfo.getAppSource(), getPageName());
        com.meizu.update.component.UpdateManager.onActivityStart(this);
    }

    @Override
    protected void onStop() {
        super.onStop();
        StatisticsManager.getInstance().onPageStop(getPageName());
        com.meizu.update.component.UpdateManager.onActivityStop(this);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        final int itemId = item.getItemId();
        boolean handled = true;
        switch (itemId) {
            // The toolbar home button acts as back. An exception from the back chain is logged and
            // swallowed, and the item is still reported as handled.
            case android.R.id.home:
                try {
                    onBackPressed();
                } catch (Exception e) {
                    LogHelper.debug(logTag, "onOptionsItemSelected backPressed " + e.toString());
                }
                break;
            default:
                handled = super.onOptionsItemSelected(item);
                break;
        }
        return handled;
    }


    /**
     * super is not called, so the framework writes none of its view or fragment state into
     * outState.
     */
    @Override
    protected void onSaveInstanceState(Bundle outState) {
    }

    @Override
    public void onBackPressed() {
        // The order is listener first, then the router, then the framework default. Each later
        // stage runs only when the earlier one returned false.
        boolean consumed = backPressListener != null && backPressListener.consumeBackPress();
        if (!consumed) {
            consumed = routeHelper.handleBackPress(this, pageInfo);
        }
        if (!consumed) {
            super.onBackPressed();
        }
    }


    /**
     * 回退事件的拦截器
     */
    public interface BackPressListener {
        /**
         * @return true if consume back press event
         */
        boolean consumeBackPress();
    }


    /**
     * Only one listener is held, and a later call replaces it. BaseFragment registers itself here
     * from onActivityCreated.
     */
    public void setBackPressListener(BackPressListener listener) {
        this.backPressListener = listener;
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Runs after super, so results are passed to ActivityResultProcessor once the framework
        // has dispatched them.
        ActivityResultProcessor.handleActivityResult(this, requestCode, resultCode, data);
    }


    /**
     * @param intent intent of current activity
     */
    protected void loadPageInfo(Intent intent) {
        pageInfo = StatisticsManager.fromIntent(getIntent());
    }

    /**
     * @return app source page
     */
    @Override
    public String getPageSource() {
        // A null or empty app source in pageInfo becomes "other". For example, "" gives "other"
        // and "push" gives "push".
        return TextUtils.isEmpty(pageInfo.getAppSource()) ? "other" : pageInfo.getAppSource();
    }

    @Override
    public String getAppSource() {
        // Defaults to an empty string, which trackPage passes on as funnel_source.
        return "";
    }

    /**
     * Builds a fragment argument bundle from the launch intent's extras. It adds the data URI
     * under "uri", plus the "app_source" and "funnel_source" keys that BaseFragment.readSources
     * reads.
     */
    protected Bundle getSavedInstanceState(){
        Uri uri = getIntent().getData();
        Bundle extra = getIntent().getExtras();
        if (uri != null) {
            if (extra == null) {
                extra = new Bundle();
            }
            extra.putParcelable("uri", uri);
        }
        // Covers the case with neither extras nor a URI, so a bundle is always returned.
        if (extra == null) {
            extra = new Bundle();
        }

        extra.putString("app_source", getPageSource());
        extra.putString("funnel_source", getAppSource());

        return extra;
    }


}
