/*
 * Shows one purchased goods item with a text box and submits the buyer's comment through the
 * presenter. onCreate reads the order id from the page URI and the goods from the arguments.
 * onCreateView fills the goods header from them, and onActivityCreated hands both to the
 * presenter, which the activity assigned earlier through setPresenter. The commit menu item passes
 * the typed text to the presenter and starts the post. On success the presenter calls
 * jumpToResult, which opens the result page for the same order.
 */
package com.meizu.flyme.mall.modules.order.evaluate.detail;

import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.meizu.flyme.base.hybrid.link.LinkJumper;
import com.meizu.flyme.base.image.PicassoImageLoader;
import com.meizu.flyme.base.annotation.Preconditions;
import com.meizu.flyme.base.rx.support.RxFragment;
import com.meizu.flyme.mall.R;
import com.meizu.flyme.mall.modules.order.evaluate.EvaluateRoutes;
import com.meizu.flyme.mall.modules.order.detail.model.bean.Attr;
import com.meizu.flyme.mall.modules.order.detail.model.bean.Goods;
import com.meizu.flyme.mall.modules.order.evaluate.result.EvaluateResultActivity;
import com.meizu.flyme.mall.util.ActionBarHelper;
import com.meizu.flyme.mall.util2.CollectionUtils;

import flyme.support.v7.app.AppCompatActivity;

import java.util.List;

public class EvaluateDetailFragment extends RxFragment implements EvaluateDetailContract.View {
    private EvaluateDetailPresenter presenter;
    private View rootView;
    private EditText contentEditText;
    private ImageView goodsIcon;
    private TextView goodsTitleView;
    private TextView goodsSpecView;

    private String orderId;
    private Goods goods;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setHasOptionsMenu(true);

        // Arguments are read here, before onCreateView, because initView fills the goods header
        // from the goods field.
        readArguments();
        initToolbar();
    }
    private void readArguments() {
        Bundle args = getArguments();
        // The arguments bundle must be present. The page URI is expected under the uri key, and
        // without it orderId stays null and is passed on as null.
        Uri uri = args.getParcelable("uri");
        if (null != uri) {
            orderId = uri.getQueryParameter(EvaluateRoutes.PARAM_ORDER_ID);
        }
        // This may be null, and in that case initView leaves the goods header unfilled.
        goods = args.getParcelable(EvaluateRoutes.PARAM_GOODS_ITEM);
    }

    private void initToolbar() {
        ActionBarHelper.createBuilder((AppCompatActivity) getActivity())
                .setTitleRes(R.string.order_evaluate)
                .build();
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater menuInflater) {
        menuInflater.inflate(R.menu.evaluate_menu, menu);
        super.onCreateOptionsMenu(menu, menuInflater);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean handled = true;
        switch (item.getItemId()) {
            case R.id.commit_item:
                // Only a zero-length string is rejected, so text made only of spaces still goes
                // through.
                if (TextUtils.isEmpty(contentEditText.getText().toString())) {
                    Toast.makeText(getContext(), R.string.order_evaluate_msg_can_not_empty, Toast.LENGTH_SHORT).show();
                } else {
                    // The content is stored first because onRefreshDone posts whatever text the
                    // presenter holds at that moment.
                    presenter.setContent(contentEditText.getText().toString());
                    presenter.onRefreshDone();
                }
                break;
            default:
                // Other items go to the default handling, and its result becomes the return value.
                handled = super.onOptionsItemSelected(item);
        }
        return handled;

    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.order_evaluate_detail_fragment, container, false);
        initView();
        return rootView;
    }


    protected void initView() {
        goodsIcon = (ImageView) rootView.findViewById(R.id.evaluate_detail_goods_item_icon);
        goodsTitleView = (TextView) rootView.findViewById(R.id.evaluate_detail_goods_item_title);
        goodsSpecView = (TextView) rootView.findViewById(R.id.evaluate_detail_goods_item_specifications);
        contentEditText = (EditText) rootView.findViewById(R.id.order_evaluate_detail_edit);
        // Caps the comment at 360 characters, and the filter cuts off longer typed or pasted text.
        contentEditText.setFilters(new InputFilter[]{new InputFilter.LengthFilter(360)});
        if(goods != null) {
            if (!TextUtils.isEmpty(goods.getGoodsImage())) {
                PicassoImageLoader.loadUrl(getContext(), goodsIcon, Integer.MIN_VALUE, Integer.MIN_VALUE, goods.getGoodsImage(), R.color.white);
            }
            goodsTitleView.setText(goods.getGoodsName());
            List<Attr> attrs = goods.getAttr();
            // Each attribute's string form is appended with no separator. When CollectionUtils
            // reports the list empty, the spec line is hidden instead of being left blank.
            if(CollectionUtils.isNotEmpty(attrs)) {
                StringBuffer stringBuffer = new StringBuffer();
                for(int i = 0; i < attrs.size();i++) {
                    stringBuffer.append(attrs.get(i));
                }
                goodsSpecView.setVisibility(View.VISIBLE);
                goodsSpecView.setText(stringBuffer.toString());
            } else {
                goodsSpecView.setVisibility(View.GONE);
            }
        }

    }


    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The activity's onPageStart built the presenter, which registered itself through
        // setPresenter, so presenter is set here. Both values must reach it before the user can
        // commit, because the post reads them.
        presenter.setGoods(goods);
        presenter.setOrderId(orderId);
    }

    @Override
    public void setPresenter(@NonNull EvaluateDetailPresenter presenter) {
        // Called from the presenter's constructor, and a null presenter is rejected.
        this.presenter = Preconditions.checkNotNull(presenter);
    }

    @Override
    public void onNetworkChanged(boolean available) {
        super.onNetworkChanged(available);

    }

    @Override
    public void jumpToResult() {
        // The result page gets the same order id and the detail page tag as its page source.
        LinkJumper.jumpToIntent(getActivity(), EvaluateResultActivity.buildIntent(orderId, appSource, "com-detail"));
    }

}
