/*
 * Opens the address manager or the address edit screen for a result and turns the returned Intent
 * into AddressCallback calls. Each start method builds an Intent that carries the user id and
 * token given at construction, then passes it to launchForResult. launchForResult registers a
 * ResultCallback through the ActivityResultHandler base class. On RESULT_OK, the JSON under the
 * "address" extra is parsed, saved as a custom address in the area repository, and passed to the
 * callback. Cancellation maps to onCancel, and any other result code maps to onError.
 */
package com.meizu.flyme.mall.modules.userAddress.data.listener;

import android.app.Activity;
import android.content.Intent;

import com.meizu.flyme.base.activityresult.ActivityResultHandler;
import com.meizu.flyme.mall.modules.area.data.AreaDataFactory;
import com.meizu.flyme.mall.modules.area.data.CachedAreaRepository;
import com.meizu.flyme.mall.modules.area.data.bean.CustomAddressBean;
import com.meizu.flyme.mall.modules.userAddress.data.AddressManagerBean;
import com.meizu.flyme.mall.modules.userAddress.manager.AddressManagerActivity;
import com.meizu.flyme.mall.modules.userAddress.update.AddressUpdateActivity;
import com.meizu.flyme.mall.util.JsonUtil;

public class AddressLauncher extends ActivityResultHandler {

    private CachedAreaRepository areaManager;
    private String userId;
    private String token;

    public AddressLauncher(String userId, String token) {
        this.userId = userId;
        this.token = token;
        // The area repository comes from the factory, so launches use it only to store the
        // addresses they return.
        areaManager = AreaDataFactory.createAreaRepository();
    }

    public void startAddressManager(final Activity activity, long selectedId, final AddressCallback callback) {

        Intent intent = AddressManagerActivity.createSelectIntent(selectedId, this.userId, this.token);
        launchForResult(activity, intent, callback);
    }

    public void startAddressUpdate(final Activity activity, AddressManagerBean address, AddressCallback callback) {

        // The update path and the editor path build the same Intent, both with the boolean
        // argument set to false.
        Intent intent = null;
        intent = AddressUpdateActivity.createIntent(address, false, this.userId, this.token);
        launchForResult(activity, intent, callback);
    }

    public void startAddressEditor(final Activity activity, AddressManagerBean address, AddressCallback callback) {

        Intent intent = null;
        intent = AddressUpdateActivity.createIntent(address, false, this.userId, this.token);
        launchForResult(activity, intent, callback);
    }

    public void launchForResult(Activity activity, Intent intent, final AddressCallback callback) {
        startForResult(activity, intent, new ResultCallback() {
            @Override
            public boolean onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
                switch (resultCode) {
                    case Activity.RESULT_OK:
                        if (callback != null) {
                            // When there is no data Intent, a null string goes to the JSON parser
                            // as is.
                            String result = data != null ? data.getStringExtra("address") : null;
                            AddressManagerBean address = JsonUtil.parseObject(result, AddressManagerBean.class);
                            // The parsed address is saved to the area repository before the
                            // callback runs.
                            areaManager.saveCustomAddress(CustomAddressBean.createFromAddressManagerBean(address));
                            callback.onAddressSelected(address);
                        }
                        break;

                    case Activity.RESULT_CANCELED:
                        if (callback != null) {
                            callback.onCancel();
                        }
                        break;

                    // Any result code other than OK or CANCELED is reported as text. For example,
                    // result code 2 becomes "onActivityResult error 2".
                    default:
                        if (callback != null) {
                            callback.onError("onActivityResult error " + resultCode);
                        }
                        break;
                }
                // Returning true marks the result as handled, whatever the result code.
                return true;
            }
        });
    }

    @Override
    public int getRequestCode() {
        // Every launch from this handler uses request code 1003, whichever start method made it.
        return 1003;
    }

    @Override
    public void onFinished() {
        super.onFinished();
    }
}
