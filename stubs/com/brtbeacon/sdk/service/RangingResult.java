/*
 * Stand-in for the BrightBeacon Android SDK (com.brtbeacon.sdk, not served by this project's registry;
 * it drives a Bluetooth device, which is not rebuilt here). Written for this app, with only the members
 * that it calls: ranging reports the beacons that a run or test says are in sight.
 */
package com.brtbeacon.sdk.service;

import com.brtbeacon.sdk.BRTBeacon;

import java.util.List;

/** The beacons of one ranging pass. */
public class RangingResult {

	public final List<BRTBeacon> beacons;

	public RangingResult(List<BRTBeacon> beacons) {
		this.beacons = beacons;
	}
}
