/*
 * Shows the saved-address picker as a bottom-anchored dialog and reports the chosen address to a
 * listener supplied by the host. The dialog view is built once in onCreateDialog, which wires the
 * recycler with its row, load-more and error delegates plus loading and empty views, and passes
 * the preselected id to the row binder. The presenter is created in onActivityCreated and starts
 * loading at once, and its results go straight into the recycler wrapper. Use showForAddress so
 * the current address is highlighted. Without a listener, a pick neither reports nor dismisses.
 */
package com.meizu.flyme.mall.modules.userAddress.dialog;

import android.app.Dialog;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentManager;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.RelativeLayout;

import com.meizu.flyme.base.component.widget.MallEmptyView;
import com.meizu.flyme.base.component.wrapper.emptyview.EmptyViewWrapper;
import com.meizu.flyme.base.component.wrapper.loading.LoadingViewWrapper;
import com.meizu.flyme.base.component.wrapper.recyclerView.MultiHolderAdapter;
import com.meizu.flyme.base.component.wrapper.recyclerView.RecyclerBuilder;
import com.meizu.flyme.base.component.wrapper.recyclerView.RecyclerCommonItems;
import com.meizu.flyme.base.component.wrapper.recyclerView.RecyclerViewWrapper;
import com.meizu.flyme.mall.R;
import com.meizu.flyme.mall.modules.userAddress.AddressItemListener;
import com.meizu.flyme.mall.modules.userAddress.data.AddressManagerBean;
import com.meizu.flyme.mall.modules.userAddress.data.repository.AddressRepositoryProvider;
import com.meizu.flyme.mall.util.ResourceHelper;
import com.meizu.flyme.base.rx.scheduler.DefaultSchedulerProvider;
import com.meizu.flyme.base.statistics.PageInfo;

import flyme.support.v7.widget.MzRecyclerView;

public class AddressSelectorDialogFragment extends DialogFragment implements AddressSelectorContract.View {
    public static final String TAG = "AddressSelectorDialogFragment";
    /**
     * Assigned directly in onActivityCreated, because the contract's setPresenter is left empty.
     */
    private AddressSelectorContract.Presenter presenter;
    private MultiHolderAdapter<AddressManagerBean> adapter;
    private RecyclerViewWrapper<AddressManagerBean> recyclerWrapper;
    private AddressItemHolder itemHolder;
    /**
     * Id of the address to highlight, set by showForAddress; it stays 0 if show is called
     * directly.
     */
    private long addressId;
    private OnAddressSelectedListener listener;
    private Dialog dialog;

    @Override
    public void showError(String error) {
    }

    @Override
    public void showNetworkError() {

    }

    @Override
    public RecyclerViewWrapper<AddressManagerBean> getRecyclerWrapper() {
        return recyclerWrapper;
    }

    @Override
    public void onAddressSelected(AddressManagerBean bean) {
        // Receives an address built from the area picker; without a listener, the dialog stays
        // open and the address is dropped.
        if (listener != null) {
            listener.onAddressSelected(bean);
            dismiss();
        }
    }

    @Override
    public void onAccountError(String s) {
        // Any account problem closes the dialog, and the message is ignored.
        dismiss();
    }

    @Override
    @NonNull
    public Dialog onCreateDialog(final Bundle savedInstanceState) {
            // The built dialog is kept in a field, so later calls return the same dialog and
            // initViews runs once per fragment instance.
            if (dialog == null) {
                dialog = new Dialog(getActivity(), R.style.BottomDialog);
                View view = LayoutInflater.from(getActivity()).inflate(R.layout.address_select_dialog, null);
                dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                dialog.setContentView(view);
                dialog.setCanceledOnTouchOutside(true);
                Window win = dialog.getWindow();
                WindowManager.LayoutParams params = win.getAttributes();
                params.gravity = Gravity.BOTTOM;
                params.width = ViewGroup.LayoutParams.MATCH_PARENT;
                // Anchored to the bottom at full width, with a fixed height from resources rather
                // than one that wraps its content.
                params.height = ResourceHelper.getPixelDimension(R.dimen.dialog_fragment_content_height);
                win.setAttributes(params);
                initViews(view);
            }

        return dialog;
    }


    private void initViews(View view) {
        RecyclerBuilder<AddressManagerBean> recyclerBuilder = new RecyclerBuilder<>(getActivity(),
                (MzRecyclerView) view.findViewById(R.id.base_recyclerview));
        itemHolder = new AddressItemHolder();
        adapter = new MultiHolderAdapter<>(getActivity());
        // Address rows and the common load-more and error-tip rows are registered under separate
        // type keys, so the adapter picks a delegate per row.
        adapter.registerDelegate(12, itemHolder)
                .registerDelegate(-100, new RecyclerCommonItems.LoadMoreDelegate())
                .registerDelegate(-200, new RecyclerCommonItems.ErrorTipDelegate());

        EmptyViewWrapper emptyViewWrapper = new EmptyViewWrapper((MallEmptyView) view.findViewById(R.id.base_emptyview));
        emptyViewWrapper.setEmptyImageMarginTop(getResources().getDimensionPixelSize(R.dimen.empty_image_margin_top_small));

        recyclerBuilder.setLoadingView(new LoadingViewWrapper((RelativeLayout)
                view.findViewById(R.id.mall_progress_container)))
                .setEmptyView(emptyViewWrapper)
                .setAdapter(adapter);
        recyclerWrapper = new RecyclerViewWrapper<>(recyclerBuilder);
        recyclerWrapper.setSelector(RecyclerViewWrapper.TRANSPARENT_DRAWABLE);
        recyclerWrapper.setClipToPadding(false);

        // Reads addressId as it is at dialog creation, which is why showForAddress sets the id
        // before calling show.
        itemHolder.setSelectedId(addressId);

        bindListeners(view);
    }

    public void showForAddress(FragmentManager manager, long addressId) {
        this.addressId = addressId;
        show(manager, "Dialog");
    }

    private void bindListeners(View view) {
        recyclerWrapper.setCallback(new AddressItemListener<AddressManagerBean>() {
            @Override
            public void onItemClick(int position, AddressManagerBean bean) {
                // Saves the pick as the custom address first, then rebinds rows and, only when a
                // listener is set, reports and closes. The selected id is not updated, so the
                // check mark stays where it was.
                presenter.selectAddress(bean);
                if (adapter != null) {
                    adapter.notifyDataSetChanged();
                    if (listener != null) {
                        listener.onAddressSelected(bean);
                        dismiss();
                    }
                }
            }

            @Override
            public void onRefresh() {
                if (presenter != null) {
                    // Goes through loadAddresses(), which forces a cache refresh only on the
                    // presenter's first load.
                    presenter.loadAddresses();
                }
            }
        });

        view.findViewById(R.id.bottom_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                presenter.openAreaSelector();
            }
        });

        view.findViewById(R.id.address_select_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The host activity is cast to PageInfo, so it must implement that interface or a
        // ClassCastException is thrown here.
        presenter = new AddressManagerPresenter(getActivity(), this,
                AddressRepositoryProvider.provideAddressRepository(),
                DefaultSchedulerProvider.getInstance(), (PageInfo) getActivity());
        // The recycler wrapper already exists at this point, because a DialogFragment creates its
        // dialog before onActivityCreated.
        presenter.loadAddresses();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Cancels the presenter's running load so that it cannot update the views of a destroyed
        // dialog.
        if (presenter != null) {
            presenter.destroy();
        }
    }

    @Override
    public void setPresenter(AddressSelectorContract.Presenter presenter) {

    }

    public void setOnAddressSelectedListener(OnAddressSelectedListener listener) {
        this.listener = listener;
    }

    public static interface OnAddressSelectedListener {
        void onAddressSelected(AddressManagerBean address);
    }
}
