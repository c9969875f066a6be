/*
 * Drives one order's after-sales screens end to end under Robolectric, against the per-test shop
 * server that the rule starts. Each test seeds the signed-in user's store, opens a screen, and
 * then follows the app from screen to screen. To move on, it captures the intent the current
 * activity started and builds the next activity from that intent with the same extras. Before
 * reading views it lays the window out at 1080 x 1920, because list and grid rows only exist after
 * a layout pass. Results are checked both on screen and in the server's stored lists, which the
 * app writes to asynchronously; waitFor polls until they appear.
 */
package com.meizu.flyme.mall.modules.aftersales.aftersalesApplyList.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.meizu.flyme.mall.R;
import com.meizu.flyme.mall.TestShop;
import com.meizu.flyme.mall.modules.aftersales.aftersalesApplyInfo.activity.AftersalesApplyInfoActivity;
import com.meizu.flyme.mall.modules.aftersales.invoice.activity.EditInvoiceActivity;
import com.meizu.flyme.mall.modules.aftersales.invoice.activity.ExpressCompanyActivity;
import com.meizu.flyme.mall.modules.aftersales.progress.activity.AfterSalesProgressActivity;
import com.meizu.flyme.mall.modules.aftersales.refunds.activity.RefundsModeActivity;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import shopserver.Store;

/**
 * The after-sales of one order, from the order list's button: the list of its goods, applying with
 * a photo, the return mode, cancelling, the progress and the return shipping info.
 */
@RunWith(RobolectricTestRunner.class)
public class AftersalesApplyListActivityTest {

    /** A finished order (done, not yet commented) made from the user's address below. */
    static final String ORDER = "{\"order_id\": \"300001\", \"order_sn\": \"20170301120000001300001\", \"create_time\": \"2017-03-01 12:00:00\","
            + " \"order_status\": 10, \"invoice_status\": 1, \"pay_channel\": \"alipay\", \"goods\": [{\"goods_id\": \"1001\","
            + " \"goods_name\": \"星云 6 手机 64G 曜石黑\", \"goods_price\": \"2499.00\", \"goods_num\": \"1\", \"goods_image\": \"\","
            + " \"attr\": [{\"k\": \"颜色\", \"v\": \"曜石黑\"}], \"gift\": []}],"
            + " \"address\": {\"name\": \"林小美\", \"mobile\": \"13800000000\", \"address\": \"广东省珠海市香洲区拱北街道迎宾南路1号\"}}";
    /**
     * The user's saved address. Its detail_address is the text the return-mode screen is awaited
     * on, and it is what a pick-up application carries in pick_ware_info.
     */
    static final String ADDRESS = "{\"id\": 1, \"name\": \"林小美\", \"phone\": \"13800000000\", \"province_id\": 19, \"city_id\": 1601,"
            + " \"county_id\": 3633, \"town_id\": 63301, \"address\": \"广东省珠海市香洲区拱北街道\", \"detail_address\": \"迎宾南路1号\","
            + " \"is_default\": 1, \"is_enable\": 1}";
    /** An application of the order's goods, reviewed: the customer is to send the goods back. */
    static final String AFS = "{\"afs_id\": \"7001\", \"order_id\": \"300001\", \"goods_id\": \"1001\", \"goods_num\": 1,"
            + " \"question_desc\": \"屏幕有坏点\", \"status_code\": 2, \"status_name\": \"处理中\", \"service_step\": 21,"
            + " \"service_step_name\": \"待客户发货\", \"pick_ware_type\": 40, \"is_cancel\": true, \"express_info\": false,"
            + " \"create_time\": 1488340800, \"track\": [{\"context\": \"你的服务单已申请成功，待售后审核中\", \"createDate\": \"2017-03-01 12:00:00\"},"
            + " {\"context\": \"你的服务单已审核通过，请将商品寄回\", \"createDate\": \"2017-03-01 12:05:00\"}]}";

    /**
     * JUnit builds a new instance of the class for every test method, so each test gets its own
     * Server object.
     */
    @Rule
    public final TestShop.Server server = new TestShop.Server();

    /**
     * Seeds the order and the address so every test starts from the same finished order.
     * Gallery.type is static and one test switches it to gif, so it is reset to jpeg here. The
     * provider is registered under the authority "media", which is the one in the URI pickPhoto
     * returns.
     */
    @Before
    public void startServer() throws Exception {
        TestShop.signIn();
        user().list("orders").add(JSONObject.parseObject(ORDER));
        user().list("addresses").add(JSONObject.parseObject(ADDRESS));
        Gallery.type = "image/jpeg";
        Robolectric.setupContentProvider(Gallery.class, "media");
    }

    /**
     * Native graphics make Bitmap compress and decode work on real pixels, so the uploaded
     * picture's size can be measured.
     */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void anApplicationWithAPhotoIsSubmitted() {
        ActivityController<AftersalesApplyListActivity> list = openList();
        // With no application stored yet, the goods row offers only the apply button.
        assertEquals(List.of("申请售后"), buttons(list.get()));

        list.get().findViewById(R.id.right_operation_btn).performClick();
        Activity form = next(list.get(), AftersalesApplyInfoActivity.class);
        // The form fills its service types from the server, so the test waits for them before
        // touching the form.
        TestShop.waitFor(() -> texts(form).contains("退货"));
        form.findViewById(R.id.has_check_report).performClick();
        ((EditText) form.findViewById(R.id.after_sales_problem_desc_et)).setText("屏幕有坏点");
        pickPhoto(form);
        // The count is the add-photo tile plus one picked photo. It stays at 1 when a pick is
        // refused.
        TestShop.waitFor(() -> photoTiles(form) == 2);
        form.findViewById(R.id.bottom_btn).performClick();

        // Submitting the form opens the return-mode screen; the application is only stored once
        // the mode is confirmed.
        Activity mode = next(form, RefundsModeActivity.class);
        TestShop.waitFor(() -> texts(mode).contains("迎宾南路1号"));
        // Pick-up is the mode preselected, and the contact and address come from the saved
        // address.
        assertTrue(texts(mode).containsAll(List.of("上门取件", "林小美", "13800000000", "广东省珠海市香洲区拱北街道")));
        mode.findViewById(R.id.bottom_btn).performClick();

        // The submission reaches the server asynchronously.
        TestShop.waitFor(() -> !user().list("afs").isEmpty());
        JSONObject afs = user().list("afs").getJSONObject(0);
        assertEquals("屏幕有坏点", afs.getString("question_desc"));
        assertEquals(10, afs.getIntValue("service_type"));
        // In the mode list that modeIntent passes, code 4 is the pick-up entry, the default shown
        // above.
        assertEquals(4, afs.getIntValue("pick_ware_type"));
        assertEquals("迎宾南路1号", afs.getJSONObject("pick_ware_info").getString("detail_address"));
        JSONObject photo = user().list("afs_images").getJSONObject(0);
        // The application refers to the image by the path the server stored for the upload.
        assertEquals(List.of(photo.getString("path")), afs.getJSONArray("question_pic"));
        byte[] jpeg = (byte[]) photo.get("data");
        // Worked scaling: to fit 600 x 600, the factor is min(600/1200, 600/900) = 0.5, so 1200 x
        // 900 becomes 600 x 450 and keeps its 4:3 shape.
        Bitmap uploaded = BitmapFactory.decodeByteArray(jpeg, 0, jpeg.length);
        assertEquals(600, uploaded.getWidth()); // 1200 x 900 picked, compressed to fit 600 x 600
        assertEquals(450, uploaded.getHeight());

        // The mode screen returns to the list only after a delay. Idling the main looper for 2 s
        // on each poll advances Robolectric's clock so that delayed start can run.
        TestShop.waitFor(() -> {
            ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
            return shadowOf(mode).peekNextStartedActivity() != null;
        });
        Intent back = shadowOf(mode).getNextStartedActivity();
        assertEquals(AftersalesApplyListActivity.class.getName(), back.getComponent().getClassName());
        // The intent is delivered to the list already open, and pause/resume makes it reload. Its
        // row then shows the cancel and progress buttons.
        list.newIntent(back).pause().resume();
        TestShop.waitFor(() -> buttons(list.get()).equals(List.of("取消申请", "查看进度")));
    }

    @Test
    public void cancellingAnApplicationLetsTheGoodsBeAppliedForAgain() {
        // The stored application is cancellable and has no shipping info, and the row offers three
        // actions for it.
        user().list("afs").add(JSONObject.parseObject(AFS));
        ActivityController<AftersalesApplyListActivity> list = openList();
        assertEquals(List.of("取消申请", "查看进度", "填写物流"), buttons(list.get()));

        // The right button is now cancel, which asks for confirmation in a dialog first.
        list.get().findViewById(R.id.right_operation_btn).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();

        // Once cancelled, the goods can be applied for again, and the stored record shows the
        // cancelled state and is no longer cancellable.
        TestShop.waitFor(() -> buttons(list.get()).equals(List.of("申请售后")));
        JSONObject afs = user().list("afs").getJSONObject(0);
        assertEquals("已取消", afs.getString("status_name"));
        assertFalse(afs.getBooleanValue("is_cancel"));
    }

    @Test
    public void progressShowsTheStepsNewestFirst() {
        user().list("afs").add(JSONObject.parseObject(AFS));
        ActivityController<AftersalesApplyListActivity> list = openList();

        list.get().findViewById(R.id.center_operation_btn).performClick();
        Activity progress = next(list.get(), AfterSalesProgressActivity.class);

        TestShop.waitFor(() -> texts(progress).contains("你的服务单已申请成功，待售后审核中"));
        List<String> texts = texts(progress);
        assertTrue(texts.toString(), texts.indexOf("你的服务单已审核通过，请将商品寄回") < texts.indexOf("你的服务单已申请成功，待售后审核中"));
        assertTrue(texts.contains("2017-03-01 12:05:00"));
    }

    @Test
    public void returnShippingInfoIsSentWithTheChosenCourier() {
        user().list("afs").add(JSONObject.parseObject(AFS));
        ActivityController<AftersalesApplyListActivity> list = openList();
        // The left button opens the form for the return shipping info.
        list.get().findViewById(R.id.left_operation_btn).performClick();
        Activity invoice = next(list.get(), EditInvoiceActivity.class);
        // Submit stays disabled until a courier is picked.
        assertFalse(invoice.findViewById(R.id.bottom_btn).isEnabled()); // no courier yet

        // The courier is chosen through a started-for-result activity. The test builds that
        // activity from the captured intent, taps a courier, then hands the picked result back to
        // the form with receiveResult.
        invoice.findViewById(R.id.invoice_choose_express_item).performClick();
        TestShop.waitFor(() -> shadowOf(invoice).peekNextStartedActivity() != null);
        Intent pick = shadowOf(invoice).getNextStartedActivity();
        Activity couriers = Robolectric.buildActivity(ExpressCompanyActivity.class, pick).setup().get();
        // The grid only has children after layout, so getChildAt(1), the second courier, would be
        // null without it.
        layout(couriers);
        GridView grid = couriers.findViewById(R.id.express_company_grid_view);
        grid.performItemClick(grid.getChildAt(1), 1, 1);
        assertEquals("中通快递", shadowOf(couriers).getResultIntent().getStringExtra(ExpressCompanyActivity.EXTRA_EXPRESS_COMPANY));
        shadowOf(invoice).receiveResult(pick, Activity.RESULT_OK, shadowOf(couriers).getResultIntent());

        // With a courier but no tracking number, submit shows an inline error rather than sending
        // anything.
        invoice.findViewById(R.id.bottom_btn).performClick();
        assertTrue(texts(invoice).contains("请填写正确的快递编号"));
        til(invoice, R.id.invoice_express_code_til).getEditText().setText("75312345678901");
        til(invoice, R.id.invoice_freight_money_til).getEditText().setText("12.5");
        invoice.findViewById(R.id.bottom_btn).performClick();

        // express_info turns true on the stored application once the shipping info arrives.
        TestShop.waitFor(() -> user().list("afs").getJSONObject(0).getBooleanValue("express_info"));
        JSONObject express = user().list("afs").getJSONObject(0).getJSONObject("express");
        assertEquals("中通快递", express.getString("express_company"));
        assertEquals("75312345678901", express.getString("express_code"));
        assertEquals("12.5", express.getString("freight_money"));
        // As with the mode screen, the form goes back to the list after a delay. Idling 2 s lets
        // that start happen, and then only the progress button is left on the row.
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
        list.newIntent(shadowOf(invoice).getNextStartedActivity()).pause().resume();
        TestShop.waitFor(() -> buttons(list.get()).equals(List.of("查看进度")));
    }

    @Test
    public void theFormRefusesAMissingReportAndAnEmptyProblemText() {
        // The checks run in order. With no report choice it complains about the report; once "no
        // report" is chosen, it complains about the empty description.
        Activity form = openForm();
        TestShop.waitFor(() -> texts(form).contains("退货"));

        form.findViewById(R.id.bottom_btn).performClick();
        assertEquals("请选择检测报告信息", ShadowToast.getTextOfLatestToast());
        form.findViewById(R.id.no_check_report).performClick();
        form.findViewById(R.id.bottom_btn).performClick();
        assertEquals("请填写问题描述信息", ShadowToast.getTextOfLatestToast());

        // No activity started, so neither refused submit left the form.
        assertNull(shadowOf(form).getNextStartedActivity());
    }

    @Test
    public void onlyJpegPngAndBmpPicturesAreUploaded() {
        Activity form = openForm();
        TestShop.waitFor(() -> texts(form).contains("退货"));
        Gallery.type = "image/gif";

        pickPhoto(form);

        TestShop.waitFor(() -> "只支持jpg、png、bmp格式的图片".equals(ShadowToast.getTextOfLatestToast()));
        // Only the add-photo tile is left, and nothing was uploaded.
        assertEquals(1, photoTiles(form));
        assertTrue(user().list("afs_images").isEmpty());
    }

    @Test
    public void goodsAlreadyUnderAfterSalesCloseTheForm() {
        user().list("afs").add(JSONObject.parseObject(AFS));
        Activity form = openForm();

        TestShop.waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(texts(dialog.getWindow().getDecorView()).contains("该商品已在售后中"));
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        TestShop.waitFor(form::isFinishing);
    }

    @Test
    public void returnModeChecksTheContactAndSendingBackNeedsNoPickUpAddress() {
        Activity mode = Robolectric.buildActivity(RefundsModeActivity.class, modeIntent()).setup().get();
        TestShop.waitFor(() -> texts(mode).contains("迎宾南路1号"));
        til(mode, R.id.refunds_contact_name_til).getEditText().setText("");
        mode.findViewById(R.id.bottom_btn).performClick();
        assertTrue(texts(mode).contains("请填写联系人"));

        mode.findViewById(R.id.refunds_mode_choose_icon_iv).performClick();
        ListView types = find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), ListView.class);
        // The item click needs no row view: position 1 is the second mode, code 40.
        types.performItemClick(null, 1, 1);
        assertTrue(texts(mode).contains("请自行寄回商品，寄出后填写物流信息"));
        assertEquals(View.GONE, mode.findViewById(R.id.refunds_address_container).getVisibility());
        til(mode, R.id.refunds_contact_name_til).getEditText().setText("林小美");
        mode.findViewById(R.id.bottom_btn).performClick();

        TestShop.waitFor(() -> !user().list("afs").isEmpty());
        JSONObject afs = user().list("afs").getJSONObject(0);
        assertEquals(40, afs.getIntValue("pick_ware_type"));
        assertEquals("待客户发货", afs.getString("service_step_name"));
    }

    /** The list of the order's goods, opened as the order list opens it. */
    private ActivityController<AftersalesApplyListActivity> openList() {
        // A blank activity plays the caller. start() is invoked on it and the intent it started is
        // captured, so the list gets exactly the extras start() builds.
        Activity orders = Robolectric.buildActivity(Activity.class).setup().get();
        AftersalesApplyListActivity.start(orders, "300001", "", "order-list");
        ActivityController<AftersalesApplyListActivity> list = Robolectric.buildActivity(AftersalesApplyListActivity.class,
                shadowOf(orders).getNextStartedActivity()).setup();
        // The goods come from the server, so opening waits until the goods name is shown.
        TestShop.waitFor(() -> texts(list.get()).contains("星云 6 手机 64G 曜石黑"));
        return list;
    }

    /** The apply form of the order's goods, opened as the list opens it. */
    private Activity openForm() {
        Activity list = Robolectric.buildActivity(Activity.class).setup().get();
        // The form gets the first goods of ORDER as JSON, just as a list row passes it.
        String goods = JSONObject.parseObject(ORDER).getJSONArray("goods").getJSONObject(0).toJSONString();
        AftersalesApplyInfoActivity.start(list, "300001", true, goods, "", "cs-in");
        return next(list, AftersalesApplyInfoActivity.class);
    }

    private Intent modeIntent() {
        Activity form = Robolectric.buildActivity(Activity.class).setup().get();
        // The first argument, "10", is the service type that the first test finds stored in
        // service_type. The JSON lists the modes the screen offers: code 4 for pick-up and code 40
        // for sending the goods back yourself.
        RefundsModeActivity.start(form, "10", "[{\"code\":\"4\",\"name\":\"上门取件\"},{\"code\":\"40\",\"name\":\"客户发货\"}]", false,
                "屏幕有坏点", "300001", true, "1001", 1, new ArrayList<>(), "", "cs-goods");
        return shadowOf(form).getNextStartedActivity();
    }

    private void pickPhoto(Activity form) {
        // The add-photo tile is a child of the photo grid and exists only after layout.
        layout(form);
        form.findViewById(R.id.photo_picker_item_iv).performClick();
        Intent pick = shadowOf(form).getNextStartedActivity();
        assertEquals(Intent.ACTION_PICK, pick.getAction());
        // The returned URI uses the "media" authority, so the form's lookup reaches Gallery.
        shadowOf(form).receiveResult(pick, Activity.RESULT_OK,
                new Intent().setData(Uri.parse("content://media/external/images/media/7")));
    }

    private static int photoTiles(Activity form) {
        // The adapter's count includes the add-photo tile.
        return ((GridView) form.findViewById(R.id.after_sales_photo_picker)).getAdapter().getCount();
    }

    /**
     * Takes the intent the activity started, checks it targets the expected class, and builds that
     * activity through create, start and resume.
     */
    private static <T extends Activity> T next(Activity from, Class<T> type) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /** The texts of the goods row's visible buttons, left to right. */
    private static List<String> buttons(Activity list) {
        // The goods row lives in an adapter view and is only created by layout.
        layout(list);
        List<String> texts = new ArrayList<>();
        // Texts are collected in the order right, center, left by id. The assertions depend on
        // this order.
        for (int id : new int[]{R.id.right_operation_btn, R.id.center_operation_btn, R.id.left_operation_btn}) {
            TextView button = list.findViewById(id);
            // An id may be missing when there is no row, and hidden buttons are left out.
            if (button != null && button.getVisibility() == View.VISIBLE) {
                texts.add(button.getText().toString());
            }
        }
        return texts;
    }

    /**
     * Depth-first search that returns the first view of the type, the root included. It returns
     * null when there is none.
     */
    private static <T extends View> T find(View root, Class<T> type) {
        if (type.isInstance(root)) {
            return type.cast(root);
        }
        // The condition also stops at leaves that are not ViewGroups.
        for (int i = 0; root instanceof ViewGroup && i < ((ViewGroup) root).getChildCount(); i++) {
            T found = find(((ViewGroup) root).getChildAt(i), type);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    private static com.meizu.textinputlayout.TextInputLayout til(Activity activity, int id) {
        return activity.findViewById(id);
    }

    private static List<String> texts(Activity activity) {
        layout(activity);
        return texts(activity.getWindow().getDecorView());
    }

    private static List<String> texts(View root) {
        return TestShop.texts(root);
    }

    /**
     * Measures the window exactly at 1080 x 1920 and lays it out, so adapter views create their
     * rows and findViewById can reach them.
     */
    private static void layout(Activity activity) {
        View decor = activity.getWindow().getDecorView();
        decor.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        decor.layout(0, 0, 1080, 1920);
    }

    private Store.User user() {
        // The user the tests seed and read back.
        return server.store().userByUid(10001);
    }

    /** The gallery: one 1200 x 900 picture of the given type. */
    public static class Gallery extends ContentProvider {
        /**
         * Static so that a test can choose the MIME type that the provider instance, created by
         * Robolectric, reports.
         */
        static String type;

        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public String getType(Uri uri) {
            return type;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
            // Every query writes a fresh 1200 x 900 JPEG into the cache dir. It returns a
            // single-row cursor whose _data column holds the file's path.
            File file = new File(getContext().getCacheDir(), "IMG_0007.jpg");
            try (FileOutputStream out = new FileOutputStream(file)) {
                Bitmap.createBitmap(1200, 900, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
            } catch (IOException e) {
                // query cannot throw checked exceptions, so the write failure is rethrown
                // unchecked.
                throw new IllegalStateException(e);
            }
            MatrixCursor cursor = new MatrixCursor(new String[]{"_data"});
            cursor.addRow(new Object[]{file.getPath()});
            return cursor;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            // Writes to the gallery change nothing: insert gives no URI, and delete and update
            // report zero rows.
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] selectionArgs) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
            return 0;
        }
    }
}
