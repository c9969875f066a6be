/*
 * Displays one order: it reads the order keys from the fragment arguments, asks the presenter to
 * load them, and renders the returned Data into address, parcel, invoice, cost and goods sections.
 * The presenter steers what is visible through showState and fills the page through showOrder.
 * Clicks on the logistics text, the invoice text and the operation button go back to
 * presenter.onActionClick, carrying integer tags set in updateActionButton. The remaining View2
 * methods leave the screen for logistics, evaluation or a downloaded file, or ask before an
 * invoice download. A process-wide RefreshFlag singleton is checked on resume and cleared on
 * destroy.
 */
package com.meizu.flyme.mall.modules.order.detail;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.MimeTypeMap;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.meizu.flyme.base.component.widget.MallEmptyView;
import com.meizu.flyme.base.component.wrapper.emptyview.EmptyViewWrapper;
import com.meizu.flyme.base.component.wrapper.recyclerView.RecyclerViewWrapper;
import com.meizu.flyme.base.hybrid.link.LinkJumper;
import com.meizu.flyme.base.observers.network.NetStatusObserver;
import com.meizu.flyme.base.rx.support.RxFragment;
import com.meizu.flyme.base.statistics.StatisticsManager;
import com.meizu.flyme.mall.R;
import com.meizu.flyme.mall.modules.goods.PriceFormatter;
import com.meizu.flyme.mall.modules.goods.detail.GoodsDetailActivity;
import com.meizu.flyme.mall.modules.order.detail.model.bean.Attr;
import com.meizu.flyme.mall.modules.order.detail.model.bean.Data;
import com.meizu.flyme.mall.modules.order.detail.model.bean.Gift;
import com.meizu.flyme.mall.modules.order.detail.model.bean.Goods;
import com.meizu.flyme.mall.modules.order.detail.model.bean.Shipping;
import com.meizu.flyme.mall.modules.order.evaluate.list.EvaluateListActivity;
import com.meizu.flyme.mall.modules.order.list.state.RefreshFlag;
import com.meizu.flyme.mall.modules.order.logistics.LogisticsActivity;
import com.meizu.flyme.mall.util.ActionBarHelper;
import com.meizu.flyme.mall.util.DialogUtil;
import com.meizu.flyme.mall.util.StringMasker;
import com.meizu.flyme.mall.util2.ActivityUtils;
import com.meizu.flyme.mall.util2.CollectionUtils;
import com.squareup.picasso.Picasso;

import flyme.support.v7.app.AppCompatActivity;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * Order detail screen and the view side of OrderDetailContract. The presenter is not created here;
 * it arrives through setPresenter() and must be set before onActivityCreated() runs.
 */
public class OrderDetailFragment extends RxFragment implements OrderDetailContract.View2 {

    /**
     * Display states accepted by showState; any other value falls into the default branch and
     * leaves every view as it was.
     */
    public static final int STATE_IDLE = 0;
    public static final int STATE_CONTENT = 1;
    public static final int STATE_LOADING = 2;
    public static final int STATE_ERROR = 3;
    public static final int STATE_EMPTY = 4;
    /**
     * Set only through setPresenter; every click listener and lifecycle call below dereferences
     * it, and only onNetworkChanged checks it for null first.
     */
    private OrderDetailPresenter presenter;
    /**
     * Starts as the order_id query parameter and is null when the screen was opened with an sn
     * alone.
     */
    private String orderId;
    private String orderSn;
    /**
     * Read with Bundle.getInt, so it is 0 when the argument is absent.
     */
    private int orderState;
    /**
     * Wraps the empty view; its status decides whether a tap opens settings or reloads.
     */
    private EmptyViewWrapper emptyViewHelper;

    private View rootView;
    private View scrollViewLayout;
    private View loadingView;
    private TextView orderIdText;
    private TextView orderTimeText;
    private TextView orderStatusText;
    private TextView userNameText;
    private TextView userPhoneText;
    private TextView addressText;
    private RelativeLayout distributionInfoContainer;
    private LinearLayout distributionDetailContainer;
    private TextView viewLogisticsText;
    private View invoiceInfoView;
    private TextView invoiceNumberText;
    private TextView invoiceHeaderText;
    private TextView invoiceContentText;
    private TextView invoiceTypeText;
    private TextView goodsCostText;
    private TextView expressCostText;
    private TextView totalCostText;
    private TextView orderTimeLabelText;
    private Button operationButton;
    private RecyclerViewWrapper<Data> recyclerAdapter;
    private View invoiceDivider;
    private View distributionDivider;

    /**
     * Refilled by showOrder with parcel titles, goods rows, gift blocks and dividers in display
     * order.
     */
    private LinearLayout goodsContainer;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setHasOptionsMenu(true);
        setupActionBar();
        // Arguments are parsed in onCreate, before any view exists, so the keys are ready when
        // onActivityCreated starts the load.
        parseArguments();
    }

    /**
     * Reads order_id and order_sn from the query of a Uri stored under "uri", and the state from
     * "order_state". With no arguments the ids stay null and the state stays 0. A uri that lacks a
     * parameter yields null for that parameter only.
     */
    private void parseArguments() {
        Bundle arguments = getArguments();
        if (arguments != null) {
            Uri uri = arguments.getParcelable("uri");
            if (uri != null) {
                orderId = uri.getQueryParameter("order_id");
                orderSn = uri.getQueryParameter("order_sn");
            }
            orderState = arguments.getInt("order_state");
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
            @Nullable Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.order_details_fragment, container, false);
        initViews();
        return rootView;
    }

    /**
     * Caches every view reference used later; showState and showOrder assume these fields are
     * non-null, so this must run first.
     */
    private void initViews() {
        scrollViewLayout = rootView.findViewById(R.id.order_detail_scroll_view_layout);
        loadingView = rootView.findViewById(R.id.order_detail_loading_view);
        emptyViewHelper = new EmptyViewWrapper((MallEmptyView) rootView.findViewById(R.id.order_detail_empty_view));
        emptyViewHelper.setEmptyClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Empty-view status 3 opens settings; any other status calls presenter.reload().
                switch (emptyViewHelper.getStatus()) {
                    case 3:
                        openSettings();
                        break;
                    default:
                        presenter.reload();
                        break;
                }
            }
        });
        orderIdText = (TextView) rootView.findViewById(R.id.order_id);
        orderTimeText = (TextView) rootView.findViewById(R.id.order_time);
        orderStatusText = (TextView) rootView.findViewById(R.id.order_status);
        userNameText = (TextView) rootView.findViewById(R.id.user_name);
        userPhoneText = (TextView) rootView.findViewById(R.id.user_phone);
        addressText = (TextView) rootView.findViewById(R.id.detail_address);
        distributionInfoContainer =
                (RelativeLayout) rootView.findViewById(R.id.distribution_info_container);
        distributionDivider = rootView.findViewById(R.id.distribution_divider);
        distributionDetailContainer = (LinearLayout) rootView.findViewById(R.id.distribution_detail_info_container);
        viewLogisticsText = (TextView) rootView.findViewById(R.id.view_logistics);
        invoiceInfoView = rootView.findViewById(R.id.invoice_info);
        invoiceDivider = rootView.findViewById(R.id.invoice_divider);
        invoiceNumberText = (TextView) rootView.findViewById(R.id.invoice_number);
        invoiceHeaderText = (TextView) rootView.findViewById(R.id.invoice_header);
        invoiceContentText = (TextView) rootView.findViewById(R.id.invoice_content);
        invoiceTypeText = (TextView) rootView.findViewById(R.id.invoice_type);
        goodsCostText = (TextView) rootView.findViewById(R.id.goods_cost);
        expressCostText = (TextView) rootView.findViewById(R.id.express_cost);
        totalCostText = (TextView) rootView.findViewById(R.id.total_cost);
        orderTimeLabelText = (TextView) rootView.findViewById(R.id.order_time_label);
        operationButton = (Button) rootView.findViewById(R.id.order_operation_btn);

        goodsContainer = (LinearLayout) rootView.findViewById(R.id.detail_goods_container);
    }

    /**
     * Runs after setPresenter() has supplied the presenter. It loads the order and then clears the
     * shared refresh flag.
     */
    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        presenter.loadOrder(orderId, orderSn, orderState);
        presenter.onRefreshDone();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Calls onRefreshDone only when the shared flag reports refreshing, so a plain resume does
        // no extra work.
        if(RefreshFlag.getInstance().isRefreshing()) {
            presenter.onRefreshDone();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The flag is a singleton, so clearing it here resets it for whatever reads it next.
        RefreshFlag.getInstance().clearRefreshing();
    }

    @Override
    public void setPresenter(OrderDetailPresenter value) {
        this.presenter = value;
    }

    @Override
    public void onNetworkChanged(boolean available) {
        super.onNetworkChanged(available);
        // The network callback can fire before setPresenter(), so the presenter may still be null here.
        if (presenter != null && available){
            presenter.onRefreshDone();
        }
    }

    @Override
    public void showState(int state, int orderStatus, String errorMsg) {
        // Each branch sets the scroll content, loading view and empty view together so that at
        // most one of them is shown. STATE_CONTENT keeps the operation button only for order
        // status 1 or 10, the same statuses for which updateActionButton gives it text. Example:
        // showState(STATE_CONTENT, 6, null) shows the content and hides the button.
        switch (state) {
            case STATE_LOADING:
                scrollViewLayout.setVisibility(View.GONE);
                loadingView.setVisibility(View.VISIBLE);
                operationButton.setVisibility(View.GONE);
                emptyViewHelper.hide();
                break;
            // Idle hides every region and leaves the page blank.
            case STATE_IDLE:
                scrollViewLayout.setVisibility(View.GONE);
                loadingView.setVisibility(View.GONE);
                operationButton.setVisibility(View.GONE);
                emptyViewHelper.hide();
                break;
            case STATE_ERROR:
                scrollViewLayout.setVisibility(View.GONE);
                loadingView.setVisibility(View.GONE);
                operationButton.setVisibility(View.GONE);
                // With network, the empty view shows the server's message or falls back to its
                // default. Without network, showNoNetwork() is used instead.
                if (NetStatusObserver.getInstance(getActivity()).isNetworkAvailable()) {
                    if (!TextUtils.isEmpty(errorMsg)){
                        emptyViewHelper.showEmptyMessage(errorMsg);
                    } else {
                        emptyViewHelper.resetEmptyView();
                    }
                } else {
                    emptyViewHelper.showNoNetwork();
                }
                break;
            case STATE_CONTENT:
                scrollViewLayout.setVisibility(View.VISIBLE);
                loadingView.setVisibility(View.GONE);
                emptyViewHelper.hide();
                if (orderStatus == 1 || orderStatus == 10) {
                    operationButton.setVisibility(View.VISIBLE);
                } else {
                    operationButton.setVisibility(View.GONE);
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void showOrder(final Data data) {
        // Safe to call more than once. Each container is cleared before it is refilled, so a
        // reload does not duplicate rows. The id is kept for logistics, also when opened by sn.
        orderId = data.getOrderId();
        orderIdText.setText(data.getOrderSn());
        orderTimeText.setText(data.getCreateTime());
        orderStatusText.setText(data.getOrderStatusText());
        // getAddress() is dereferenced three times, so the data must carry an address. The mobile
        // number goes through maskMiddle instead of being shown in full.
        userNameText.setText(data.getAddress().getName());
        userPhoneText.setText(StringMasker.maskMiddle(data.getAddress().getMobile()));
        addressText.setText(data.getAddress().getAddress());
        final List<Shipping> distributions = data.getShipping();
        distributionDetailContainer.removeAllViews();
        // One parcel row is built per Shipping entry. parcelCount is reused below for the goods
        // section, so both sections follow the same shipping order.
        final int parcelCount = distributions.size();
        for (int i = 0; i < parcelCount; i++) {
            final Shipping shipping = distributions.get(i);
            View distribution = View.inflate(getContext(), R.layout.order_details_parcel_view, null);
            TextView distributionCompany = (TextView) distribution.findViewById(R.id.distribution_company);
            TextView logisticsNumber = (TextView) distribution.findViewById(R.id.logistics_number);
            TextView distributionTime = (TextView) distribution.findViewById(R.id.distribution_time);

            // With several parcels, each line is prefixed by a numbered label plus two spaces; for
            // example, the second parcel's lines start with the label formatted with 2. A single
            // parcel gets no prefix. In both branches an empty company, number or time is replaced
            // by the no-information string inside the same format.
            if (parcelCount > 1) {
                final String parcelLabel = getString(R.string.order_detail_parcel_label, i + 1) + "  ";
                if (TextUtils.isEmpty(shipping.getShippingCompany())) {
                    distributionCompany.setText(parcelLabel + getString(R.string.order_detail_logistics_company, getString(R.string.order_detail_no_information)));
                } else {
                    distributionCompany.setText(parcelLabel + getString(R.string.order_detail_logistics_company, shipping.getShippingCompany()));
                }
                if (TextUtils.isEmpty(shipping.getShippingNo())) {
                    logisticsNumber.setText(parcelLabel + getString(R.string.order_detail_logistics_number, getString(R.string.order_detail_no_information)));
                } else {
                    logisticsNumber.setText(parcelLabel + getString(R.string.order_detail_logistics_number, shipping.getShippingNo()));
                }
                if (TextUtils.isEmpty(shipping.getShippingTime())) {
                    distributionTime.setText(parcelLabel + getString(R.string.order_detail_distribution_time, getString(R.string.order_detail_no_information)));
                } else {
                    distributionTime.setText(parcelLabel + getString(R.string.order_detail_distribution_time, shipping.getShippingTime()));
                }
            } else {
                if (TextUtils.isEmpty(shipping.getShippingCompany())) {
                    distributionCompany.setText(getString(R.string.order_detail_logistics_company, getString(R.string.order_detail_no_information)));
                } else {
                    distributionCompany.setText(getString(R.string.order_detail_logistics_company, shipping.getShippingCompany()));
                }
                if (TextUtils.isEmpty(shipping.getShippingNo())) {
                    logisticsNumber.setText(getString(R.string.order_detail_logistics_number, getString(R.string.order_detail_no_information)));
                } else {
                    logisticsNumber.setText(getString(R.string.order_detail_logistics_number, shipping.getShippingNo()));
                }
                if (TextUtils.isEmpty(shipping.getShippingTime())) {
                    distributionTime.setText(getString(R.string.order_detail_distribution_time, getString(R.string.order_detail_no_information)));
                } else {
                    distributionTime.setText(getString(R.string.order_detail_distribution_time, shipping.getShippingTime()));
                }
            }
            distributionDetailContainer.addView(distribution);
        }
        // Invoice details show only when the invoice status is 1; any other value hides both the
        // block and its divider.
        if (data.getInvoiceStatus() == 1) {
            invoiceDivider.setVisibility(View.VISIBLE);
            invoiceInfoView.setVisibility(View.VISIBLE);
            invoiceNumberText.setText(getString(R.string.order_detail_invoice_number, data.getInvoiceNumber()));
            invoiceHeaderText.setText(getString(R.string.order_detail_invoice_header, data.getInvoiceName()));
            invoiceContentText.setText(getString(R.string.order_detail_invoice_content, data.getInvoiceContent()));
        } else {
            invoiceInfoView.setVisibility(View.GONE);
            invoiceDivider.setVisibility(View.GONE);
        }
        // The three amounts use different price text sizes: small for goods, little for shipping
        // and normal for the total.
        goodsCostText.setText(PriceFormatter.formatPriceWithSize(getContext(), PriceFormatter.PriceTextSize.SMALL, data.getGoodsAmount()));
        expressCostText.setText(PriceFormatter.formatPriceWithSize(getContext(), PriceFormatter.PriceTextSize.LITTLE, data.getShippingFee()));
        totalCostText.setText(PriceFormatter.formatPriceWithSize(getContext(), PriceFormatter.PriceTextSize.NORMAL, data.getOrderAmount()));
        orderTimeLabelText.setText(getString(R.string.order_detail_order_time_label, data.getCreateTime()));
        // updateActionButton sets the integer tags on the three views whose listeners are wired
        // next; each listener hands its view and this data to onActionClick.
        updateActionButton(data);
        viewLogisticsText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                presenter.onActionClick(view, data);
            }
        });
        invoiceTypeText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                presenter.onActionClick(view, data);
            }
        });
        operationButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                presenter.onActionClick(v, data);
            }
        });

        // With more than one parcel, the goods container's margins are zeroed by copying its
        // current layout params into new LinearLayout params.
        if (parcelCount > 1) {
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(goodsContainer.getLayoutParams());
            layoutParams.setMargins(0, 0, 0, 0);
            goodsContainer.setLayoutParams(layoutParams);
        }
        goodsContainer.removeAllViews();
        // Goods are grouped by shipping. With several parcels a numbered title comes before each
        // group, using the same label as the parcel rows above.
        for (int j = 0; j < parcelCount; j++) {
            Shipping shipping = distributions.get(j);
            if (parcelCount > 1) {
                View parcelTitle = LayoutInflater.from(getContext()).inflate(R.layout.order_details_parcel_title, goodsContainer, false);
                TextView titleText = (TextView) parcelTitle.findViewById(R.id.parcel_title);
                titleText.setText(getString(R.string.order_detail_parcel_label, j + 1));
                goodsContainer.addView(parcelTitle);
            }
            final List<Goods> goodslist = shipping.getGoods();
            for (int i = 0; i < goodslist.size(); i++) {
                final Goods goodsItem = goodslist.get(i);
                View goodsView = View.inflate(getContext(), R.layout.order_details_goods_item_layout, null);
                ImageView goodsImage =
                        (ImageView) goodsView.findViewById(R.id.order_list_goods_item_icon);
                TextView goodsName =
                        (TextView) goodsView.findViewById(R.id.order_list_goods_item_title);
                TextView goodsPrice =
                        (TextView) goodsView.findViewById(R.id.order_list_goods_item_price);
                TextView goodsType =
                        (TextView) goodsView.findViewById(R.id.order_list_goods_item_specifications);
                TextView goodsCount =
                        (TextView) goodsView.findViewById(R.id.order_list_goods_item_count);
                // An empty image or name leaves the inflated default in place rather than loading
                // or setting empty text.
                if (!TextUtils.isEmpty(goodsItem.getGoodsImage())) {
                    Picasso.with(getContext()).load(Uri.parse(goodsItem.getGoodsImage())).into(goodsImage);
                }
                if (!TextUtils.isEmpty(goodsItem.getGoodsName())) {
                    goodsName.setText(goodsItem.getGoodsName());
                }
                goodsPrice.setText(PriceFormatter.formatPriceWithSize(getContext(),
                        PriceFormatter.PriceTextSize.SMALL, goodsItem.getGoodsPrice()));
                // Attributes are joined through each Attr's toString with no separator and then
                // trimmed. With no attributes the specification line is hidden.
                List<Attr> attrList = goodsItem.getAttr();
                if (CollectionUtils.isNotEmpty(attrList)) {
                    StringBuilder builder = new StringBuilder();
                    for (Attr item : attrList) {
                        builder.append(item);
                    }
                    goodsType.setVisibility(View.VISIBLE);
                    goodsType.setText(builder.toString().trim());
                } else {
                    goodsType.setVisibility(View.GONE);
                }
                goodsCount.setText(getContext().getString(R.string.order_list_item_goods_num,
                        goodsItem.getGoodsNum()));
                // Tapping a goods row opens its detail page with order-detail as the source page
                // and sends a click statistics event carrying the goods id.
                goodsView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        LinkJumper.jumpToIntent(getActivity(),
                                GoodsDetailActivity.createIntent(goodsItem, appSource,
                                        "order-detail", ""));
                        new StatisticsManager.EventBuilder().setEventName(
                                "click_order-list_goods").setPageName("order-detail")
                                .addParam("app_source",appSource)
                                .addParam("goods_id", goodsItem.getGoodsId()).send();
                    }
                });
                goodsContainer.addView(goodsView);

                // gift
                List<Gift> giftList = goodsItem.getGifts();
                // Gifts go into a collapsible block added after their goods row. The click toggles
                // the list first and then picks the arrow from the new visibility, so the arrow
                // and the list stay in step.
                if (giftList.size() > 0) {
                    View giftsView = View.inflate(getContext(), R.layout.order_details_gift_view, null);
                    final ImageView arrowImg = (ImageView) giftsView.findViewById(R.id.gifts_list_arrow);
                    final LinearLayout giftContainer = (LinearLayout) giftsView.findViewById(R.id.gitfs_container);

                    giftsView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            giftContainer.setVisibility(giftContainer.getVisibility() == View.VISIBLE ? View.GONE : View.VISIBLE);
                            arrowImg.setImageResource(giftContainer.getVisibility() == View.VISIBLE ? R.drawable.arrow_up_gary : R.drawable.arrow_down_gray);
                        }
                    });
                    for (int i2 = 0; i2 < giftList.size(); i2++) {
                        Gift gift = giftList.get(i2);
                        View giftItemView = View.inflate(getContext(), R.layout.order_details_gift_item_view, null);
                        TextView giftName = (TextView) giftItemView.findViewById(R.id.gift_name);
                        TextView giftNum = (TextView) giftItemView.findViewById(R.id.gift_num);
                        giftName.setText(gift.getGiftName());
                        giftNum.setText(getString(R.string.order_detail_gift_num, gift.getGiftNum()));
                        giftContainer.addView(giftItemView);
                    }
                    goodsContainer.addView(giftsView);
                }
                // A divider goes between goods within one parcel but not after the last one; for
                // example, three goods give two dividers. The margins at both ends come from a
                // dimension resource.
                if (i != goodslist.size() - 1) {
                    View divider = new View(getContext());
                    LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, getContext().getResources().getDimensionPixelSize(R.dimen.filter_bottom_divider));
                    layoutParams.setMarginStart(getContext().getResources().getDimensionPixelSize(R.dimen.divider_padding_left_right));
                    layoutParams.setMarginEnd(getContext().getResources().getDimensionPixelSize(R.dimen.divider_padding_left_right));
                    divider.setBackgroundColor(getContext().getResources().getColor(R.color.divider));
                    divider.setLayoutParams(layoutParams);
                    goodsContainer.addView(divider);
                }
            }
        }
    }

    @Override
    public void openLogistics(ArrayList<String> orderSns) {
        LinkJumper.jumpToIntent(getActivity(), LogisticsActivity.createIntent(orderId, orderSns, appSource,
                        "order-detail"));
    }

    @Override
    public void openEvaluate(String orderId) {
        LinkJumper.jumpToIntent(getActivity(),
                EvaluateListActivity.newIntent(orderId, appSource, "order-detail"));
    }

    @Override
    public void openFile(File mFile) {
        Intent intent = new Intent("android.intent.action.VIEW");
        intent.addCategory("android.intent.category.DEFAULT");
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        Uri uri = Uri.fromFile(mFile);
        String type = MimeTypeMap.getSingleton().getMimeTypeFromExtension(
                MimeTypeMap.getFileExtensionFromUrl(mFile.getPath()));
        intent.setDataAndType(uri, type);
        startActivity(intent);
    }

    @Override
    public void confirmInvoiceDownload(final String orderId) {
        DialogInterface.OnClickListener positiveClickListener = new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                presenter.downloadInvoice(orderId);
            }
        };
        DialogUtil.showTwoButtonDialog(getActivity(), "下载电子发票？", "下载", "取消", positiveClickListener, null, null);
    }

    /**
     * Casts the host to AppCompatActivity, so a host of another type throws ClassCastException
     * during onCreate. It enables up navigation, sets a fixed title and fits the split bar to the
     * window.
     */
    private void setupActionBar() {
        setHasOptionsMenu(true);
        ActionBarHelper.createBuilder((AppCompatActivity) getActivity())
                .setHomeAsUpEnabled(true)
                .setTitle("订单详情")
                .build();
        ActionBarHelper.setSplitBarFitWindows((AppCompatActivity) getActivity(), true);
    }

    /**
     * Hides the button, the logistics link and the distribution block first, so a reload with a
     * new status does not keep the previous status's controls. Status 1 and 10 show the button
     * with different text and tags 2 and 3. Statuses 6, 7 and 11 reveal the logistics link and the
     * distribution block, and any other status leaves all of them hidden. The logistics text
     * always carries tag 4 and the invoice text tag 9.
     */
    private void updateActionButton(Data data) {
        viewLogisticsText.setTag(4);
        invoiceTypeText.setTag(9);
        distributionInfoContainer.setVisibility(View.GONE);
        operationButton.setVisibility(View.GONE);
        operationButton.setText("");
        viewLogisticsText.setVisibility(View.GONE);
        distributionDivider.setVisibility(View.GONE);
        switch (data.getOrderStatus()) {
            case 1:
                operationButton.setText(R.string.order_list_item_btn_text_pay);
                operationButton.setVisibility(View.VISIBLE);
                operationButton.setTag(2);
                break;
            case 10:
                operationButton.setText(R.string.order_list_item_btn_text_evaluate);
                operationButton.setVisibility(View.VISIBLE);
                operationButton.setTag(3);
                break;
            case 6:
            case 7:
            case 11:
                viewLogisticsText.setVisibility(View.VISIBLE);
                distributionDivider.setVisibility(View.VISIBLE);
                distributionInfoContainer.setVisibility(View.VISIBLE);
                break;
            default:
                break;
        }
    }

    @Override
    public void onAccountChanged(String account) {
        super.onAccountChanged(account);
        // An empty account closes the host activity, but only while ActivityUtils still reports
        // that activity as valid.
        if (TextUtils.isEmpty(account) && ActivityUtils.isActivityValid(getActivity())) {
            getActivity().finish();
        }
    }
}
