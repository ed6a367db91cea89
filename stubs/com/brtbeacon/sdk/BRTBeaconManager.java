/*
 * Stand-in for the BrightBeacon Android SDK (com.brtbeacon.sdk, not served by this project's registry;
 * it drives a Bluetooth device, which is not rebuilt here). Written for this app, with only the members
 * that it calls: ranging reports the beacons that a run or test says are in sight.
 */
package com.brtbeacon.sdk;

import android.content.Context;
import android.os.RemoteException;

import com.brtbeacon.sdk.service.RangingResult;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Like the SDK's one ranging service, the stand-in runs one ranging thread for the whole app: once a
 * manager starts ranging, the listener of every connected manager hears each pass. A disconnect ends
 * the service: ranging stops and the listeners are dropped; a manager that connects again is heard again.
 * The beacons in sight are read at each pass from the system property {@link #IN_SIGHT}:
 * "uuid:rssi:measuredPower" entries separated by commas, for example
 * "7ba21c01-0000-0000-0000-000000000001:-59:-59".
 */
public class BRTBeaconManager {

	public static final String IN_SIGHT = "brtbeacon.insight";
	/** Time between two ranging passes. */
	static final long SCAN_PERIOD = 500;

	private static final List<RangingListener> listeners = new CopyOnWriteArrayList<RangingListener>();
	private static Thread ranging;
	private RangingListener rangingListener;

	public BRTBeaconManager(Context context) {
	}

	public void setRangingListener(RangingListener listener) {
		rangingListener = listener;
	}

	public void connect(ServiceReadyCallback callback) {
		if (rangingListener != null && !listeners.contains(rangingListener)) {
			listeners.add(rangingListener);
		}
		callback.onServiceReady();
	}

	public boolean isMonitoringForRegion() {
		return false;
	}

	public void startRanging(BRTRegion region) throws RemoteException {
		synchronized (BRTBeaconManager.class) {
			if (ranging != null) {
				return;
			}
			ranging = new Thread(new Runnable() {
				@Override
				public void run() {
					try {
						while (!Thread.currentThread().isInterrupted()) {
							RangingResult result = new RangingResult(inSight());
							for (RangingListener listener : listeners) {
								listener.onBeaconsDiscovered(result);
							}
							Thread.sleep(SCAN_PERIOD);
						}
					} catch (InterruptedException e) {
						// disconnected
					}
				}
			}, "brtbeacon-ranging");
			ranging.start();
		}
	}

	public void disconnect() {
		synchronized (BRTBeaconManager.class) {
			if (ranging != null) {
				ranging.interrupt();
				ranging = null;
			}
			listeners.clear();
		}
	}

	private static List<BRTBeacon> inSight() {
		List<BRTBeacon> beacons = new ArrayList<BRTBeacon>();
		for (String entry : System.getProperty(IN_SIGHT, "").split(",")) {
			String[] parts = entry.trim().split(":");
			if (parts.length == 3) {
				beacons.add(new BRTBeacon(parts[0], Integer.parseInt(parts[1]), Integer.parseInt(parts[2])));
			}
		}
		return beacons;
	}
}
