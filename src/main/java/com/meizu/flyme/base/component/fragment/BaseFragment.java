/*
 * Base fragment that reads app and funnel sources from its arguments. While resumed, it listens
 * for network and account changes through listeners that are added in onResume and removed in
 * onPause. It reports visibility to the user by combining the resumed state with the user-visible
 * hint. It joins a back-press chain by registering with a parent BaseFragment, or with the host
 * BaseActivity when it has no parent. Errors appear as a message dialog when the network is up,
 * and as a network-settings dialog otherwise.
 */
package com.meizu.flyme.base.component.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.provider.Settings;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;

import com.meizu.flyme.base.component.activity.BaseActivity;
import com.meizu.flyme.base.component.callback.StatusCallback;
import com.meizu.flyme.base.observers.account.AccountChangeObserver;
import com.meizu.flyme.base.observers.account.AccountListener;
import com.meizu.flyme.base.observers.network.NetStatusObserver;
import com.meizu.flyme.base.observers.network.NetworkListener;
import com.meizu.flyme.mall.R;
import com.meizu.flyme.mall.util.ActivityHelper;
import com.meizu.flyme.mall.util.DialogUtil;

import flyme.support.v7.app.AlertDialog;

public class BaseFragment extends Fragment
        implements StatusCallback,
        BaseActivity.BackPressListener {
    protected String appSource;
    protected String funnelSource;
    /**
     * Created once in onCreate, so the same instance is added in onResume and removed in onPause.
     */
    private NetworkListener netStatusListener;
    private AccountListener accountListener;

    /**
     * Holds the network-settings dialog from showNoNetwork. onNetworkChanged dismisses it when
     * connectivity returns.
     */
    protected AlertDialog loadingDialog;

    /**
     * Set by a child BaseFragment from its onActivityCreated. There is a single slot, so the last
     * child to register wins.
     */
    private BaseActivity.BackPressListener backPressListener;

    protected void setBackPressListener(BaseActivity.BackPressListener listener) {
        this.backPressListener = listener;
    }

    /**
     * The keys match those BaseActivity.getSavedInstanceState puts. With no arguments, both fields
     * stay null.
     */
    private void readSources(){
        final Bundle args = getArguments();
        if(args != null){
            appSource = args.getString("app_source");
            funnelSource = args.getString("funnel_source");
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        netStatusListener = new NetworkListener() {
            @Override
            public void onNetworkAvailableChanged(boolean available) {
                onNetworkChanged(available);
            }
        };
        accountListener = new AccountListener() {
            @Override
            public void onAccountNameChanged(String accountName) {
                onAccountChanged(accountName);
            }
        };
        //应用来源
        readSources();
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Subclasses can override shouldAttachObserver to pass false here.
        ActivityHelper.attachObserver(getActivity(), shouldAttachObserver());

        // A nested fragment registers with its parent only if that parent is a BaseFragment. A
        // parent of any other type means it registers nowhere.
        Fragment parentFragment = getParentFragment();
        if (parentFragment != null) {
            if (parentFragment instanceof BaseFragment) {
                ((BaseFragment) parentFragment).setBackPressListener(this);
            }
        } else {
            FragmentActivity activity = getActivity();
            if (activity instanceof BaseActivity) {
                ((BaseActivity) activity).setBackPressListener(this);
            }
        }
    }

    protected boolean shouldAttachObserver() {
        return true;
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Changes only while resumed; otherwise onResume and onPause report visibility. For
        // example, a resumed pager page that becomes current gets onUserVisibleChanged(true).
        if (isResumed()) {
            onUserVisibleChanged(isVisibleToUser);
        }
    }

    /**
     * Called when the fragment comes into the user's view (resumed and, in a pager, the current
     * page) and when it leaves it.
     */
    public void onUserVisibleChanged(boolean visible) {
    }

    @Override
    public void onResume() {
        super.onResume();
        if (getUserVisibleHint()) {
            onUserVisibleChanged(true);
        }
        NetStatusObserver.getInstance(getActivity())
                .addListener(netStatusListener);
        AccountChangeObserver.getInstance(getActivity())
                .addListener(accountListener);
    }

    @Override
    public void onPause() {
        // Visibility is reported and listeners removed before super.onPause, while the activity is
        // still available.
        if (getUserVisibleHint()) {
            onUserVisibleChanged(false);
        }
        NetStatusObserver.getInstance(getActivity())
                .removeListener(netStatusListener);
        AccountChangeObserver.getInstance(getActivity())
                .removeListener(accountListener);
        super.onPause();
    }

    public void onNetworkChanged(boolean available) {
        if (available) {
            if(loadingDialog != null){
                loadingDialog.dismiss();
            }
        }
    }

    public void onAccountChanged(String displayName) {
    }

    public void openSettings() {
        startActivity(new Intent(Settings.ACTION_SETTINGS));
    }


    @Override
    public boolean consumeBackPress() {
        // Child or registered listener first, then this fragment's own fallback.
        boolean consumed = backPressListener != null && backPressListener.consumeBackPress();
        if(!consumed){
            consumed = onBackPressedFallback();
        }
        return consumed;
    }

    /**
     * Defaults to false, so the activity goes on to the router and then to the default back
     * handling.
     */
    public boolean onBackPressedFallback() {
        return false;
    }



    @Override
    public void showNetworkError() {
        showError(getString(R.string.network_error));
    }

    @Override
    public void showError(String reason) {
        // The network state at call time chooses the dialog. With no network, the reason string is
        // not shown.
        if( NetStatusObserver.getInstance(getActivity()).isNetworkAvailable()) {
            DialogUtil.showMessageDialog(getActivity(), reason);
        }else {
            showNoNetwork();
        }
    }

    public void showNoNetwork() {
        // The dialog is created once and reused on later calls.
        if (loadingDialog == null) {
            loadingDialog = DialogUtil.createNetworkSettingsDialog(getActivity());
        }
        loadingDialog.show();
    }

}
