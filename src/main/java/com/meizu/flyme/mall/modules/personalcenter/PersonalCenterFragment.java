/*
 * Shows account status in a header row and sends taps on the order, collection, address, settings
 * and feedback rows to other screens. Every row except feedback also sends a statistics event. The
 * presenter drives the header through showAccountInfo, which switches its text, icon and tap
 * handler among three states; header taps call back into the presenter. Account changes reported
 * by the base fragment go to onTokenChanged. The presenter field must be set before
 * onActivityCreated, any header tap or any account change, or those calls throw a
 * NullPointerException.
 */
package com.meizu.flyme.mall.modules.personalcenter;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.meizu.flyme.base.hybrid.link.LinkJumper;
import com.meizu.flyme.base.image.PicassoImageLoader;
import com.meizu.flyme.base.annotation.Preconditions;
import com.meizu.flyme.base.rx.support.RxFragment;
import com.meizu.flyme.base.statistics.StatisticsManager;
import com.meizu.flyme.mall.MallApplication;
import com.meizu.flyme.mall.R;
import com.meizu.flyme.mall.account.mall.MallAccountInfo;
import com.meizu.flyme.mall.modules.collection.CollectionActivity;
import com.meizu.flyme.mall.modules.order.list.OrdersActivity;
import com.meizu.flyme.mall.modules.personalcenter.component.view.EntryItem;
import com.meizu.flyme.mall.modules.setting.SettingActivity;
import com.meizu.flyme.mall.modules.userAddress.manager.AddressManagerActivity;
import com.meizu.flyme.mall.util.ActionBarHelper;
import com.meizu.flyme.mall.util.FlymeVersion;
import com.squareup.picasso.Callback;

import flyme.support.v7.app.AppCompatActivity;

/**
 * Personal center screen: an account header plus entry rows. The presenter is not built here; it
 * arrives through setPresenter.
 */
public class PersonalCenterFragment extends RxFragment implements View.OnClickListener, PersonalCenterContract.View2 {

    public static final String TAG = "PersonalCenterFragment";

    /**
     * The root inflated in onCreateView; initViews looks up every entry row inside it, so it must
     * be assigned first.
     */
    private LinearLayout container;
    private EntryItem ordersItem;
    private EntryItem collectionsItem;
    private EntryItem settingItem;
    private EntryItem addressItem;
    private EntryItem feedbackItem;
    /**
     * The header row; each showAccountInfo call replaces its title, avatar and click handler.
     */
    private EntryItem messageItem;

    private PersonalCenterPresenter presenter;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Needed so that onOptionsItemSelected receives the home (up) button press.
        setHasOptionsMenu(true);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager attaches the returned view. The cast
        // assumes the layout root is a LinearLayout.
        this.container = (LinearLayout) inflater.inflate(R.layout.personal_center_fragment, container, false);
        initViews();
        return this.container;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        initActionBar();
        // Relies on setPresenter having set the presenter. It shows the stored account state and
        // refreshes when logged in.
        presenter.onRefreshDone();
    }

    private void initViews() {
        messageItem = (EntryItem) container.findViewById(R.id.personal_message);
        // The header starts in the not-logged-in look with no click handler; showAccountInfo sets
        // one later.
        messageItem.setIconRes(R.drawable.account_not_login).setTitleRes(R.string.not_logined)
                .setDividerVisible(false);
        ordersItem = (EntryItem) container.findViewById(R.id.orders);
        // The setters chain by returning the item. Only this row and the header call
        // setDividerVisible(false).
        ordersItem.setIconRes(R.drawable.ic_percenal_center_orders)
                .setTitle(getString(R.string.personal_center_my_order)).setDividerVisible(false)
                .setOnClickListener(this);
        collectionsItem = (EntryItem) container.findViewById(R.id.collections);
        collectionsItem.setIconRes(R.drawable.ic_percenal_center_collections)
                .setTitle(getString(R.string.collection)).setOnClickListener(this);
        addressItem = (EntryItem) container.findViewById(R.id.receipt_address);
        addressItem.setIconRes(R.drawable.ic_percenal_center_address)
                .setTitle(getString(R.string.shipping_address)).setOnClickListener(this);
        feedbackItem = (EntryItem) container.findViewById(R.id.feedback);
        feedbackItem.setIconRes(R.drawable.ic_percenal_center_feedback)
                .setTitle(getString(R.string.feedback)).setOnClickListener(this);
        settingItem = (EntryItem) container.findViewById(R.id.setting);
        settingItem.setIconRes(R.drawable.ic_percenal_center_setting)
                .setTitle(getString(R.string.setting)).setOnClickListener(this);
    }

    @Override
    public void setPresenter(@NonNull PersonalCenterPresenter presenter) {
        this.presenter = Preconditions.checkNotNull(presenter, "presenter cannot be null!");
    }

    @Override
    public void onClick(View view) {

        // Each case opens a screen with the app source and the page name "user", then sends a
        // click event named for that screen. Ids not listed do nothing.
        switch (view.getId()) {
            case R.id.orders:
                LinkJumper.jumpToIntent(getActivity(), OrdersActivity.createIntent(appSource, "user"));
                new StatisticsManager.EventBuilder()
                        .setEventName("click_order-list")
                        .setPageName("user")
                        .addParam("app_source", appSource)
                        .send();
                break;
            case R.id.collections:
                LinkJumper.jumpToIntent(getActivity(), CollectionActivity.createIntent(appSource, "user"));
                new StatisticsManager.EventBuilder()
                        .setEventName("click_fav-list")
                        .setPageName("user")
                        .addParam("app_source", appSource)
                        .send();
                break;
            case R.id.receipt_address:
                LinkJumper.jumpToIntent(getActivity(), AddressManagerActivity.createNormalIntent(appSource, "user"));
                new StatisticsManager.EventBuilder()
                        .setEventName("click_address-list")
                        .setPageName("user")
                        .addParam("app_source", appSource)
                        .send();
                break;
            case R.id.setting:
                LinkJumper.jumpToIntent(getActivity(), SettingActivity.createIntent(appSource, "user"));
                new StatisticsManager.EventBuilder()
                        .setEventName("click_settings")
                        .setPageName("user")
                        .addParam("app_source", appSource)
                        .send();

                break;

            case R.id.feedback:
                // Opens the survey deep link with the same sources and sends no statistics event.
                LinkJumper.jumpWithSources(getActivity(), PersonalCenterUrls.SURVEY_URL, appSource, "user");
                break;
            default:
                break;
        }
    }

    @Override
    public void showAccountInfo(boolean isUserLogin, final MallAccountInfo info) {
        // There are three states. With info, the header shows the profile and opens the system
        // account screen on tap. Logged in without info, it shows a loading title and retries
        // refreshUserInfo(true) on tap. Logged out, it shows the not-logged-in title and calls
        // fetchUserInfo on tap.
        if (info != null) {
            // Falls back to the uid as text when the nickname is empty; for example, uid 42 with
            // an empty nickname shows "42".
            messageItem.setTitle(TextUtils.isEmpty(info.getNickname()) ? "" + info.getUid() : info.getNickname());
            // The default account icon serves as the placeholder, and the empty callback ignores
            // the load result.
            PicassoImageLoader.loadUrlWithCallback(getActivity(), messageItem.getImageView(),
                    Integer.MIN_VALUE, Integer.MIN_VALUE,
                    info.getAvatar(), R.drawable.account_not_login, new Callback.EmptyCallback());
            messageItem.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Uses the older account action when IS_FLYME_OS_4 is set and the account
                    // center action otherwise.
                    Intent intent = new Intent(FlymeVersion.IS_FLYME_OS_4 ? AccountActions.MEIZU_ACCOUNT_ACTION : AccountActions.ACCOUNT_CENTER_ACTION);
                    // The activity starts only when something resolves the intent, which avoids
                    // ActivityNotFoundException. The click event is sent either way.
                    if (intent.resolveActivity(MallApplication.getAppContext().getPackageManager()) != null) {
                        startActivity(intent);
                    }
                    new StatisticsManager.EventBuilder()
                            .setEventName("click_user_message")
                            .setPageName("user")
                            .addParam("app_source", appSource)
                            .send();
                }
            });
        } else {
            if (isUserLogin) {
                // Logged in but with no stored info: a tap asks for a refresh, which redraws the
                // header when data arrives.
                messageItem.setTitleRes(R.string.loading_account_info)
                        .setIconRes(R.drawable.account_not_login);
                messageItem.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        presenter.refreshUserInfo(true);
                    }
                });
            } else {
                messageItem.setTitleRes(R.string.not_logined)
                        .setIconRes(R.drawable.account_not_login);
                messageItem.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        presenter.fetchUserInfo();
                    }
                });
            }

        }

    }

    @Override
    public void onAccountChanged(String newAccount) {
        // Passes account changes from the base fragment to the presenter, which compares them with
        // its stored account name.
        super.onAccountChanged(newAccount);
        presenter.onTokenChanged(newAccount);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean isDone;
        // Home is the up arrow enabled in initActionBar and closes the activity; other items get
        // the default handling.
        if (item.getItemId() == android.R.id.home) {
            isDone = true;
            getActivity().finish();
        } else {
            isDone = super.onOptionsItemSelected(item);
        }
        return isDone;
    }

    private void initActionBar() {
        // Casts the host to AppCompatActivity, so this fragment only works in such an activity. It
        // runs from onActivityCreated, once the activity exists.
        ActionBarHelper.createBuilder((AppCompatActivity) getActivity())
                .setHomeAsUpEnabled(true)
                .setShowTitleEnabled(true)
                .setShowCustomEnabled(false)
                .setTitleRes(R.string.personal_center_title)
                .build();
    }
}
