/*
 * Declares what screens use to drive an empty-state view: showing messages, icons, an action or a
 * no-network state, hiding it, checking visibility and status, and setting click listeners.
 */
package com.meizu.flyme.base.component.wrapper.emptyview;

import android.view.View;

public interface EmptyViewApi {

	void showEmptyState(CharSequence message, int statusCode);

	void resetEmptyView();

	void showEmptyMessage(CharSequence message);

	void showEmptyWithIcon(CharSequence message, int resId);

	void showEmptyWithAction(CharSequence message, int resId, CharSequence action);

	void showNoNetwork();

	void hide();

	boolean isShowing();

	int getStatus();

	void setEmptyClickListener(View.OnClickListener listener);

	void setJumpClickListener(View.OnClickListener listener);

	void setEmptyImageMarginTop(int value);
}
