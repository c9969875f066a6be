/*
 * Builds the settings screen from three items and routes their taps: the push switch asks
 * MallPushReceiver to change the push state when the network is up, and the update item calls
 * SettingPresenter.checkUpdate and can reveal the developer-config entry, which opens a link. The
 * presenter reports back through showSummaryDelayed and showToast, and posts a found update to
 * UpdateHandler, which shows the update dialog. The handler is made in onCreate and handed to the
 * presenter in onActivityCreated, so both must exist before an update check finishes. The push
 * switch display follows local broadcasts received between onResume and onPause.
 */
package com.meizu.flyme.mall.modules.setting;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.content.LocalBroadcastManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.meizu.flyme.base.component.listener.SafeClickListener;
import com.meizu.flyme.base.hybrid.link.LinkJumper;
import com.meizu.flyme.base.annotation.Preconditions;
import com.meizu.flyme.base.observers.network.NetStatusObserver;
import com.meizu.flyme.base.rx.support.RxFragment;
import com.meizu.flyme.base.statistics.StatisticsManager;
import com.meizu.flyme.mall.R;
import com.meizu.flyme.mall.modules.personalcenter.component.view.EntryItem;
import com.meizu.flyme.mall.modules.setting.prefs.PushPrefs;
import com.meizu.flyme.mall.modules.setting.view.SimpleItem;
import com.meizu.flyme.mall.modules.setting.view.SwitchItem;
import com.meizu.flyme.mall.push.MallPushReceiver;
import com.meizu.flyme.mall.util.ActionBarHelper;
import com.meizu.flyme.mall.util2.ActivityUtils;
import com.meizu.gslb.util.PackageUtil;
import com.meizu.update.UpdateInfo;
import com.meizu.update.component.UpdateManager;

import flyme.support.v7.app.AppCompatActivity;

import java.lang.ref.WeakReference;

/**
 * Settings page with a push switch, a hidden developer-config entry and an update check. The
 * presenter is injected through setPresenter and is never created here.
 */
public class SettingFragment extends RxFragment implements View.OnClickListener, SettingContract.View2 {

    public static final String TAG = "SettingFragment";

    /**
     * Created in onCreate on the main thread, so it runs on the main looper; it carries the
     * delayed summary posts and the presenter's update-available message.
     */
    private UpdateHandler handler; // 解决内存泄露

    private LinearLayout rootView;
    private SwitchItem pushSwitch;
    private EntryItem devConfigItem;
    private SimpleItem checkUpdateItem;
    /**
     * Set by setPresenter before onActivityCreated; that method and the update click use it
     * without a null check.
     */
    private SettingPresenter presenter;

    private IntentFilter switchFilter;
    private SwitchStateReceiver switchStateReceiver;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setHasOptionsMenu(true);

        // The host activity handed to UpdateHandler is held only weakly there.
        handler = new UpdateHandler(getActivity());

        initSwitchReceiver();
        initToolbar();
        initIntentFilter();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = (LinearLayout) inflater.inflate(R.layout.setting_fragment, container, false);
        initViews();
        return rootView;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The presenter is already set by setPresenter during the activity's onPageStart. Until this
        // runs, the presenter has no handler and skips showing an available update.
        presenter.setHandler(handler); // 初始化handler
    }

    /**
     * The receiver is registered in onResume and removed in onPause, so switch-state broadcasts
     * sent while the page is paused are missed; the switch then shows only the value read from
     * PushPrefs when the view was built.
     */
    @Override
    public void onResume() {
        super.onResume();

        // 注册本地广播
        LocalBroadcastManager.getInstance(getContext()).registerReceiver(switchStateReceiver, switchFilter);
    }

    @Override
    public void onPause() {
        super.onPause();

        // 解除注册
        LocalBroadcastManager.getInstance(getContext()).unregisterReceiver(switchStateReceiver);
    }

    @Override
    public void setPresenter(@NonNull SettingPresenter presenter) {
        this.presenter = Preconditions.checkNotNull(presenter, "presenter cannot be null!");
    }

    private void initSwitchReceiver() {
        switchStateReceiver = new SwitchStateReceiver();
    }

    private void initViews() {
        // The switch starts from the stored preference, which reads as true when the key has never
        // been written.
        boolean pushEnabled = PushPrefs.isPushEnabled(getContext());

        pushSwitch = (SwitchItem) rootView.findViewById(R.id.push_switch);
        pushSwitch.setSwitchChecked(pushEnabled)
                .setTitle(R.string.setting_push_msg)
                .setOnClickListener(this);

        devConfigItem = (EntryItem) rootView.findViewById(R.id.dev_config);
        devConfigItem.setTitleRes(R.string.setting_check_dev_config)
                .setOnClickListener(this);

        String appVersionString = PackageUtil.getAppVersionString(getContext());
        checkUpdateItem = (SimpleItem) rootView.findViewById(R.id.check_update);
        checkUpdateItem.setTitle(R.string.setting_check_update)
                .setSummary(appVersionString)
                .setOnClickListener(new SafeClickListener(20) {
                    @Override
                    public void onClick(View v) {
                        super.onClick(v);
                        presenter.checkUpdate();

                        new StatisticsManager.EventBuilder()
                                .setEventName("click_settings_update")
                                .setPageName("settings")
                                .addParam("app_source", appSource)
                                .send();
                    }

                    @Override
                    public void onSafeClick(View v) {
                        // 显示开发者配置项
                        devConfigItem.setVisibility(View.VISIBLE);
                    }
                });
    }

    private void initIntentFilter() {
        switchFilter = new IntentFilter();
        switchFilter.addAction(SettingConstants.ACTION_SWITCH_STATE);
    }

    private void initToolbar() {
        // 通用Toolbar
        ActionBarHelper.createBuilder((AppCompatActivity) getActivity())
                .setTitleRes(R.string.setting)
                .build();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.push_switch: {
                // The target state is the opposite of what the switch shows; this code never calls
                // setSwitchChecked itself, which SwitchStateReceiver does when a state broadcast
                // arrives.
                boolean enablePush = !pushSwitch.isSwitchChecked();
                if (NetStatusObserver.getInstance(getContext()).isNetworkAvailable()) { // 网络异常时，不进行取消接收推送消息
                    MallPushReceiver.setPushEnabled(enablePush);
                } else {
                    // Without network the push state is left unchanged and a toast is shown, yet
                    // the statistics event below is still sent with the intended state.
                    showToast(getString(R.string.setting_no_network));
                }

                new StatisticsManager.EventBuilder()
                        .setEventName("click_settings_cont")
                        .setPageName("settings")
                        .addParam("app_source", appSource)
                        .addParam("note_type", String.valueOf(enablePush))
                        .send();
            }
                break;

            /**
             * 开发者配置，采用LinkJumper方式
             */
            case R.id.dev_config:
                LinkJumper.jumpWithSources(getActivity(), "shop://store.example/devconfig", appSource, "settings");
                break;
        }

    }

    @Override
    public void showSummaryDelayed(final String summary, int delay) {
        // Posting even with delay 0 runs the update after the current message, so calls with 0 and
        // 2000 ms show the first text, then replace it two seconds later.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                // The activity may be gone by the time a delayed post runs, so the summary is set
                // only while it is alive.
                if (ActivityUtils.isAlive(getActivity())) {
                    checkUpdateItem.setSummary(summary);
                }
            }
        }, delay);
    }

    @Override
    public void showToast(String text) {
        Toast.makeText(getContext(), text, Toast.LENGTH_SHORT).show();
    }

    /**
     * Inner, non-static class, so it reaches pushSwitch directly and holds the fragment while
     * registered.
     */
    public class SwitchStateReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.getAction().equals(SettingConstants.ACTION_SWITCH_STATE)) {
                // A missing "state" extra unchecks the switch.
                boolean checked = intent.getBooleanExtra("state", false);
                pushSwitch.setSwitchChecked(checked);
            }
        }
    }

    /**
     * 解决Handler内存泄露的问题
     */
    public static class UpdateHandler extends Handler {

        public static final int MSG_UPDATE_AVAILABLE = 0x10001;
        /**
         * Weak, so pending messages do not keep the activity in memory; a cleared or dead
         * reference makes the message a no-op.
         */
        private WeakReference<Activity> activityRef;

        public UpdateHandler(Activity activity) {
            activityRef = new WeakReference<Activity>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            // 防止因为Activity已经被释放，导致空指针异常
            if (activityRef != null) {
                Activity activity = activityRef.get();
                if (ActivityUtils.isAlive(activity)) {
                    switch (msg.what) {
                        // The dialog is shown only when arg1 is 1, which SettingPresenter sets
                        // along with the UpdateInfo in obj; other what codes are ignored.
                        case MSG_UPDATE_AVAILABLE:
                            // 可更新
                            if (msg.arg1 == 1) {
                                UpdateInfo result = (UpdateInfo) msg.obj;
                                UpdateManager.showUpdateDialog(activity, result);
                            }
                            break;
                        default:
                            break;
                    }
                }
            }
        }
    }
}
