/*
 * Shows a list of gifts in a dialog pinned to the bottom of the screen, full width and with a
 * fixed height. The caller passes the gifts in with setGiftList. onCreateDialog then builds the
 * dialog, its list with an inset divider, and the close and confirm buttons, and both buttons only
 * dismiss it. The dialog, list view and adapter are built once and kept in fields, while the gift
 * list is handed to the adapter on each request. So setGiftList must run before the dialog is
 * requested for the gifts to appear.
 */
package com.meizu.flyme.mall.modules.goods.detail.gift;

import android.app.Dialog;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ListView;
import android.widget.TextView;

import com.meizu.flyme.mall.MallApplication;
import com.meizu.flyme.mall.R;
import com.meizu.flyme.mall.modules.goods.detail.model.bean.GoodsDetailGiftBean;
import com.meizu.flyme.mall.util.BoundsInsetDrawable;
import com.meizu.flyme.mall.util.ResourceHelper;
import com.trello.rxlifecycle.components.support.RxDialogFragment;

import java.util.List;

public class GiftListDialogFragment extends RxDialogFragment {

    public static final String TAG = "GiftListDialogFragment";

    private Dialog dialog;
    private ListView listView;
    private GiftListAdapter adapter;
    /**
     * Only the reference is kept here; the adapter receives it when onCreateDialog runs.
     */
    private List<GoodsDetailGiftBean> giftList;

    private View closeView;
    private TextView confirmView;

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {

        // The dialog is built once and kept in this field, so later calls return the same
        // instance. The list is bound on every call, so a reused dialog shows the latest gifts.
        if (dialog == null) {
            dialog = new Dialog(getActivity(), R.style.BottomDialog);
            View view = LayoutInflater.from(getActivity())
                    .inflate(R.layout.gift_list_dialog_fragment, null);
            // Window features must be requested before content is set, so this call has to precede
            // setContentView.
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.setContentView(view);
            dialog.setCanceledOnTouchOutside(true);
            Window dialogWindow = dialog.getWindow();
            WindowManager.LayoutParams lp = dialogWindow.getAttributes();
            lp.gravity = Gravity.BOTTOM;
            lp.width = WindowManager.LayoutParams.MATCH_PARENT;
            // The height comes from a dimension resource rather than from the content, so the
            // window stays the same height however many gifts there are.
            lp.height = ResourceHelper.getPixelDimension(R.dimen.dialog_fragment_content_height);
            dialogWindow.setAttributes(lp);

            listView = (ListView) view.findViewById(R.id.gift_list_content);
            int marginLeft = MallApplication.getAppContext().getResources()
                    .getDimensionPixelOffset(R.dimen.mz_list_comment_divider_margin_right);
            // The divider colour is wrapped in BoundsInsetDrawable together with the pixel offset
            // read just above, and the divider height of 1 draws it as a one-pixel line.
            BoundsInsetDrawable drawable = new BoundsInsetDrawable(
                    new ColorDrawable(MallApplication.getAppContext().getResources()
                            .getColor(R.color.mc_smartbar_divider)), marginLeft);
            listView.setDivider(drawable);
            listView.setDividerHeight(1);

            closeView = view.findViewById(R.id.gift_list_close);
            confirmView = (TextView) view.findViewById(R.id.gift_list_confirm);
            // Close and confirm behave the same; confirming records nothing and only dismisses the
            // dialog.
            closeView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dismiss();
                }
            });
            confirmView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dismiss();
                }
            });

            if (adapter == null) {
                adapter = new GiftListAdapter(getActivity());
            }
            listView.setAdapter(adapter);
        }
        adapter.setData(giftList);
        return dialog;
    }

    /**
     * This stores the reference and nothing more; an already built dialog shows the new list only
     * on the next onCreateDialog call.
     */
    public void setGiftList(List<GoodsDetailGiftBean> giftList) {
        this.giftList = giftList;
    }
}
