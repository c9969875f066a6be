/*
 * Tests the area picker against the deployed areas and the server. pick taps one named area per
 * level, as touch events at the row's centre, until the picker finishes with a result. Before
 * looking for the next name, it waits for the tapped level's areas to be listed. chain then
 * flattens the returned area chain into its names and the last area's id.
 */
package com.meizu.flyme.mall.modules.area.select;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.meizu.flyme.mall.R;
import com.meizu.flyme.mall.TestShop;
import com.meizu.flyme.mall.modules.area.data.bean.AreaNodeBean;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import flyme.support.v7.widget.RecyclerView;

@RunWith(RobolectricTestRunner.class)
public class AreaSelectActivityTest {

    @Rule
    public final TestShop.Server server = new TestShop.Server();

    /** Picks the areas by name, level by level, as a user taps them; returns the picker's result. */
    public static Intent pick(Intent intent, String... names) {
        Activity activity = Robolectric.buildActivity(AreaSelectActivity.class, intent).setup().get();
        RecyclerView list = activity.findViewById(R.id.base_recyclerview);
        for (String name : names) {
            // A one-element array, so the lambda can store the found row.
            View[] row = new View[1];
            TestShop.waitFor(() -> (row[0] = find(list, name)) != null);
            // A level may hold the same name as the one above it: the next name is looked for only
            // once the tapped level's areas are listed.
            boolean[] listed = new boolean[1];
            // Any adapter change after the tap marks the next level as listed. A new observer and
            // flag are added for each name.
            list.getAdapter().registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
                @Override
                public void onChanged() {
                    listed[0] = true;
                }
            });
            tap(list, row[0]);
            // Tapping the last level finishes the activity instead of listing another level.
            TestShop.waitFor(() -> listed[0] || activity.isFinishing());
        }
        TestShop.waitFor(activity::isFinishing);
        // The picker must finish with RESULT_OK, and its result intent carries the picked area.
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        return shadowOf(activity).getResultIntent();
    }

    /** Taps a row of the list, as a finger does: the list's item click. */
    public static void tap(RecyclerView list, View row) {
        // The tap point is the row's centre in the list's coordinates. DOWN at time 0 and UP at 10
        // ms make a short tap at the same point.
        float x = row.getLeft() + row.getWidth() / 2f;
        float y = row.getTop() + row.getHeight() / 2f;
        list.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, x, y, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_UP, x, y, 0));
    }

    private static View find(RecyclerView list, String name) {
        for (int i = 0; i < list.getChildCount(); i++) {
            // Rows are expected to be TextViews showing the area's name. Only rows laid out on
            // screen are searched.
            if (name.equals(((TextView) list.getChildAt(i)).getText().toString())) {
                return list.getChildAt(i);
            }
        }
        return null;
    }

    /** The picked chain's names, province first, and the last area's id. */
    private static String chain(Intent result) {
        StringBuilder names = new StringBuilder();
        AreaNodeBean area = JSON.parseObject(result.getStringExtra("area"), AreaNodeBean.class);
        // Follows subArea to the deepest area and appends each name on the way. Example: 广东省 → 珠海市
        // → 香洲区 → 拱北街道 with id 63301 gives "广东省珠海市香洲区拱北街道 63301".
        for (; area.getSubArea() != null; area = area.getSubArea()) {
            names.append(area.getName());
        }
        return names.append(area.getName()).append(' ').append(area.getAreaId()).toString();
    }

    @Test
    public void picksAProvinceCityCountyAndTownFromTheDeployedAreas() {
        Intent result = pick(AreaSelectActivity.createIntent("test", "address-new"), "广东省", "珠海市", "香洲区", "拱北街道");
        assertEquals("广东省珠海市香洲区拱北街道 63301", chain(result));
    }

    @Test
    public void anAreaWithNothingBelowItEndsThePickAfterAskingTheServer() {
        // The city carries the same name as its province, which is the case the listed flag in
        // pick exists for.
        Intent result = pick(AreaSelectActivity.createIntent("test", "address-new"), "北京市", "北京市", "海淀区");
        assertEquals("北京市北京市海淀区 2802", chain(result));
    }
}
