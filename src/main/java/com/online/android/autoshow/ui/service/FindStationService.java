/*
 * Runs the beacon hunt for one game. onCreate clears the stored count, loads the game id and the
 * allowed beacon ids from shared preferences, and connects the beacon manager to range every
 * beacon. Each ranging result first checks the stored count: at the end thresholds it disconnects,
 * and it may open the winning screen; otherwise startAlert opens an alert for the first allowed,
 * not yet ignored beacon that is close enough. Start commands can add a uuid to the ignore list,
 * clear that list or reconnect. onDestroy disconnects and removes the game's preference keys.
 */
package com.online.android.autoshow.ui.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;
import android.os.RemoteException;
import android.text.TextUtils;

import com.brtbeacon.sdk.BRTBeacon;
import com.brtbeacon.sdk.BRTBeaconManager;
import com.brtbeacon.sdk.BRTRegion;
import com.brtbeacon.sdk.RangingListener;
import com.brtbeacon.sdk.ServiceReadyCallback;
import com.brtbeacon.sdk.Utils;
import com.brtbeacon.sdk.service.RangingResult;
import com.online.android.autoshow.ui.GameAlertActivity;
import com.online.android.autoshow.ui.GameWinningAlertActivity;
import com.online.android.autoshow.util.Common;
import com.online.android.autoshow.util.LogUtil;
import com.online.android.autoshow.util.SharedPreferenceUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class FindStationService extends Service {
	/**
	 * Allowed ids, loaded once in onCreate from the stored JSON and matched against each ranged
	 * beacon's uuid.
	 */
	private List<String> beaconDatas = new ArrayList<String>();
	/**
	 * Uuids that were already alerted or dismissed; a listed uuid gets no new alert until a
	 * "clear" command empties the list.
	 */
	private List<String> ignoreList = new ArrayList<String>();
	private BRTBeaconManager beaconManager;
	/**
	 * Region with only an identifier and every other field null; connectToService ranges it.
	 */
	private static final BRTRegion ALL_BRIGHT_BEACONS_REGION = new BRTRegion("rid", null, null, null, null);
	private String game_guid;
	/**
	 * Set back to false in onStart whenever an ignore uuid is newly added or the list is cleared.
	 */
	public static boolean isShowing = false;
	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	@Override
	public void onCreate() {
		super.onCreate();
		// Removed at creation so each run of the service starts its count without the previous
		// game's value.
		SharedPreferenceUtils.remove(FindStationService.this,Common.SP_NAME, Common.BEACON_COUNT);
		String datas = SharedPreferenceUtils.getString(FindStationService.this, Common.SP_NAME, Common.SP_BEACONDATA);
		String game_data = SharedPreferenceUtils.getString(FindStationService.this, Common.SP_NAME, Common.GAME_DATA);
		try {
			// If the game data is missing or malformed, game_guid stays null, so the IGNORE_GUID
			// test below is false and only WINNING_GAME_COUNT can end ranging.
			game_guid = new JSONObject(game_data).getString("GAME_ID");
		} catch (Exception e) {
			e.printStackTrace();
		}
		try {
			// Expects an array of objects, each with IBECON_ID; an element that fails ends the
			// loop, but ids added before it are kept.
			JSONArray jsons = new JSONArray(datas);
			for (int i = 0; i < jsons.length(); i++) {
				JSONObject json = jsons.getJSONObject(i);
				beaconDatas.add(json.getString("IBECON_ID"));
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		beaconManager = new BRTBeaconManager(this);
		beaconManager.setRangingListener(new RangingListener() {
			
			@Override
			public void onBeaconsDiscovered(RangingResult result) {
				System.out.println("cc:"+	result.beacons.size());
					for (int j = 0; j < result.beacons.size(); j++) {
						System.out.println("beacon:"+j+"---"+result.beacons.get(j).uuid);
					}
				// Read again on every callback rather than cached, so a count stored between two
				// results is seen on the next one.
				int currentLanQiu = SharedPreferenceUtils.getInt(FindStationService.this, Common.SP_NAME, Common.BEACON_COUNT);
				LogUtil.print("currentLanQiu:"+currentLanQiu);
				// Example: for the IGNORE_GUID game, counts of 3 or more just stop ranging and
				// never reach the winning branch; for other games 3 still goes to startAlert and 4
				// opens the winning screen.
				if (Common.IGNORE_GUID.equals(game_guid) && currentLanQiu>=Common.BEACON_MIN) {
					beaconManager.disconnect();
				}else if (currentLanQiu>=Common.WINNING_GAME_COUNT){
					beaconManager.disconnect();
					startWinningAlert();
				}else {
					startAlert(result.beacons);
				}
			}
		});
		connectToService();
	}
	

	@Override
	public void onDestroy() {
		clearGame();
		LogUtil.print("service stop:");
		super.onDestroy();
	}

	private void clearGame() {
		beaconManager.disconnect();
		SharedPreferenceUtils.putBoolean(FindStationService.this, Common.SP_NAME, Common.BEACON_START, false);
		SharedPreferenceUtils.remove(FindStationService.this,Common.SP_NAME, Common.BEACON_COUNT);
		// The same IGNORE_GUID value compared with the game id above is used here as a preference
		// key.
		SharedPreferenceUtils.remove(FindStationService.this,Common.SP_NAME, Common.IGNORE_GUID);
		SharedPreferenceUtils.remove(FindStationService.this,Common.SP_NAME, Common.GAME_DATA);
	}
	private void startAlert(List<BRTBeacon> beacons) {
			if (beacons.size()>0) {
				for (int i = 0; i < beacons.size(); i++) {
					String uuid = beacons.get(i).getUuid();
					// A beacon must be both in the loaded id list and not yet in ignoreList before
					// its distance is computed.
					if (beaconDatas.contains(uuid)) {
						if (!ignoreList.contains(uuid)) {
							double accuracy = Utils.computeAccuracy(beacons.get(i));
							// Only beacons whose computed accuracy is below 3 count as reached;
							// farther ones are rechecked on later results.
							if (accuracy<3) {
								// Added before the launch so later ranging results skip this uuid
								// while its alert is showing.
								ignoreList.add(uuid);
								Intent intent = new Intent();
								intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
								// The uuid reaches the alert both through this static field and as
								// the "uuid" extra.
								GameAlertActivity.uuid = uuid;
								intent.putExtra("uuid", uuid);
								intent.setClass(getApplicationContext(), GameAlertActivity.class);
								startActivity(intent);
								
								LogUtil.print("uuid:"+uuid);
							// At most one alert is opened per ranging result; other qualifying
							// beacons wait for a later callback.
							break;
							}
						}
					}
				}
			}
	}
	private void startWinningAlert() {
			Intent intent = new Intent();
			// NEW_TASK is needed because the activity is started from a Service context rather
			// than an Activity.
			intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			intent.putExtra("game_guid", game_guid);
			intent.setClass(getApplicationContext(), GameWinningAlertActivity.class);
			startActivity(intent);
	}

	@Override
	public void onStart(Intent intent, int startId) {
		super.onStart(intent, startId);
		System.out.println("onStart");
		// a sticky restart hands no intent: onCreate has already ranged again
		if (intent == null) {
			return;
		}
		String uuid = intent.getStringExtra("ignore_uuid");
		if (!TextUtils.isEmpty(uuid)) {
			if (!ignoreList.contains(uuid)) {
				ignoreList.add(uuid);
				isShowing = false;
			}
		}
		// "clear" is handled after "ignore_uuid", so an intent carrying both leaves the list
		// empty.
		boolean clear = intent.getBooleanExtra("clear", false);
		if (clear) {
			ignoreList.clear();
			isShowing = false;
		}
		boolean is_start = intent.getBooleanExtra("is_start", false);
		// Reconnects on request; onCreate already connected once.
		if (is_start) {
			connectToService();
		}
	}
	private void connectToService(){
		LogUtil.print("cc:start"+beaconManager.isMonitoringForRegion());
		// Ranging begins only after the ready callback fires; a RemoteException is only printed,
		// and ranging is not started.
		beaconManager.connect(new ServiceReadyCallback() {
			@Override
            public void onServiceReady() {
                try {
                   beaconManager.startRanging(ALL_BRIGHT_BEACONS_REGION);
                } catch (RemoteException e) {
                   e.printStackTrace();
                }
            }
		});

	}

}
