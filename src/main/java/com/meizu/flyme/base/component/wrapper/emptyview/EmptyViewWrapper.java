/*
 * Adapts a MallEmptyView to EmptyViewApi by forwarding each call to the wrapped view, while hiding
 * and the showing check work through the view's own visibility.
 */
package com.meizu.flyme.base.component.wrapper.emptyview;

import android.view.View;

import com.meizu.flyme.base.component.widget.MallEmptyView;

public class EmptyViewWrapper implements EmptyViewApi {
	private MallEmptyView emptyView;
	public static final String TAG = "EmptyViewWrapper";
	/**
	 * The view is used without a null check, so a null view makes every later call throw.
	 */
	public EmptyViewWrapper(MallEmptyView emptyView) {
		this.emptyView = emptyView;
	}

	@Override
	public void resetEmptyView() {
		// Resetting does not clear the view; it switches it to the widget's server-error display.
		emptyView.showServerError();
	}

	@Override
	public void showEmptyState(CharSequence message, int emptyStatusCode) {
		emptyView.showEmptyMessage(message, emptyStatusCode);
	}

	@Override
	public void showEmptyMessage(CharSequence message) {
		emptyView.showMessage(message);
	}
	
	public void showEmptyWithIcon(CharSequence message,int resId){
		emptyView.showMessageWithIcon(message,resId);
	}
	
	public void showEmptyWithAction(CharSequence message, int resId, CharSequence action) {
		emptyView.showMessageWithJump(message, resId, action);
	}

	@Override
	public void showNoNetwork() {
		emptyView.showNoNetwork();
	}

	@Override
	public void hide() {
		// GONE rather than INVISIBLE, so the view also gives up its layout space.
		emptyView.setVisibility(View.GONE);
	}

	@Override
	public boolean isShowing() {
		// Only VISIBLE counts as showing; an INVISIBLE or GONE view returns false.
		return emptyView.getVisibility() == View.VISIBLE;
	}

	@Override
	public void setEmptyClickListener(View.OnClickListener listener) {
		emptyView.setOnClickListener(listener);
	}

	@Override
	public void setEmptyImageMarginTop(int value) {
		emptyView.setEmptyImageMarginTop(value);
	}

	@Override
	public int getStatus() {
		return  emptyView.getStatus();
	}

	@Override
	public void setJumpClickListener(View.OnClickListener listener){
		emptyView.setJumpClickListener(listener);
	}
}
