/*
 * Stand-in for the BrightBeacon Android SDK (com.brtbeacon.sdk, not served by this project's registry;
 * it drives a Bluetooth device, which is not rebuilt here). Written for this app, with only the members
 * that it calls: ranging reports the beacons that a run or test says are in sight.
 */
package com.brtbeacon.sdk;

public class Utils {

	/** Path-loss exponent of free space. */
	private static final double PATH_LOSS = 2.0;

	/**
	 * The distance in metres from the log-distance path-loss model: the signal at one metre is the
	 * measured power, and it falls by 10 * PATH_LOSS dB for each tenfold distance.
	 */
	public static double computeAccuracy(BRTBeacon beacon) {
		return Math.pow(10, (beacon.measuredPower - beacon.rssi) / (10 * PATH_LOSS));
	}
}
