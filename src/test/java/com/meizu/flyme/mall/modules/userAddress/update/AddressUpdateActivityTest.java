/*
 * Robolectric tests for the address form, driven through its text fields, the area picker's result
 * and the save menu item. The form writes to the server store, read back through the addresses
 * array. open() waits for the layout and save() waits for the save item to be enabled, so the
 * helpers must run in that order. openFromList reaches the edit form the way the list does, by its
 * edit button.
 */
package com.meizu.flyme.mall.modules.userAddress.update;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.text.SpannableString;
import android.view.ViewGroup;
import android.widget.ListView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.serializer.SerializerFeature;
import com.meizu.flyme.mall.R;
import com.meizu.flyme.mall.TestShop;
import com.meizu.flyme.mall.modules.area.select.AreaSelectActivityTest;
import com.meizu.flyme.mall.modules.userAddress.manager.AddressManagerActivity;
import com.meizu.flyme.mall.modules.userAddress.manager.AddressManagerActivityTest;
import com.meizu.textinputlayout.TextInputLayout;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;


@RunWith(RobolectricTestRunner.class)
public class AddressUpdateActivityTest {

    @Rule
    public final TestShop.Server server = new TestShop.Server();
    /**
     * The signed-in user's address array in the server store. It starts empty, and each test seeds
     * it or reads what the form wrote.
     */
    private JSONArray addresses;

    @Before
    public void startServer() throws Exception {
        TestShop.signIn();
        addresses = server.store().userByUid(10001).list("addresses");
    }

    /**
     * setup() runs the activity to resumed. The wait covers a layout that is not ready right after
     * setup.
     */
    private static Activity open(Intent intent) {
        Activity activity = Robolectric.buildActivity(AddressUpdateActivity.class, intent).setup().get();
        TestShop.waitFor(() -> activity.findViewById(R.id.address_update_name) != null);
        return activity;
    }

    /**
     * Sets the EditText inside the TextInputLayout with the given id. The form's filters and
     * checks run on that text.
     */
    private static void type(Activity activity, int field, String text) {
        ((TextInputLayout) activity.findViewById(field)).getEditText().setText(text);
    }

    /**
     * The save item is enabled only while the form passes its checks: clearing the name disables
     * it again. So clicking it waits for that first.
     */
    private static void save(Activity activity) {
        TestShop.waitFor(() -> shadowOf(activity).getOptionsMenu().findItem(R.id.save).isEnabled());
        shadowOf(activity).clickMenuItem(R.id.save);
    }

    /** Fills in a new address with an area picked in the area picker, and saves it. */
    private static Activity saveNewAddress() {
        // Fills every field and then the area, which comes back from the picker as RESULT_OK for
        // four levels down to 拱北街道.
        Activity activity = open(AddressUpdateActivity.createAddIntent(true, "test", "address-list"));
        type(activity, R.id.address_update_name, "林小梅");
        type(activity, R.id.address_update_number, "13800000001");
        type(activity, R.id.address_update_address, "迎宾南路 1 号");
        activity.findViewById(R.id.address_select_area).performClick();
        ShadowActivity.IntentForResult picker = shadowOf(activity).getNextStartedActivityForResult();
        Intent area = AreaSelectActivityTest.pick(new Intent(picker.intent), "广东省", "珠海市", "香洲区", "拱北街道");
        shadowOf(activity).receiveResult(picker.intent, Activity.RESULT_OK, area);
        save(activity);
        return activity;
    }

    @Test
    public void addsAnAddressWithAPickedArea() {
        Activity activity = saveNewAddress();

        // The form finishes once the server has accepted the address.
        TestShop.waitFor(activity::isFinishing);
        // The detail "迎宾南路 1 号" was saved as "迎宾南路1号", with its spaces removed. The server gave id
        // 1, and sorting the keys makes the string comparison stable.
        assertEquals("[{\"address\":\"广东省珠海市香洲区拱北街道\",\"city_id\":1601,\"county_id\":3633,"
                + "\"detail_address\":\"迎宾南路1号\",\"id\":1,\"is_default\":1,\"is_enable\":1,\"name\":\"林小梅\","
                + "\"phone\":\"13800000001\",\"province_id\":19,\"town_id\":63301}]",
                JSON.toJSONString(addresses, SerializerFeature.MapSortField));
    }

    /** Opens the form for the first address from the list's edit button, as the list does. */
    private static Activity openFromList() {
        Activity list = Robolectric.buildActivity(AddressManagerActivity.class,
                AddressManagerActivity.createNormalIntent("test", "personal-center")).setup().get();
        TestShop.waitFor(() -> AddressManagerActivityTest.row(list, 0) != null);
        // The edit button starts the form with a plain intent, which is opened here as the form.
        AddressManagerActivityTest.row(list, 0).findViewById(R.id.address_item_edit).performClick();
        Activity activity = open(shadowOf(list).getNextStartedActivity());
        // The address loads after setup, so the test waits for the name field to be filled.
        TestShop.waitFor(() -> field(activity, R.id.address_update_name).length() > 0);
        return activity;
    }

    private static String field(Activity activity, int field) {
        return ((TextInputLayout) activity.findViewById(field)).getEditText().getText().toString();
    }

    @Test
    public void editsAndDeletesAnAddress() {
        addresses.add(JSONObject.parseObject("{\"id\":1,\"name\":\"林小梅\",\"phone\":\"13800000001\",\"province_id\":19,"
                + "\"city_id\":1601,\"county_id\":3633,\"town_id\":63301,\"address\":\"广东省珠海市香洲区拱北街道\","
                + "\"detail_address\":\"迎宾南路1号\",\"is_default\":1,\"is_enable\":1}"));
        Activity activity = openFromList();
        // The area field shows the stored address text.
        assertEquals("广东省珠海市香洲区拱北街道", field(activity, R.id.address_select_area));
        type(activity, R.id.address_update_name, "林大海");
        save(activity);
        TestShop.waitFor(activity::isFinishing);
        // Only the name changed, and the detail is kept as stored.
        assertEquals("林大海", addresses.getJSONObject(0).getString("name"));
        assertEquals("迎宾南路1号", addresses.getJSONObject(0).getString("detail_address"));

        Activity again = openFromList();
        again.findViewById(R.id.delete_address).performClick();
        // The delete confirmation is a list dialog as on the list screen. Item 0 confirms.
        ViewGroup custom = ShadowDialog.getLatestDialog().findViewById(android.support.v7.appcompat.R.id.custom);
        ((ListView) custom.getChildAt(0)).performItemClick(null, 0, 0);
        TestShop.waitFor(again::isFinishing);
        assertTrue(addresses.isEmpty());
    }

    @Test
    public void pastedStyledTextIsFilteredLikeTypedText() {
        Activity activity = open(AddressUpdateActivity.createAddIntent(true, "test", "address-list"));
        ((TextInputLayout) activity.findViewById(R.id.address_update_number)).getEditText()
                .setText(new SpannableString("138 0000 0001"));
        assertEquals("13800000001", field(activity, R.id.address_update_number));
    }

    @Test
    public void anEmptyNameIsRefusedWithItsMessage() {
        Activity activity = open(AddressUpdateActivity.createAddIntent(true, "test", "address-list"));
        type(activity, R.id.address_update_number, "13800000001");
        type(activity, R.id.address_update_address, "迎宾南路1号");
        type(activity, R.id.address_update_name, "林小梅");
        // The name is first filled and then cleared, so the check sees a change to empty.
        type(activity, R.id.address_update_name, "");

        TestShop.waitFor(() -> !shadowOf(activity).getOptionsMenu().findItem(R.id.save).isEnabled());
        // The error text shows inside the name field's layout.
        assertTrue(TestShop.texts(activity.findViewById(R.id.address_update_name)).contains("请填写收货人"));
    }

    @Test
    public void anAreaTheServerDoesNotServeIsRefusedWithItsMessage() {
        JSONArray areas = server.store().seed("config").getJSONObject("files")
                .getJSONObject("store_address.zip").getJSONArray("store_address.json");
        // Removes town 63301 (拱北街道) from the area file the server serves, so saving the same pick
        // is refused.
        areas.removeIf(area -> ((JSONObject) area).getIntValue("areaId") == 63301);
        Activity activity = saveNewAddress();

        // The refusal shows in the area field, nothing is stored, and the form stays open.
        TestShop.waitFor(() -> TestShop.texts(activity.findViewById(R.id.address_select_area)).contains("所选地区无效，请重新选择"));
        assertTrue(addresses.isEmpty());
        assertTrue(!activity.isFinishing());
    }
}
