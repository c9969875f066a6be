/*
 * Shows a bottom-anchored dialog that lists cancel reasons as a single-choice list and reports the
 * chosen index to a registered listener. newInstance packs the reasons into the arguments and
 * onCreate reads them back. onCreateDialog builds the window once, and setupViews wires the list
 * and the close and submit buttons. Tapping a row toggles that reason's checked flag on the shared
 * ReasonBean list, unchecks every other reason and enables or disables submit; submit passes
 * selectedIndex to the listener and dismisses. onDismiss clears the flags and the index, so a
 * reshown dialog starts with nothing selected.
 */
package com.meizu.flyme.mall.modules.order.list.canceldialog;

import android.app.Dialog;
import android.app.DialogFragment;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.RelativeLayout;

import com.meizu.flyme.base.component.widget.MallEmptyView;
import com.meizu.flyme.base.component.wrapper.emptyview.EmptyViewWrapper;
import com.meizu.flyme.base.component.wrapper.loading.LoadingViewWrapper;
import com.meizu.flyme.base.component.wrapper.pullrefresh.PullRefreshWrapper;
import com.meizu.flyme.base.component.wrapper.recyclerView.MultiHolderAdapter;
import com.meizu.flyme.base.component.wrapper.recyclerView.RecyclerBuilder;
import com.meizu.flyme.base.component.wrapper.recyclerView.RecyclerCommonItems;
import com.meizu.flyme.base.component.wrapper.recyclerView.RecyclerViewWrapper;
import com.meizu.flyme.base.component.wrapper.recyclerView.WrapperCallback;
import com.meizu.flyme.mall.R;
import com.meizu.flyme.mall.modules.userAddress.AddressItemListener;
import com.meizu.flyme.mall.util.ResourceHelper;
import com.meizu.ptrpullrefreshlayout.PtrPullRefreshLayout;

import flyme.support.v7.widget.MzRecyclerView;

import java.util.ArrayList;

public class CancelOrderDialogFragment extends DialogFragment
{
	/**
	 * Built on the first onCreateDialog call and returned unchanged on later calls, so the views
	 * are wired only once per fragment instance.
	 */
	private Dialog dialog;
	private MultiHolderAdapter<ReasonBean> adapter;
	private RecyclerViewWrapper<ReasonBean> listController;
	private Button submitButton;
	/**
	 * Position in reasons of the checked reason, or -1 when none is chosen; while it is -1, submit
	 * does not call the listener.
	 */
	private int selectedIndex = -1;
	private ImageButton closeButton;
	private ArrayList<ReasonBean> reasons;
	private OnReasonSelectedListener reasonListener;

	public interface OnReasonSelectedListener {
		void onReasonSelected(int index);
	}

	/**
	 * Reasons are stored only when the list is non-empty. For null or empty input the key is
	 * absent, reasons stays null after readArguments, and the guards in the list code leave the
	 * list unfilled.
	 */
	public static CancelOrderDialogFragment newInstance(ArrayList<ReasonBean> reasons, String appSource) {
		CancelOrderDialogFragment instance = new CancelOrderDialogFragment();

		Bundle arguments = new Bundle();
		arguments.putString("app_source", appSource);
		if (reasons != null && reasons.size() > 0) {
			arguments.putParcelableArrayList("reasons", reasons);
		}

		instance.setArguments(arguments);
		return instance;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		readArguments();
	}

	/**
	 * Runs from onCreate, before onCreateDialog, so reasons is ready when setupViews fills the
	 * list.
	 */
	public void readArguments() {
		Bundle arguments = getArguments();
		if (arguments != null) {
			reasons = arguments.getParcelableArrayList("reasons");
		}
	}

	@Override
	public @NonNull Dialog onCreateDialog(Bundle savedInstanceState)
	{
		if (dialog == null)
		{
			dialog = new Dialog(getActivity(), R.style.BottomDialog);
			View v= LayoutInflater.from(getActivity()).inflate(R.layout.cancle_order_dialog_fragment, null);
			dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
			dialog.setContentView(v);
			// Touching outside the dialog dismisses it, and the dismiss runs onDismiss, which
			// resets the selection.
			dialog.setCanceledOnTouchOutside(true);
			Window window=dialog.getWindow();
			WindowManager.LayoutParams wl=window.getAttributes();
			// Anchors the window to the bottom edge at full screen width, with the height taken
			// from a dimension resource.
			wl.gravity = Gravity.BOTTOM;
			wl.width= ViewGroup.LayoutParams.MATCH_PARENT;
			wl.height = ResourceHelper.getPixelDimension(R.dimen.dialog_fragment_content_height);
			window.setAttributes(wl);

            setupViews(v);
		}
		return dialog;
	}

	private void setupViews(View view) {
		// The list container may be missing from the layout; it is made visible only when the
		// lookup finds it.
		View ll = view.findViewById(R.id.cancel_order_dialog_list_viewstub);
		if (ll != null) {
			ll.setVisibility(View.VISIBLE);
		}
		// Reason rows are keyed by REASON_ITEM_TYPE, which equals ReasonBean's default itemType;
		// the load-more and error-tip delegates are registered under -100 and -200.
		adapter = new MultiHolderAdapter<>(getActivity());
		adapter.registerDelegate(CancelReasonItemAdapter.ItemTypes.REASON_ITEM_TYPE, new CancelReasonItemAdapter())
				.registerDelegate(-100,
						new RecyclerCommonItems.LoadMoreDelegate())
				.registerDelegate(-200,
						new RecyclerCommonItems.ErrorTipDelegate());

		listController = new RecyclerBuilder<ReasonBean>(getActivity(),
				(MzRecyclerView) view.findViewById(R.id.base_recyclerview))
				.setRefreshApi(new PullRefreshWrapper(getActivity(), (PtrPullRefreshLayout) view.findViewById(R.id.base_pull_refresh_layout)))
				.setLoadingView(new LoadingViewWrapper((RelativeLayout) view.findViewById(R.id.mall_progress_container)))
				.setEmptyView(new EmptyViewWrapper((MallEmptyView) view.findViewById(R.id.base_emptyview)))
				.setPullEnabled(true)
				.setAdapter(adapter).build();

		listController.setSelector(RecyclerViewWrapper.TRANSPARENT_DRAWABLE);
		listController.setClipToPadding(false);
		// The pull-refresh wrapper is attached above but turned off here, so the reason list
		// cannot be pulled to reload.
		listController.setPullRefreshEnabled(false);
		listController.setCallback(createSelectionListener());

        closeButton = (ImageButton) view.findViewById(R.id.close_button);
		closeButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				dismiss();
			}
		});

		submitButton = (Button) view.findViewById(R.id.submit_btn);
		submitButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// With no listener or no selection, a click on submit only closes the dialog.
				if (reasonListener != null && selectedIndex != -1) {
					reasonListener.onReasonSelected(selectedIndex);
				}
				dismiss();
			}
		});

		updateEmptyView();
	}

	@Override
	public void onDismiss(DialogInterface dialog) {
		super.onDismiss(dialog);
		// Resets the selection on every dismiss, whether it came from close, submit or an outside
		// touch.
		selectedIndex = -1;
		if (submitButton != null) {
			submitButton.setEnabled(false);
		}
		// The beans are the objects the list shows, so clearing their flags and notifying the
		// adapter unchecks every row.
		if (reasons != null && reasons.size() > 0) {
			for (int i = 0; i < reasons.size(); i++) {
				reasons.get(i).setChecked(false);
			}
			adapter.notifyDataSetChanged();
		}
	}

	/**
	 * Single-choice toggle over reasons: the tapped row flips its checked flag and every other row
	 * is unchecked. Example with three reasons, none checked: tapping position 1 checks it, sets
	 * selectedIndex to 1 and enables submit; tapping position 1 again unchecks it and disables
	 * submit.
	 */
	protected WrapperCallback<ReasonBean> createSelectionListener()
	{
		return new AddressItemListener<ReasonBean>() {

			@Override
			public void onItemClick(int position, ReasonBean data) {
				if (reasons != null && reasons.size() > 0) {
					for (int i = 0; i < reasons.size(); i++) {
						if (position == i) {
							boolean isChecked = !reasons.get(i).isChecked();
							reasons.get(i).setChecked(isChecked);

							submitButton.setEnabled(isChecked);

							if (isChecked) {
								selectedIndex = i;
							}
						} else {
							reasons.get(i).setChecked(false);
						}
					}
					// One full refresh redraws every row, because a tap can change both the tapped
					// row and the row that was checked before it.
					adapter.notifyDataSetChanged();
				}
			}

		};

	}

	/**
	 * Hands the reasons to the list controller only when there are some; the empty-state title,
	 * image and button text are passed along with them.
	 */
	private void updateEmptyView()
	{
		if (reasons != null && reasons.size() > 0) {
			listController.setItemsWithEmptyTitle(getResources().getString(R.string.topic_no_data), R.drawable.no_order,
					getResources().getString(R.string.go_to_home), true, reasons);
		}
	}

	/**
	 * Submit reads this field at click time, so the listener only has to be set before the user
	 * taps submit.
	 */
	public void setReasonListener(OnReasonSelectedListener listener) {
		this.reasonListener = listener;
	}
}
