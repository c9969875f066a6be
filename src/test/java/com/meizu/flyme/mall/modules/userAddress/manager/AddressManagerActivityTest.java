/*
 * Robolectric tests for the address list, fed by two saved addresses for uid 10001 in the server
 * store. The first test uses the normal list to show and delete rows. The second goes through
 * AddressLauncher in select mode and passes the list's result back to its host by hand, so the
 * callback fires. row() is public and static because the update form's tests reuse it to find a
 * row and its edit button.
 */
package com.meizu.flyme.mall.modules.userAddress.manager;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.meizu.flyme.mall.R;
import com.meizu.flyme.mall.TestShop;
import com.meizu.flyme.mall.modules.area.data.AreaDataFactory;
import com.meizu.flyme.mall.modules.home.HomeActivity;
import com.meizu.flyme.mall.modules.userAddress.data.AddressManagerBean;
import com.meizu.flyme.mall.modules.userAddress.data.listener.AddressCallback;
import com.meizu.flyme.mall.modules.userAddress.data.listener.AddressLauncher;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import flyme.support.v7.widget.RecyclerView;

@RunWith(RobolectricTestRunner.class)
public class AddressManagerActivityTest {

    @Rule
    public final TestShop.Server server = new TestShop.Server();
    /**
     * The server store's own array, so a test reads the server side of a delete or a default
     * change straight from it.
     */
    private JSONArray addresses;

    @Before
    public void startServer() throws Exception {
        TestShop.signIn();
        addresses = server.store().userByUid(10001).list("addresses");
        // Address 1 is the default (is_default 1) and address 2 is not, which decides where the
        // "默认" label appears.
        addresses.add(JSONObject.parseObject("{\"id\":1,\"name\":\"林小梅\",\"phone\":\"13800000001\",\"province_id\":19,"
                + "\"city_id\":1601,\"county_id\":3633,\"town_id\":63301,\"address\":\"广东省珠海市香洲区拱北街道\","
                + "\"detail_address\":\"迎宾南路 1 号\",\"is_default\":1,\"is_enable\":1}"));
        addresses.add(JSONObject.parseObject("{\"id\":2,\"name\":\"林大海\",\"phone\":\"13800000002\",\"province_id\":2,"
                + "\"city_id\":2801,\"county_id\":2802,\"town_id\":0,\"address\":\"北京市北京市海淀区\","
                + "\"detail_address\":\"中关村大街 2 号\",\"is_default\":0,\"is_enable\":1}"));
    }

    /**
     * Returns null until the list exists and the holder at that position is bound, which lets
     * waitFor poll it.
     */
    public static View row(Activity activity, int position) {
        RecyclerView list = activity.findViewById(R.id.base_recyclerview);
        RecyclerView.ViewHolder holder = list == null ? null : list.findViewHolderForAdapterPosition(position);
        return holder == null ? null : holder.itemView;
    }

    @Test
    public void listsTheAddressesAndDeletesOne() {
        Activity activity = Robolectric.buildActivity(AddressManagerActivity.class,
                AddressManagerActivity.createNormalIntent("test", "personal-center")).setup().get();
        // Row 1 being bound means both addresses have loaded.
        TestShop.waitFor(() -> row(activity, 1) != null);
        // Phones appear masked as 138****0001, and "默认" appears only in the default row.
        assertEquals("[林小梅, 138****0001, 默认, 广东省珠海市香洲区拱北街道迎宾南路 1 号, 编辑, 删除, "
                + "林大海, 138****0002, 北京市北京市海淀区中关村大街 2 号, 编辑, 删除]",
                TestShop.texts(activity.findViewById(R.id.base_recyclerview)).toString());

        row(activity, 0).findViewById(R.id.address_item_delete).performClick();
        // The delete confirmation is a list dialog inside appcompat's custom frame. Clicking item
        // 0 confirms.
        ViewGroup custom = ShadowDialog.getLatestDialog().findViewById(android.support.v7.appcompat.R.id.custom);
        ((ListView) custom.getChildAt(0)).performItemClick(null, 0, 0);

        // Waits until row 1 is gone, meaning the list reloaded with one address.
        TestShop.waitFor(() -> row(activity, 1) == null);
        // Only address 2 is left on the server, and it has been made the default.
        assertEquals(2L, addresses.getJSONObject(0).getLongValue("id"));
        assertEquals(1, addresses.getJSONObject(0).getIntValue("is_default"));
        assertEquals("[林大海, 138****0002, 默认, 北京市北京市海淀区中关村大街 2 号, 编辑, 删除]",
                TestShop.texts(activity.findViewById(R.id.base_recyclerview)).toString());
    }

    @Test
    public void submitOrderPicksAnAddressInTheSelectMode() {
        Activity host = Robolectric.buildActivity(HomeActivity.class).setup().get();
        AddressManagerBean[] picked = new AddressManagerBean[1];
        // The launcher starts the list for a result from the host. The callback only stores the
        // chosen address.
        new AddressLauncher("test", "submit-order").startAddressManager(host, 1, new AddressCallback() {
            @Override
            public void onAddressSelected(AddressManagerBean address) {
                picked[0] = address;
            }

            @Override
            public void onCancel() {
            }

            @Override
            public void onError(String message) {
            }
        });
        // Robolectric does not start the activity it records, so the test builds the list from a
        // copy of the captured intent.
        Intent request = shadowOf(host).getNextStartedActivityForResult().intent;
        Activity activity = Robolectric.buildActivity(AddressManagerActivity.class, new Intent(request)).setup().get();
        TestShop.waitFor(() -> row(activity, 1) != null);
        // In select mode the default row, row 0, shows the checked mark.
        assertEquals(View.VISIBLE, row(activity, 0).findViewById(R.id.address_is_checked).getVisibility());

        // Tapping row 1 sets the list's result.
        row(activity, 1).findViewById(R.id.touch_area).performClick();
        // The list's result is sent to the host by hand, so the launcher's callback receives
        // address 2.
        shadowOf(host).receiveResult(request, shadowOf(activity).getResultCode(), shadowOf(activity).getResultIntent());
        assertEquals("林大海", picked[0].getName());
        // The choice is also saved as the area repository's custom address.
        assertEquals(2L, AreaDataFactory.createAreaRepository().getCustomAddress().addressId);
    }
}
