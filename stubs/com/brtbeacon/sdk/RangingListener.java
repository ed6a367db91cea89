/*
 * Stand-in for the BrightBeacon Android SDK (com.brtbeacon.sdk, not served by this project's registry;
 * it drives a Bluetooth device, which is not rebuilt here). Written for this app, with only the members
 * that it calls: ranging reports the beacons that a run or test says are in sight.
 */
package com.brtbeacon.sdk;

import com.brtbeacon.sdk.service.RangingResult;

public interface RangingListener {

	/** Called on the ranging thread after each pass. */
	void onBeaconsDiscovered(RangingResult result);
}
