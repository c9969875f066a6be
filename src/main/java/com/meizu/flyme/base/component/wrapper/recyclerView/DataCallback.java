/*
 * Declares how a data load reports failure, by message or network event code, and success, by
 * message or page number, together with the items and whether more remain.
 */
package com.meizu.flyme.base.component.wrapper.recyclerView;

import java.util.List;

public interface DataCallback<T>{
	void onFailureMessage(CharSequence originalMsg);

	void onFailure( int netWorkEventCode);

	void onSuccessMessage(CharSequence originalMsg, boolean hasMore, List<T> items);

	void onSuccess(int page, boolean hasMore, List<T> items);
}
