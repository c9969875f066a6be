/*
 * Bottom-sheet dialog for picking a product spec and quantity, which forwards each user choice and
 * button tap to a SkuSelectionListener. The dialog and its views are built on the first
 * onCreateDialog and reused after that. Setters called before then only store their value in a
 * pending field with a flag, and onCreateDialog replays them once the views exist; only the last
 * value of each kind is kept. The add-to-cart and buy-now buttons are enabled only when the stock
 * flag is true. They are switched off directly when the spec area reports no complete selection.
 */
package com.meizu.flyme.mall.modules.goods.detail.chooseSku;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.DialogFragment;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.meizu.flyme.base.component.wrapper.loading.LoadingViewWrapper;
import com.meizu.flyme.base.image.PicassoImageLoader;
import com.meizu.flyme.mall.MallApplication;
import com.meizu.flyme.mall.R;
import com.meizu.flyme.mall.modules.goods.PriceFormatter;
import com.meizu.flyme.mall.modules.goods.detail.chooseSku.solution.SkuSolution;
import com.meizu.flyme.mall.util.ResourceHelper;

public class ChooseSkuView extends DialogFragment {
    public static final String TAG = "ChooseSkuView";

    private Dialog dialog;

    private View closeButton;
    private ScrollView scrollView;

    private ImageView goodsImage;
    private TextView priceText;
    private TextView stockText;
    private ChooseSpecViewWrapper specWrapper;
    private SimpleGoodsNumWrapper numWrapper;
    private TextView addCartButton;
    private TextView buyNowButton;
    private LoadingViewWrapper progressHelper;
    //當前庫存
    private boolean inStock;

    private String pendingImageUrl, pendingPrice;
    private int pendingGoodsNum;
    private boolean pendingStock;
    private SkuSolution pendingSku;
    /**
     * Each flag marks that the matching pending value arrived before the dialog existed and must
     * be replayed in onCreateDialog.
     */
    private boolean hasPendingImageAndPrice, hasPendingGoodsNum, hasPendingStock, hasPendingSku;

    private SkuSelectionListener listener;
    /**
     * Upper bound for the quantity stepper; the lower bound is fixed at 1 in setGoodsNum.
     */
    private int maxGoodsNum = 200;

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        if (dialog == null) {
            // Assigned before the replays below, because each setter checks dialog for null and
            // would otherwise just store its value as pending again.
            dialog = createDialog();

            if (hasPendingImageAndPrice) {
                setImageAndPrice(pendingImageUrl, pendingPrice);
                hasPendingImageAndPrice = false;
            }
            if (hasPendingGoodsNum) {
                setGoodsNum(pendingGoodsNum);
                hasPendingGoodsNum = false;
            }
            if (hasPendingStock) {
                setStock(pendingStock);
                hasPendingStock = false;
            }
            if (hasPendingSku) {
                setSkuShowBean(pendingSku);
                hasPendingSku = false;
            }
        }
        // Runs on every show, so a reused dialog always opens scrolled to the top.
        scrollView.scrollTo(0, 0);
        return dialog;
    }

    public Dialog createDialog() {
        Dialog dialog = new Dialog(getActivity(), R.style.BottomDialog);
        View contentView = LayoutInflater.from(getActivity()).inflate(R.layout.goods_detail_fragment_choose_sku, null);
        // The no-title feature must be requested before setContentView, since Android rejects
        // window feature requests once content has been added.
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(contentView);
        dialog.setCanceledOnTouchOutside(true);

        Window dialogWindow = dialog.getWindow();
        // Anchors the window to the bottom of the screen at full width, with a fixed height taken
        // from resources.
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        lp.gravity = Gravity.BOTTOM;
        lp.width = ViewGroup.LayoutParams.MATCH_PARENT;
        lp.height = ResourceHelper.getPixelDimension(R.dimen.goods_detail_choose_sku_dialog_height);

        dialogWindow.setAttributes(lp);
        initViews(contentView);
        return dialog;
    }

    public LoadingViewWrapper getProgressHelper() {
        return progressHelper;
    }

    private void initViews(View contentView) {
        closeButton = contentView.findViewById(R.id.goods_detail_fragment_choose_sku_close);
        scrollView = (ScrollView) contentView.findViewById(R.id.goods_detail_fragment_choose_sku_sv);
        goodsImage = (ImageView) contentView.findViewById(R.id.goods_detail_fragment_choose_sku_img);
        priceText = (TextView) contentView.findViewById(R.id.goods_detail_fragment_choose_sku_price);
        stockText = (TextView) contentView.findViewById(R.id.goods_detail_fragment_choose_sku_stock);
        specWrapper = (ChooseSpecViewWrapper) contentView.findViewById(R.id.goods_detail_fragment_choose_sku_wrapper);
        numWrapper = (SimpleGoodsNumWrapper) contentView.findViewById(R.id.goods_detail_fragment_choose_sku_num);
        addCartButton = (TextView) contentView.findViewById(R.id.goods_detail_fragment_choose_sku_add_cart);
        buyNowButton = (TextView) contentView.findViewById(R.id.goods_detail_fragment_choose_sku_buy_now);

        View progressContainer = contentView.findViewById(R.id.mall_progress_container);
        progressHelper = new LoadingViewWrapper((RelativeLayout) progressContainer);
        progressHelper.clearText();

        // inStock is still false at this point, so both buttons start disabled until
        // setStock(true) is applied.
        updateAddCartEnabled(false);
        updateBuyNowEnabled(false);

        bindListeners();
    }

    private void bindListeners() {
        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        numWrapper.setSimpleGoodsNumListener(new SimpleGoodsNumWrapper.NumChangeListener() {
            @Override
            public void onNumChanged(int num) {
                if (listener != null) {
                    listener.onNumChanged(num);
                }
            }
        });

        specWrapper.setItemClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A null item means the current labels do not resolve to one SKU, so both actions
                // are disabled directly. A non-null item updates the image and price but leaves
                // the button states to setStock.
                SkuSolution.SkuItem selectedSku = specWrapper.getSku();
                if (selectedSku != null) {
                    setImageAndPrice(selectedSku.imageUrl, selectedSku.price);
                    if (listener != null) {
                        listener.onSkuSelected(selectedSku);
                    }
                } else {
                    addCartButton.setEnabled(false);
                    buyNowButton.setEnabled(false);
                }
            }
        });

        addCartButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (listener != null) {
                    listener.onAddToCartClick();
                }
            }
        });
        buyNowButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (listener != null) {
                    listener.onBuyNowClick();
                }
            }
        });
    }

    public void setListener(SkuSelectionListener listener) {
        this.listener = listener;
    }

    @Override
    public void onDismiss(DialogInterface dialogInterface) {
        // The listener is told about every dismissal, whether it comes from the close button, a
        // touch outside the dialog or code.
        super.onDismiss(dialogInterface);
        if (listener != null) {
            listener.onDismiss();
        }
    }

    public void setSkuShowBean(SkuSolution sku) {
        if (dialog == null) {
            hasPendingSku = true;
            this.pendingSku = sku;
        } else {
            specWrapper.setSkuShowBean(sku);
        }
    }

    public void setImageAndPrice(String url, String price) {
        if (dialog == null) {
            hasPendingImageAndPrice = true;
            this.pendingImageUrl = url;
            this.pendingPrice = price;
        } else {
            PicassoImageLoader.loadUrl(getActivity(), goodsImage, Integer.MIN_VALUE, Integer.MIN_VALUE, url, R.drawable.mall_default_image_bg);
            priceText.setText(
                    PriceFormatter.formatPriceWithSize(MallApplication.getAppContext(),
                            PriceFormatter.PriceTextSize.LARGE, price));
            // Showing a new image and price always hides the stock text.
            stockText.setVisibility(View.GONE);
        }
    }

    public void setGoodsNum(int num) {
        if (dialog == null) {
            hasPendingGoodsNum = true;
            this.pendingGoodsNum = num;
        } else {
            // Example: 0 shows "1" with both steppers disabled; 3 shows 3 within the range 1 to
            // 200.
            if (num < 1) {
                numWrapper.setGoodsNumDisable();
            } else {
                numWrapper.setData(num, 1, maxGoodsNum);
            }
        }
    }

    public void setStock(boolean _inStock) {
        if (dialog == null) {
            hasPendingStock = true;
            this.pendingStock = _inStock;
        } else {
            // The stored flag and the argument are the same value, so each button ends up enabled
            // exactly when _inStock is true.
            inStock = _inStock;
            updateAddCartEnabled(_inStock);
            updateBuyNowEnabled(_inStock);
        }
    }

    /**
     * The button is enabled only when both the stored stock flag and the argument are true.
     */
    private void updateAddCartEnabled(boolean showWarn) {
        addCartButton.setEnabled(inStock && showWarn);
    }

    private void updateBuyNowEnabled(boolean showWarn) {
        buyNowButton.setEnabled(inStock && showWarn);
    }

    //數量、規格選擇與按鈕事件回調
    public interface SkuSelectionListener {
        void onNumChanged(int num);

        void onSkuSelected(SkuSolution.SkuItem skuItem);

        void onAddToCartClick();

        void onBuyNowClick();

        void onDismiss();
    }
}
