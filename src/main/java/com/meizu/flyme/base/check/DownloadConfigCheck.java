/*
 * Interval check that starts the config download service, registered with IntervalCheck under the
 * name CheckDownloadConfig with a one-day interval.
 */
package com.meizu.flyme.base.check;

import android.util.Log;

import com.meizu.flyme.base.config.download.ConfigDownloadService;
import com.meizu.flyme.mall.MallApplication;

/**
 * 下载配置信息
 *
 */
public class DownloadConfigCheck  extends IntervalCheck{

    public final String taskName;

    public DownloadConfigCheck() {
        // 24 * 60 * 60 * 1000 = 86,400,000 ms, which is one day.
        super("CheckDownloadConfig", 24 * 60 * 60 * 1000L);
        taskName = "CheckDownloadConfig";
    }

    @Override
    protected void doCheck() {
        Log.v("CheckDownloadConfig","startAllConfigDownloadService ...");
        // Uses the application context because this check holds no activity; the 15,000 ms value
        // is passed to ConfigDownloadService.start.
        ConfigDownloadService.start(MallApplication.getAppContext(), 15 * 1000L);
    }
}
