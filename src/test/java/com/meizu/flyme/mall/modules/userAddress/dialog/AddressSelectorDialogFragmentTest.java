/*
 * Robolectric tests for the address bottom sheet as goods detail shows it: a signed-in user with
 * one saved address, and a HomeActivity that hosts the sheet. Picking a saved row, or an area from
 * the area picker, reaches the listener through the picked array and is checked against the area
 * repository or the picked bean.
 */
package com.meizu.flyme.mall.modules.userAddress.dialog;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.alibaba.fastjson.JSONObject;
import com.meizu.flyme.mall.R;
import com.meizu.flyme.mall.TestShop;
import com.meizu.flyme.mall.modules.area.data.AreaDataFactory;
import com.meizu.flyme.mall.modules.area.select.AreaSelectActivityTest;
import com.meizu.flyme.mall.modules.home.HomeActivity;
import com.meizu.flyme.mall.modules.userAddress.data.AddressManagerBean;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import flyme.support.v7.widget.RecyclerView;

@RunWith(RobolectricTestRunner.class)
public class AddressSelectorDialogFragmentTest {

    @Rule
    public final TestShop.Server server = new TestShop.Server();
    private HomeActivity host;
    private AddressSelectorDialogFragment sheet;
    /**
     * A one-element array, so the listener lambda can store the chosen address where the tests
     * read it.
     */
    private final AddressManagerBean[] picked = new AddressManagerBean[1];

    @Before
    public void showTheSheet() throws Exception {
        TestShop.signIn();
        // One saved default address for uid 10001, held in the server store the sheet loads from.
        server.store().userByUid(10001).list("addresses").add(JSONObject.parseObject("{\"id\":1,\"name\":\"林小梅\","
                + "\"phone\":\"13800000001\",\"province_id\":2,\"city_id\":2801,\"county_id\":2802,\"town_id\":0,"
                + "\"address\":\"北京市北京市海淀区\",\"detail_address\":\"中关村大街 2 号\",\"is_default\":1,\"is_enable\":1}"));
        host = Robolectric.buildActivity(HomeActivity.class).setup().get();
        // as goods detail opens it for its delivery address
        sheet = new AddressSelectorDialogFragment();
        sheet.showForAddress(host.getSupportFragmentManager(), 1);
        // The listener is set after showForAddress but before the dialog appears, which the wait
        // below then allows.
        sheet.setOnAddressSelectedListener(address -> picked[0] = address);
        TestShop.waitFor(() -> sheet.getDialog() != null);
    }

    @Test
    public void picksASavedAddressAndKeepsItAsTheDeliveryAddress() {
        RecyclerView list = sheet.getDialog().findViewById(R.id.base_recyclerview);
        TestShop.waitFor(() -> list.getChildCount() == 1);
        // The single saved row is tapped, and the result reaches both the listener and the area
        // repository's custom address (id 1).
        AreaSelectActivityTest.tap(list, list.getChildAt(0));

        assertEquals("林小梅", picked[0].getName());
        assertEquals(1L, AreaDataFactory.createAreaRepository().getCustomAddress().addressId);
    }

    @Test
    public void picksAnotherArea() {
        // The bottom button starts the area picker for a result, and the host captures the request
        // intent.
        sheet.getDialog().findViewById(R.id.bottom_btn).performClick();
        Intent request = shadowOf(host).getNextStartedActivityForResult().intent;
        // Builds the picker's answer for 广东省/广州市/天河区 from a copy of the request, and hands it back
        // as RESULT_OK so the sheet turns it into the picked address.
        Intent area = AreaSelectActivityTest.pick(new Intent(request), "广东省", "广州市", "天河区");
        shadowOf(host).receiveResult(request, Activity.RESULT_OK, area);

        assertEquals("广东省广州市天河区", picked[0].getAddress());
        // 3639 is the county id the area data gives 天河区.
        assertEquals(3639, picked[0].getCountyId());
    }
}
