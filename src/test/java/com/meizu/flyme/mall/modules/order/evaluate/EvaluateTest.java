/*
 * Exercises the order evaluation flow on the test server. Each test places an order with status 10
 * that holds one each of goods 1102 and 1201. It then opens the list of goods to evaluate and,
 * from there, the comment editor of the first goods. One test submits a comment and follows the
 * result screen back to the list and on to the goods' comments. The other submits an empty comment
 * and checks that it is refused.
 */
package com.meizu.flyme.mall.modules.order.evaluate;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;
import android.widget.EditText;

import com.alibaba.fastjson.JSONObject;
import com.meizu.flyme.mall.R;
import com.meizu.flyme.mall.TestScreens;
import com.meizu.flyme.mall.TestShop;
import com.meizu.flyme.mall.modules.goods.detail.comment.CommentActivity;
import com.meizu.flyme.mall.modules.order.TestOrders;
import com.meizu.flyme.mall.modules.order.evaluate.detail.EvaluateDetailActivity;
import com.meizu.flyme.mall.modules.order.evaluate.list.EvaluateListActivity;
import com.meizu.flyme.mall.modules.order.evaluate.result.EvaluateResultActivity;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;


@RunWith(RobolectricTestRunner.class)
public class EvaluateTest {

    @Rule
    public final TestShop.Server server = new TestShop.Server();
    private JSONObject order;

    @Before
    public void startServer() throws Exception {
        TestShop.signIn();
        order = TestOrders.place(server, 10, "[{\"goods_id\":\"1102\",\"goods_num\":1},{\"goods_id\":\"1201\",\"goods_num\":1}]");
    }

    /** The comment editor of the order's first goods, opened from the order's goods to evaluate. */
    private EvaluateDetailActivity editor() {
        Activity list = Robolectric.buildActivity(EvaluateListActivity.class,
                EvaluateListActivity.newIntent(order.getString("order_id"), "", "order-list")).setup().get();
        View screen = TestOrders.screen(list);
        // Waiting for the second goods' name means the rows are bound; findViewById then finds the
        // first row's button, which opens the editor for goods 1102.
        TestShop.waitFor(() -> TestShop.texts(screen).contains("智能手环 2"));
        screen.findViewById(R.id.evaluate_list_item_btn).performClick();
        EvaluateDetailActivity editor = TestOrders.open(EvaluateDetailActivity.class);
        TestShop.waitFor(() -> editor.findViewById(R.id.order_evaluate_detail_edit) != null);
        assertTrue(TestShop.texts(editor.getWindow().getDecorView()).contains("Type-C 数据线 1.2m"));
        return editor;
    }

    @Test
    public void aCommentShowsInTheGoodsCommentsAndTheResultLeadsBackToTheGoods() {
        EvaluateDetailActivity editor = editor();
        ((EditText) editor.findViewById(R.id.order_evaluate_detail_edit)).setText("线很结实，充电快");
        // Submits through the button labelled 提交, while the empty-comment test uses the commit
        // menu item instead.
        TestScreens.click(editor.getWindow().getDecorView(), "提交");

        EvaluateResultActivity result = TestOrders.open(EvaluateResultActivity.class);
        assertTrue(TestShop.texts(result.getWindow().getDecorView()).contains("感谢您的评价"));
        result.findViewById(R.id.evaluate_result_btn).performClick();
        // The result button leads back to the evaluate list of the same order, carried as the
        // order_id query parameter.
        assertEquals(order.getString("order_id"), TestOrders.started(EvaluateListActivity.class).getData().getQueryParameter("order_id"));

        CommentActivity comments = Robolectric.buildActivity(CommentActivity.class,
                CommentActivity.createIntent(result, "1102", "", "")).setup().get();
        TestShop.waitFor(() -> TestShop.texts(comments.getWindow().getDecorView()).contains("线很结实，充电快"));
    }

    @Test
    public void anEmptyCommentIsRefused() {
        EvaluateDetailActivity editor = editor();
        shadowOf(editor).clickMenuItem(R.id.commit_item);
        TestShop.waitFor(() -> true);
        assertEquals("评价内容不能为空", ShadowToast.getTextOfLatestToast());
        // The refused comment leaves the order's commented list on the server empty.
        assertTrue(order.getJSONArray("commented").isEmpty());
    }
}
