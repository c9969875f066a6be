// Stand-in for the maker's pay channel library (com.meizu.pay_base_channel), which is not served:
// builds the loading dialog that channels show.
package com.meizu.pay_base_channel;

import android.content.Context;

public interface ProgressDialogBuilder {

    PayChannelLoading create(Context context);
}
