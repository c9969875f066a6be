/*
 * Checks a configured set of plugins for updates, either synchronously or on a new thread. A check
 * first caches each plugin's package name, then stops early if CheckIntervalManager refuses the
 * configured version or the network is down. Otherwise it reports usage, fetches and parses
 * results with UpdateInfoParser.parsePluginUpdates, and records the check time. The async path
 * sends code 2 to the listener for a null result and code 0 for any list, even an empty one.
 */
package com.meizu.update.check;

import android.content.Context;

import com.meizu.update.UpdateInfoParser;
import com.meizu.update.cache.PluginConfigCache;
import com.meizu.update.listener.PluginCheckListener;
import com.meizu.update.usage.UsageReporter;
import com.meizu.update.util.DeviceInfo;
import com.meizu.update.util.Logger;
import com.meizu.update.util.PluginConfigItem;
import com.meizu.update.util.PluginUpdateConfig;
import com.meizu.update.util.PluginUpdateInfo;

import java.util.ArrayList;
import java.util.List;

public class PluginUpdateChecker {
	private Context context;
	private PluginCheckListener listener;
	private PluginUpdateConfig config;

	/**
	 * A null argument raises NullPointerException before any field is assigned.
	 */
	public PluginUpdateChecker(Context context, PluginCheckListener listener, PluginUpdateConfig pluginUpdateConfig) {
		if (context == null || listener == null || pluginUpdateConfig == null) {
			throw new NullPointerException("Listener context or pluginUpdateConfig cant be null!");
		}

		this.listener = listener;
		this.context = context;
		this.config = pluginUpdateConfig;
	}

	/**
	 * Returns an empty list when throttled but null when offline, so the async path reports the
	 * first as a result and the second as a failure.
	 */
	public List<PluginUpdateInfo> checkPluginUpdate() {
		// 缓存配置信息，主要是pkgName
		cacheConfigs();

		// 检查时间间隔
		if (!CheckIntervalManager.isCheckAllowed(context, config.getVersion())) {
			Logger.debug("check interval interrupt");
			return new ArrayList<PluginUpdateInfo>();
		}
		// 检查是否联网
		if (!DeviceInfo.isNetworkAvailable(context)) {
			Logger.error("request check no network!");
			return null;
		}
		// 上报统计
		UsageReporter.getInstance(context).reportCheckUpdate(context.getPackageName(), config.getChannel(), String.valueOf(config.getVersion()));

		Logger.trace(context, "start check update for :" + config.getPluginName());
		List<PluginUpdateInfo> result = UpdateInfoParser.parsePluginUpdates(context, config);
		// 每次检查，都记录本次检查
		CheckIntervalManager.markChecked(context);

		if (result != null && result.size() > 0) {
			for (int i = 0; i < result.size(); i++) {
				PluginUpdateInfo info = result.get(i);
				Logger.info(context, info.packageName + ":" + "check plugin update result : " + info.existsUpdate + "," + info.needUpdate);
			}
		} else {
			Logger.trace(context, "check plugin update return null!");
		}

		return result;
	}

	/**
	 * Called before the interval and network checks, so package names are cached even on calls
	 * that stop early.
	 */
	private void cacheConfigs() {
		if (config == null || config.getPluginConfigs() == null || config.getPluginConfigs().size() == 0) {
			return;
		}

		List<PluginConfigItem> configs = config.getPluginConfigs();
		for (int i = 0; i < configs.size(); i++) {
			PluginConfigCache.saveConfig(context, configs.get(i).getPackageName());
		}
	}

	public void checkPluginUpdateAsync() {
		new Thread(new Runnable() {
			@Override
			public void run() {
				List<PluginUpdateInfo> infos = checkPluginUpdate();
				if (infos == null) {
					notifyFailure();
				} else {
					notifyResult(infos);
				}
			}
		}).start();
	}

	private void notifyResult(List<PluginUpdateInfo> result) {
		if (this.listener != null) {
			this.listener.onCheckEnd(0, result);
		}
	}

	private void notifyFailure() {
		if (this.listener != null) {
			this.listener.onCheckEnd(2, null);
		}
	}
}
