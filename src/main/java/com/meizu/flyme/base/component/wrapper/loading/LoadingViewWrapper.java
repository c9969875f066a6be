/*
 * Shows and hides a loading container and sets its hint text, keeping a loading flag that the
 * delayed path checks again before showing.
 */
package com.meizu.flyme.base.component.wrapper.loading;

import android.text.TextUtils;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.meizu.common.R;

public class LoadingViewWrapper implements LoadingViewApi {

	/**
	 * Half a second: if hideLoading runs before then, it clears the flag and the posted task shows
	 * nothing.
	 */
	private static final int DELAY_MS = 500;
	private RelativeLayout container;
	private boolean loading;
	private TextView messageView;

	public LoadingViewWrapper(RelativeLayout container) {
		this.container = container;
		messageView = (TextView) this.container.findViewById(R.id.mc_loading_view_text);
	}

	@Override
	public boolean isLoading() {
		return loading;
	}

	@Override
	public void showLoadingDelayed(final String hint) {
		loading = true;
		// With no handler, the container is shown at once and the hint text is not applied.
		if (container.getHandler() != null) {
			container.getHandler().postDelayed(new Runnable() {
				public void run() {
					if (loading) {
						showLoadingNow(hint);
					}
				}
			}, DELAY_MS);
		} else {
			container.setVisibility(View.VISIBLE);
		}
	}

	@Override
	public void showLoadingNow(String hint) {
		loading = true;
		container.setVisibility(View.VISIBLE);
		// A null or empty hint keeps whatever text is already shown.
		if (!TextUtils.isEmpty(hint)) {
			messageView.setText(hint);
		}
	}

	@Override
	public void hideLoading() {
		loading = false;
		container.setVisibility(View.GONE);
	}

	public void clearText() {
		messageView.setText("");
	}

}
