/*
 * Stand-in for the BrightBeacon Android SDK (com.brtbeacon.sdk, not served by this project's registry;
 * it drives a Bluetooth device, which is not rebuilt here). Written for this app, with only the members
 * that it calls: ranging reports the beacons that a run or test says are in sight.
 */
package com.brtbeacon.sdk;

/**
 * A region to range in. The stand-in reports every beacon in sight, whatever the region.
 */
public class BRTRegion {

	public BRTRegion(String identifier, String proximityUuid, Integer major, Integer minor, String macAddress) {
	}
}
