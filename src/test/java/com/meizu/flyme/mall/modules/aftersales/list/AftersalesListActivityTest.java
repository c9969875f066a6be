/*
 * Tests the after-sales centre, opened by a deep link and backed by the per-test shop server. Each
 * test starts with three orders and one application for the phone. A tab's content is read from
 * its own page fragment, found inside the pager fragment, so each check sees only one tab's texts.
 * Actions are checked through the intents they start, the stored application's fields, and the
 * texts of the refund screen.
 */
package com.meizu.flyme.mall.modules.aftersales.list;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.EditText;

import com.alibaba.fastjson.JSONObject;
import com.meizu.flyme.mall.R;
import com.meizu.flyme.mall.TestShop;
import com.meizu.flyme.mall.modules.aftersales.aftersalesApplyInfo.activity.AftersalesApplyInfoActivity;
import com.meizu.flyme.mall.modules.aftersales.list.apply.AfsApplyListFragment;
import com.meizu.flyme.mall.modules.aftersales.list.progressQuery.AfsProgressQueryFragment;
import com.meizu.flyme.mall.modules.aftersales.progress.activity.AfterSalesProgressActivity;
import com.meizu.flyme.mall.modules.aftersales.refundDetails.RefundDetailsActivity;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;

import flyme.support.v4.view.ViewPager;
import shopserver.Store;

/**
 * The after-sales centre: its applications tab lists the goods still open for after-sales, its
 * progress tab the user's applications with their actions.
 */
@RunWith(RobolectricTestRunner.class)
public class AftersalesListActivityTest {

    /**
     * A finished order that the seeded application covers, so its goods are missing from the
     * applications tab.
     */
    static final String PHONE_ORDER = "{\"order_id\": \"300001\", \"order_sn\": \"20170301120000001300001\", \"create_time\": \"2017-03-01 12:00:00\","
            + " \"order_status\": 10, \"invoice_status\": 1, \"pay_channel\": \"alipay\", \"goods\": [{\"goods_id\": \"1001\","
            + " \"goods_name\": \"星云 6 手机 64G 曜石黑\", \"goods_price\": \"2499.00\", \"goods_num\": \"1\", \"goods_image\": \"\", \"gift\": []}],"
            + " \"address\": {\"name\": \"林小美\", \"mobile\": \"13800000000\", \"address\": \"广东省珠海市香洲区拱北街道迎宾南路1号\"}}";
    /**
     * The only goods listed in the applications tab at the start; its quantity of 2 shows as x2.
     */
    static final String CHARGER_ORDER = "{\"order_id\": \"300002\", \"order_sn\": \"20170302090000001300002\", \"create_time\": \"2017-03-02 09:00:00\","
            + " \"order_status\": 7, \"invoice_status\": 0, \"goods\": [{\"goods_id\": \"1101\", \"goods_name\": \"快充充电器 24W\","
            + " \"goods_price\": \"79.00\", \"goods_num\": \"2\", \"goods_image\": \"\", \"gift\": []}],"
            + " \"address\": {\"name\": \"林小美\", \"mobile\": \"13800000000\", \"address\": \"广东省珠海市香洲区拱北街道迎宾南路1号\"}}";
    /**
     * An unpaid order, whose goods must never be offered for after-sales.
     */
    static final String UNPAID_ORDER = "{\"order_id\": \"300003\", \"order_sn\": \"20170303090000001300003\", \"create_time\": \"2017-03-03 09:00:00\","
            + " \"order_status\": 1, \"invoice_status\": 0, \"goods\": [{\"goods_id\": \"1102\", \"goods_name\": \"Type-C 数据线 1.2m\","
            + " \"goods_price\": \"29.00\", \"goods_num\": \"1\", \"goods_image\": \"\", \"gift\": []}],"
            + " \"address\": {\"name\": \"林小美\", \"mobile\": \"13800000000\", \"address\": \"广东省珠海市香洲区拱北街道迎宾南路1号\"}}";
    /** The phone's application: reviewed, the goods to be picked up. */
    static final String AFS = "{\"afs_id\": \"7001\", \"order_id\": \"300001\", \"goods_id\": \"1001\", \"goods_num\": 1,"
            + " \"question_desc\": \"屏幕有坏点\", \"status_code\": 2, \"status_name\": \"处理中\", \"service_step\": 20,"
            + " \"service_step_name\": \"待上门取件\", \"pick_ware_type\": 4, \"is_cancel\": true, \"express_info\": false,"
            + " \"create_time\": 1488340800, \"track\": [{\"context\": \"你的服务单已申请成功，待售后审核中\", \"createDate\": \"2017-03-01 12:00:00\"}]}";

    @Rule
    public final TestShop.Server server = new TestShop.Server();
    /**
     * The activity under test. The refund test replaces it with the refund screen, so texts()
     * always reads the current screen.
     */
    private Activity centre;

    /**
     * Seeds all three orders and the phone's application for the signed-in user.
     */
    @Before
    public void startServer() throws Exception {
        TestShop.signIn();
        for (String order : new String[]{PHONE_ORDER, CHARGER_ORDER, UNPAID_ORDER}) {
            user().list("orders").add(JSONObject.parseObject(order));
        }
        user().list("afs").add(JSONObject.parseObject(AFS));
    }

    @Test
    public void theTabsShowTheGoodsOpenForAfterSalesAndTheApplications() {
        open();
        assertTrue(texts().containsAll(List.of("售后申请", "进度查询")));
        assertTrue(texts(0).containsAll(List.of("20170302090000001300002", "快充充电器 24W", "x2")));
        assertFalse(texts(0).contains("星云 6 手机 64G 曜石黑")); // under after-sales
        assertFalse(texts(0).contains("Type-C 数据线 1.2m")); // not paid yet
        // The apply button of the only listed row opens the form with that order's id and goods
        // JSON.
        centre.findViewById(R.id.right_operation_btn).performClick();
        Intent apply = shadowOf(centre).getNextStartedActivity();
        assertEquals(AftersalesApplyInfoActivity.class.getName(), apply.getComponent().getClassName());
        assertEquals("300002", apply.getStringExtra("order_id"));
        assertTrue(apply.getStringExtra("json_goods").contains("\"goods_id\":\"1101\""));

        showProgressTab();
        assertTrue(texts(1).containsAll(List.of("星云 6 手机 64G 曜石黑", "处理中", "取消申请", "查看进度")));
        // The progress button passes the application's id.
        centre.findViewById(R.id.afs_progress_check_btn).performClick();
        Intent progress = shadowOf(centre).getNextStartedActivity();
        assertEquals(AfterSalesProgressActivity.class.getName(), progress.getComponent().getClassName());
        assertEquals("7001", progress.getStringExtra("afs_id"));
    }

    @Test
    public void cancellingInTheProgressTabChangesItsStateAndReopensTheGoods() {
        open();
        showProgressTab();

        // Cancelling asks for confirmation first.
        centre.findViewById(R.id.afs_progress_cancel_btn).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();

        TestShop.waitFor(() -> texts(1).contains("已取消"));
        // A cancelled application can no longer be cancelled, so its button hides. The stored
        // status code becomes 5.
        assertEquals(View.GONE, centre.findViewById(R.id.afs_progress_cancel_btn).getVisibility());
        assertEquals(5, user().list("afs").getJSONObject(0).getIntValue("status_code"));
        // Going back to the first tab shows the phone's goods listed again.
        pager().setCurrentItem(0);
        TestShop.waitFor(() -> texts(0).contains("星云 6 手机 64G 曜石黑"));
    }

    @Test
    public void theApplicationsTabSearchesOrderNumbersAndGoodsNames() {
        // With no application stored, both orders' goods are listed at the start.
        user().list("afs").clear();
        open();
        TestShop.waitFor(() -> texts(0).contains("星云 6 手机 64G 曜石黑"));
        EditText search = centre.findViewById(R.id.mc_search_edit);

        search.setText("充电器");
        centre.findViewById(R.id.mc_search_textView).performClick();
        TestShop.waitFor(() -> !texts(0).contains("星云 6 手机 64G 曜石黑"));
        assertTrue(texts(0).contains("快充充电器 24W"));

        // Worked search: "1300001" appears in the phone order's number 20170301120000001300001 but
        // not in the charger's 20170302090000001300002. Only the phone row stays.
        search.setText("1300001");
        centre.findViewById(R.id.mc_search_textView).performClick();
        TestShop.waitFor(() -> !texts(0).contains("快充充电器 24W"));
        assertTrue(texts(0).contains("星云 6 手机 64G 曜石黑"));
    }

    @Test
    public void aRefundedApplicationShowsItsRefund() {
        // The application is turned into a refunded, non-cancellable one before the centre opens,
        // so the progress tab shows its refund button.
        JSONObject afs = user().list("afs").getJSONObject(0);
        afs.put("status_code", 7);
        afs.put("status_name", "已退款");
        afs.put("is_cancel", false);
        open();
        showProgressTab();

        centre.findViewById(R.id.afs_progress_refund_btn).performClick();
        Intent intent = shadowOf(centre).getNextStartedActivity();
        assertEquals(RefundDetailsActivity.class.getName(), intent.getComponent().getClassName());
        // The refund screen is built from the captured intent and becomes centre, so texts() reads
        // it.
        centre = Robolectric.buildActivity(RefundDetailsActivity.class, intent).setup().get();

        TestShop.waitFor(() -> texts().contains("屏幕有坏点"));
        // The price and the payment channel come from the phone order's goods_price and
        // pay_channel.
        assertTrue(texts().containsAll(List.of("已退款（退款已退回原支付账户，请注意查收）", "¥2499.00", "退回至支付宝")));
    }

    private void open() {
        // Opened through a VIEW intent with a deep-link URI. Opening waits for the first tab's
        // content from the server.
        centre = Robolectric.buildActivity(AftersalesListActivity.class,
                new Intent(Intent.ACTION_VIEW, Uri.parse("flyme://mall.example/aftersales/list"))).setup().get();
        TestShop.waitFor(() -> texts(0).contains("快充充电器 24W"));
    }

    private void showProgressTab() {
        pager().setCurrentItem(1);
        // Waits for the progress page to load the phone's application.
        TestShop.waitFor(() -> texts(1).contains("星云 6 手机 64G 曜石黑"));
    }

    private ViewPager pager() {
        return centre.findViewById(R.id.home_viewpager);
    }

    /** The texts the screen shows, after a layout pass. */
    private List<String> texts() {
        View decor = centre.getWindow().getDecorView();
        decor.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        decor.layout(0, 0, 1080, 1920);
        return TestShop.texts(decor);
    }

    /** The texts of one tab's page (0 applications, 1 progress). */
    private List<String> texts(int tab) {
        // The call is made only for its layout pass. The pager fragment's child fragments are then
        // searched for the tab's page class.
        texts();
        Fragment pager = ((FragmentActivity) centre).getSupportFragmentManager().findFragmentById(R.id.fragment_container);
        // Before the pager fragment exists, or when the page is not created yet, the result is an
        // empty list, so waitFor keeps polling.
        for (Fragment page : pager == null ? List.<Fragment>of() : pager.getChildFragmentManager().getFragments()) {
            if (page.getClass() == (tab == 0 ? AfsApplyListFragment.class : AfsProgressQueryFragment.class)) {
                return TestShop.texts(page.getView());
            }
        }
        return List.of();
    }

    private Store.User user() {
        return server.store().userByUid(10001);
    }
}
