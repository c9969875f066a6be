/*
 * Holds the last availability and calls the subclass only on a change after the first value; for
 * example, true and then false fires once, with false.
 */
package com.meizu.flyme.base.observers.network;

public abstract class NetworkListener {
	private boolean initialized = false;
	private boolean available;

	public void setAvailable(boolean available) {
		if (initialized && available != this.available) {
			onNetworkAvailableChanged(available);
		}
		this.available = available;
		initialized = true;
	}

	public abstract void onNetworkAvailableChanged(boolean available);
}
