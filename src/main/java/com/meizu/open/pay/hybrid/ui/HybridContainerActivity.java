/*
 * Hosts a stack of HybridBaseFragment pages in one container. Each page replaces the current one
 * and pushes a back-stack entry named by its url. Every open call funnels into showPage, which
 * stores the url in the arguments, links a caller for a result when asked, and commits.
 * fragmentTags records the tags of callers that opened pages, and popPage and finishPage use it to
 * pop back to a caller and hand it a result string. Back and home-up presses go first to the most
 * recently added BackPressHandler, then pop a page or finish the activity.
 */
package com.meizu.open.pay.hybrid.ui;

import android.app.Fragment;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.os.Bundle;
import android.util.Log;
import android.view.MenuItem;

import com.meizu.buildinfo.ResIds;
import com.meizu.open.pay.base.BaseActivity;

import java.util.ArrayList;

/**
 * 容器界面
 */
public class HybridContainerActivity extends BaseActivity {

    private static final String logTag = HybridContainerActivity.class.getSimpleName();

    protected FragmentManager fragmentManager;

    /**
     * Newest handler at index 0; created lazily by addBackHandler and set to null in onDestroy.
     */
    protected ArrayList<BackPressHandler> backHandlers;

    /**
     * Stack of caller tags, one pushed per page opened with a non-null caller; its size decides
     * whether back pops a page or finishes the activity.
     */
    private ArrayList<String> fragmentTags;

    private String currentUrl;

    /**
     * True while showPage builds its transaction and while finishPage pops, so a non-detached
     * showPage entered meanwhile returns without acting and finishPage skips its pop.
     */
    private boolean transactionRunning;

    /**
     * 导航事件接口
     */
    public interface BackPressHandler {

        boolean consumeBackPress();

        boolean shouldBlockBack();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(getLayoutId());

        fragmentManager = getFragmentManager();
        fragmentTags = new ArrayList<String>();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean result;
        int id = item.getItemId();
        // The action bar up arrow is handled exactly like the back key.
        if (id == android.R.id.home) {
            onBackPressed();
            result = true;
        } else {
            result = super.onOptionsItemSelected(item);
        }
        return result;
    }

    /**
     * Passes detach true, so this page opens even while another transaction is marked running.
     */
    public void openPage(String url, Bundle args, boolean create) {
        openPageInternal(null, url, args, create, true);
    }

    /**
     * Goes through openPageDetached with create true, which ends with detach false, so the slide
     * animations apply and so does the running-transaction guard.
     */
    public void openPageAnimated(String url, Bundle args) {
        openPageDetached(url, args, true);
    }

    public void openPageDetached(String url, Bundle args, boolean create) {
        openPageFromAnimated(null, url, args, create);
    }

    public void openPageFrom(Fragment caller, String url, Bundle args) {
        openPageFromAnimated(caller, url, args, true);
    }

    public void openPageFromAnimated(Fragment caller, String url, Bundle args, boolean create) {
        openPageInternal(caller, url, args, create, false);
    }

    /**
     * Always animated and never detached; the caller becomes the target only when requestCode is
     * above zero, so 0 gives no result link.
     */
    public void openPageForResult(Fragment caller, String url, int requestCode, Bundle args) {
        showPage(caller, url, args, true, false, requestCode);
    }

    private void openPageInternal(Fragment caller, String url, Bundle args,
                                  boolean create, boolean detach) {
        showPage(caller, url, args, create, detach, 0);
    }

    private void showPage(Fragment caller, String url, Bundle args,
            boolean create, boolean detach, int requestCode) {
        // Only detached opens may start while a transaction is marked running; any other is
        // dropped silently.
        if (transactionRunning && !detach) {
            return;
        }

        HybridBaseFragment newFragment = createFragment();

        transactionRunning = true;

        // A null args gets a new Bundle so the url can still be stored under "url".
        if (args == null) {
            args = new Bundle();
        }
        args.putString("url", url);
        newFragment.setArguments(args);

        if (requestCode > 0 && caller != null) {
            newFragment.setTargetFragment(caller, requestCode);
        }

        FragmentTransaction transaction = fragmentManager.beginTransaction();

        if (create) {
            // Enter and exit animators for opening, then enter and exit for popping back.
            transaction.setCustomAnimations(ResIds.animator.fragment_open_slide_left_enter,
                    ResIds.animator.fragment_open_slide_left_exit,
                    ResIds.animator.fragment_open_slide_right_enter,
                    ResIds.animator.fragment_open_slide_right_exit);
        }

        // The url is both the fragment tag and, below, the back-stack entry name, so a page opened
        // here can later be popped to by its own tag.
        transaction.replace(getContainerId(), newFragment, url);

        currentUrl = url;

        transaction.addToBackStack(url);

        if (caller != null) {
            // The caller's tag is its url when it was opened here, matching its back-stack entry
            // name, so finishPage can pop back to it by this tag.
            fragmentTags.add(caller.getTag());
        }

        try {
            transaction.commitAllowingStateLoss();
        } catch (Exception e) {

        }

        transactionRunning = false;
    }

    protected HybridBaseFragment createFragment() {
        return new HybridBaseFragment();
    }

    /**
     * Returns to the latest caller: the page now in the container is treated as the one finishing,
     * and an empty result goes to its target, if any.
     */
    public void popPage() {
        int len = fragmentTags.size();
        if (len > 0) {
            String tag = fragmentTags.get(len - 1);

            Fragment caller = fragmentManager.findFragmentById(getContainerId());

            finishPage(caller, tag, "");
        }
    }

    /**
     * 关闭指定界面
     *
     * @param result 返回结果
     */
    public void finishPage(Fragment fragment, String returnTag, String result) {
        // The pop is skipped while a transaction is marked running or no caller is recorded, but
        // the result below is still delivered.
        if (!transactionRunning) {
            int count = fragmentTags.size();
            if (count > 0) {
                transactionRunning = true;

                int index;
                if (returnTag != null) {
                    // Example: tags [a, b, c] and returnTag b give index 1, so c and b are removed
                    // and [a] remains; a tag not in the list leaves it unchanged, but the pop
                    // below still runs.
                    index = fragmentTags.indexOf(returnTag);
                    if (index >= 0) {
                        for (int i = fragmentTags.size() - 1; i >= index; i--) {
                            fragmentTags.remove(i);
                        }
                    }

                    if (fragmentManager.getBackStackEntryCount() > 0) {
                        try {
                            // Flag 0 pops every entry above the one named returnTag and keeps that
                            // entry, so the caller's page shows again at once.
                            fragmentManager.popBackStackImmediate(returnTag, 0);
                        } catch (Exception e) {
                            e.printStackTrace();
                            Log.e(logTag, "finish error:" + e);
                        }
                    }
                } else {
                    try {
                        // With no return tag, pops back to the first recorded caller and then
                        // forgets all callers.
                        fragmentManager.popBackStack(fragmentTags.get(0), 0);
                    } catch (Exception e) {
                        e.printStackTrace();
                        Log.e(logTag, "finish error:" + e);
                    }

                    fragmentTags.clear();
                }

                transactionRunning = false;
            }
        }

        if (fragment != null) {
            // A target is set only by openPageForResult and must be a HybridBaseFragment for this
            // cast to hold.
            HybridBaseFragment hybridTarget = (HybridBaseFragment) fragment.getTargetFragment();
            if (hybridTarget != null) {
                //通知窗口结果
                hybridTarget.notifyPageCallback(result);
            }
        }
    }

    @Override
    protected void onDestroy() {
        if (fragmentTags != null) {
            fragmentTags.clear();
        }
        if (backHandlers != null) {
            backHandlers.clear();
            backHandlers = null;
        }
        super.onDestroy();
    }

    @Override
    public void onBackPressed() {
        BackPressHandler handler = null;
        if (backHandlers != null && !backHandlers.isEmpty()) {
            // Only the newest handler is asked; returning true swallows the press.
            handler = backHandlers.get(0);
        }

        if (handler != null) {
            if (handler.consumeBackPress()) {
                return;
            }
        }

        // Pages opened without a caller are not counted, so with no recorded caller the activity
        // finishes rather than popping.
        if (fragmentTags.size() > 0) {
            popPage();
        } else {
            finish();
        }
    }

    @Override
    protected boolean onHomeUp() {
        BackPressHandler handler = null;
        if (backHandlers != null && !backHandlers.isEmpty()) {
            handler = backHandlers.get(0);
        }

        boolean block = false;
        if (handler != null) {
            block = handler.shouldBlockBack();
        }

        // A blocking handler makes home-up report handled without running the base behaviour.
        return block ? true : super.onHomeUp();
    }

    public void addBackHandler(BackPressHandler handler) {
        if (backHandlers == null) {
            backHandlers = new ArrayList<BackPressHandler>();
        }
        // Duplicates are ignored; a new handler goes to the front, so it is the one consulted on
        // back.
        if (!backHandlers.contains(handler)) {
            backHandlers.add(0, handler);
        }
    }

    public void removeBackHandler(BackPressHandler handler) {
        if (backHandlers != null) {
            if (backHandlers.contains(handler)) {
                backHandlers.remove(handler);
            }
        }
    }

    protected int getLayoutId() {
        return ResIds.layout.activity_open_pay_hybrid_base;
    }

    protected int getContainerId() {
        return ResIds.id.fragment_content;
    }
}
