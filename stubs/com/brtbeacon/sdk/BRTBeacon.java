/*
 * Stand-in for the BrightBeacon Android SDK (com.brtbeacon.sdk, not served by this project's registry;
 * it drives a Bluetooth device, which is not rebuilt here). Written for this app, with only the members
 * that it calls: ranging reports the beacons that a run or test says are in sight.
 */
package com.brtbeacon.sdk;

/**
 * One beacon seen in a ranging pass: its uuid, the signal strength received and the strength it
 * sends at one metre.
 */
public class BRTBeacon {

	public String uuid;
	final int rssi;
	final int measuredPower;

	BRTBeacon(String uuid, int rssi, int measuredPower) {
		this.uuid = uuid;
		this.rssi = rssi;
		this.measuredPower = measuredPower;
	}

	public String getUuid() {
		return uuid;
	}
}
