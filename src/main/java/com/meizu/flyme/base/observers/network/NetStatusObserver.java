/*
 * Shares network availability with NetworkListener objects through one lazily created receiver.
 * The first addListener loads the status and registers for connectivity broadcasts. Each broadcast
 * reloads the cached networkStatus and pushes its availability to every listener. Removing the
 * last listener schedules unregistration 60 seconds later on a Handler, and an addListener within
 * that window cancels it. While unregistered, the query methods reload the status on every call.
 */
package com.meizu.flyme.base.observers.network;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Handler;
import android.os.Message;
import android.telephony.TelephonyManager;
import android.util.Log;

import java.util.ArrayList;

public class NetStatusObserver extends BroadcastReceiver {

	private static final String TAG = "NetStatusObserver";

	private static NetStatusObserver instance;
	private Context appContext;

	private NetworkStatus networkStatus;
	private boolean registered;

	private ArrayList<NetworkListener> listeners;
	private Handler handler;
	private static final int MSG_UNREGISTER = 100;
	private static final int UNREGISTER_DELAY_MS = 60 * 1000;
	private TelephonyManager telephonyManager;
	private ConnectivityManager connectivityManager;

	private NetStatusObserver(Context context) {
		listeners = new ArrayList<>();
		appContext = context.getApplicationContext();
		registered = false;
	}

	public static NetStatusObserver getInstance(Context context) {
		if (instance == null) {
			instance = new NetStatusObserver(context);
		}
		return instance;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		String action = intent.getAction();
		if (ConnectivityManager.CONNECTIVITY_ACTION.equals(action)) {
			networkStatus = loadNetStatus();
			for (NetworkListener listener : listeners) {
				listener.setAvailable(networkStatus.isAvailable());
			}
		}
	}

	/**
	 * Cancelling a pending unregister first keeps the receiver alive for the new listener. A new
	 * listener gets the current availability at once, which only initializes it.
	 */
	public void addListener(NetworkListener listener) {
		if (getHandler().hasMessages(MSG_UNREGISTER)) {
			getHandler().removeMessages(MSG_UNREGISTER);
		}

		if (!registered) {
			networkStatus = loadNetStatus();
			Log.v(TAG, "[Init or register]CurrentStatus=" + networkStatus);
			registerReceiver();
		}

		if (!listeners.contains(listener)) {
			Log.v(TAG, "[Add]Handler cacheStatus=" + networkStatus);
			listeners.add(listener);
			listener.setAvailable(isNetworkAvailable());
		}
	}

	public void removeListener(NetworkListener listener) {
		if (listeners.contains(listener)) {
			Log.v(TAG, "[Remove]Handler");
			listeners.remove(listener);
		}
		// Unregistration is delayed by UNREGISTER_DELAY_MS, so a listener added within that minute
		// reuses the live receiver instead of registering again.
		if (registered && listeners.isEmpty()) {
			Log.v(TAG, "NetBroadcast UnRegister");
			getHandler().sendEmptyMessageDelayed(MSG_UNREGISTER, UNREGISTER_DELAY_MS);
		}
	}

	/**
	 * Starts from an unavailable status, so a missing context or any exception from the system
	 * services yields TYPE_NONE. The service handles are cached after the first lookup.
	 */
	private NetworkStatus loadNetStatus() {
		Log.v(TAG, "loadNetStatus");
		NetworkStatus netStatus = NetworkStatus.createUnavailable();
		if (appContext != null) {
			try {
				if (connectivityManager == null) {
					connectivityManager = (ConnectivityManager) appContext
							.getSystemService(Context.CONNECTIVITY_SERVICE);
				}
				NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
				if (telephonyManager == null) {
					telephonyManager = (TelephonyManager) appContext.getSystemService(Context.TELEPHONY_SERVICE);
				}
				netStatus = new NetworkStatus(telephonyManager, networkInfo);
			} catch (Exception e) {
				Log.d(TAG, "updateNetworkType:" + e.toString());
			}
		}
		return netStatus;
	}

	private void registerReceiver() {
		Log.v(TAG, "NetBroadcast Register");
		if (!registered) {
			final IntentFilter filter = new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION);
			appContext.registerReceiver(this, filter);
			registered = true;
		}
	}

	private void unregisterReceiver() {
		if (registered) {
			appContext.unregisterReceiver(this);
			registered = false;
		}
	}

	/**
	 * Built with Handler's no-argument constructor, so it runs on the Looper of the thread that
	 * first calls this method. It is dropped after unregistering, and the next call creates a new
	 * one.
	 */
	private Handler getHandler() {
		if (handler == null) {
			handler = new Handler() {
				@Override
				public void handleMessage(Message msg) {
					if (msg.what == MSG_UNREGISTER) {
						unregisterReceiver();
						handler = null;
					}
				}
			};
		}
		return handler;
	}

	/**
	 * Loads the status on demand if none has been cached yet or broadcasts are not being received.
	 */
	public boolean isNetworkAvailable() {
		if (networkStatus == null || !registered) {
			networkStatus = loadNetStatus();
		}
		return networkStatus.isAvailable();
	}

	/**
	 * 对于移动网络，返回代理类型: 移动2G——CMWAP,UNIWAP,CTWAP,CTNET 等; 移动3/4G——3gnet,3gwap 等; 对于wifi，返回null;
	 */
	public String getNetworkType() {
		// Returns the status's extraInfo, not its numeric type; it is null on WiFi or with no
		// connection.
		if (networkStatus == null || !registered) {
			networkStatus = loadNetStatus();
		}
		return networkStatus.getExtraInfo();
	}
}
