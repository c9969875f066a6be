package com.meizu.flyme.mall.modules.area.select;

import android.app.Activity;
import android.content.Intent;

import com.meizu.flyme.base.activityresult.ActivityResultHandler;
import com.meizu.flyme.base.activityresult.ActivityResultProcessor;
import com.meizu.flyme.mall.modules.area.data.bean.AreaNodeBean;
import com.meizu.flyme.mall.util.JsonUtil;

/**
 * Opens the area picker for a result and hands the picked area chain to AreaSelectCallback.
 */
public class AreaSelectLauncher extends ActivityResultHandler {

    private String appSource;
    private String pageSource;

    public AreaSelectLauncher(String appSource, String pageSource) {
        this.appSource = appSource;
        this.pageSource = pageSource;
    }

    public void startSelect(Activity activity, final AreaSelectCallback callback) {
        startForResult(activity, AreaSelectActivity.createIntent(appSource, pageSource), new ResultCallback() {
            @Override
            public boolean onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
                // A result without an area counts as cancelled.
                AreaNodeBean area = resultCode == Activity.RESULT_OK && data != null ?
                        JsonUtil.parseObject(data.getStringExtra("area"), AreaNodeBean.class) : null;
                if (callback != null) {
                    if (area != null) {
                        callback.onAreaSelected(area);
                    } else {
                        callback.onCancelled();
                    }
                }
                return true;
            }
        });
    }

    @Override
    public int getRequestCode() {
        return ActivityResultProcessor.RequestCodes.REQUEST_CODE_B;
    }

    public interface AreaSelectCallback {
        /**
         * The province, with the picked city, county and town below it through getSubArea.
         */
        void onAreaSelected(AreaNodeBean areaNode);

        void onCancelled();
    }
}
