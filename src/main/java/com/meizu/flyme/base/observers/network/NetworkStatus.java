/*
 * Snapshot of the current connection, sorted into one of the TYPE_ constants using NetworkInfo and
 * TelephonyManager, plus the mobile extra info. NetStatusObserver builds one per load and reads
 * isAvailable and getExtraInfo from it.
 */
package com.meizu.flyme.base.observers.network;

import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.telephony.TelephonyManager;

public class NetworkStatus {

	public static final int TYPE_NONE = 0;
	public static final int TYPE_WIFI = 1;
	public static final int TYPE_2G = 2;
	public static final int TYPE_3G = 3;
	public static final int TYPE_4G = 4;
	public static final int TYPE_OTHER = 5;

	private int networkType;
	private String extraInfo;

	/**
	 * A null or unavailable NetworkInfo gives TYPE_NONE. A connection other than WiFi takes its
	 * generation from telephonyManager, not from networkInfo, so telephonyManager must be non-null
	 * there. For example, NETWORK_TYPE_LTE maps to TYPE_4G, and an unlisted subtype maps to
	 * TYPE_OTHER.
	 */
	public NetworkStatus(TelephonyManager telephonyManager, NetworkInfo networkInfo) {
		if (networkInfo != null && networkInfo.isAvailable()) {
			if (networkInfo.getType() == ConnectivityManager.TYPE_WIFI) {
				networkType = TYPE_WIFI;
				extraInfo = null;
			} else {
				extraInfo = networkInfo.getExtraInfo();
				int subType = telephonyManager.getNetworkType();
				switch (subType) {
				case TelephonyManager.NETWORK_TYPE_1xRTT:
				case TelephonyManager.NETWORK_TYPE_CDMA:
				case TelephonyManager.NETWORK_TYPE_EDGE:
				case TelephonyManager.NETWORK_TYPE_GPRS:
				case TelephonyManager.NETWORK_TYPE_IDEN:
					networkType = TYPE_2G;
					break;
				case TelephonyManager.NETWORK_TYPE_UMTS:
				case TelephonyManager.NETWORK_TYPE_EVDO_0:
				case TelephonyManager.NETWORK_TYPE_EVDO_A:
				case TelephonyManager.NETWORK_TYPE_HSDPA:
				case TelephonyManager.NETWORK_TYPE_HSPA:
				case TelephonyManager.NETWORK_TYPE_HSUPA:
				case TelephonyManager.NETWORK_TYPE_EHRPD:
				case TelephonyManager.NETWORK_TYPE_EVDO_B:
				case TelephonyManager.NETWORK_TYPE_HSPAP:
					networkType = TYPE_3G;
					break;
				case TelephonyManager.NETWORK_TYPE_LTE:
					networkType = TYPE_4G;
					break;
				default:
					networkType = TYPE_OTHER;
					break;
				}
			}
		} else {
			networkType = TYPE_NONE;
		}
	}

	private NetworkStatus(int networkType, String extraInfo) {
		this.networkType = networkType;
		this.extraInfo = extraInfo;
	}

	public int getNetworkType() {
		return networkType;
	}

	public String getExtraInfo() {
		return extraInfo;
	}

	/**
	 * TYPE_OTHER counts as available; only TYPE_NONE does not.
	 */
	public boolean isAvailable() {
		return networkType != TYPE_NONE;
	}

	@Override
	public String toString() {
		return "[NetworkType:" + networkType + " | networkAvailable:" + isAvailable() + "]";
	}

	@Override
	public boolean equals(Object obj) {
		// Equality compares networkType only, so two statuses that differ just in extraInfo are
		// equal.
		boolean equals = (obj == this);
		if (!equals && obj instanceof NetworkStatus) {
			NetworkStatus o = (NetworkStatus) obj;
			equals = (this.networkType == o.networkType);
		}
		return equals;
	}

	/**
	 * Fallback that NetStatusObserver uses when the status cannot be read.
	 */
	public static NetworkStatus createUnavailable() {
		return new NetworkStatus(TYPE_NONE, null);
	}
}
