/*
 * Shows a game prompt tied to one beacon, whose UUID comes in the "uuid" intent extra, and closes
 * it once that beacon is ranged farther than 3 away. onCreate registers the ranging listener
 * before connecting. Ranging starts only in the service-ready callback, so every discovery batch
 * reaches checkUuidRange through the listener. The confirm button adds one to the "beacon_count"
 * integer in shared preferences and closes. The close icon only closes. uuid is static, so all
 * instances share it and it holds whatever the last created dialog read.
 */
package com.online.android.autoshow.ui;

import android.os.Bundle;
import android.os.RemoteException;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;

import com.brtbeacon.sdk.BRTBeacon;
import com.brtbeacon.sdk.BRTBeaconManager;
import com.brtbeacon.sdk.BRTRegion;
import com.brtbeacon.sdk.RangingListener;
import com.brtbeacon.sdk.ServiceReadyCallback;
import com.brtbeacon.sdk.Utils;
import com.brtbeacon.sdk.service.RangingResult;
import com.online.android.autoshow.util.LogUtil;
import com.online.android.autoshow.util.SharedPreferenceUtils;
import com.online.android.volkswagen.R;

import java.util.List;

public class GameAlertActivity extends BaseActivity {

	ImageView iv_close;
	Button btn_sure;

	public static String uuid;
	BRTBeaconManager beaconManager;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);// 无标题
		setContentView(R.layout.activity_game_alert);
		super.onCreate(savedInstanceState);
		uuid = getIntent().getStringExtra("uuid");
		// 初始化BeaconManager
		beaconManager = new BRTBeaconManager(this);
		// Discovery batches arrive on a thread chosen by the beacon library. They carry every
		// ranged beacon, not just the one in uuid.
		beaconManager.setRangingListener(new RangingListener() {
			@Override
			public void onBeaconsDiscovered(final RangingResult rangingResult) {
				
				System.out.println("ccc:"+rangingResult.beacons.size());
				// Posts the check to the UI thread, where checkUuidRange may call finish().
				runOnUiThread(new Runnable() {
					@Override
					public void run() {
						checkUuidRange(rangingResult.beacons);
					}
				});
			}
		});
		// 连接后开始测距，离开3米外时关闭
		beaconManager.connect(new ServiceReadyCallback() {
			@Override
			public void onServiceReady() {
				try {
					// The region has only the id "rid" and nulls for its other fields. Matching
					// against the wanted UUID therefore happens in checkUuidRange, not in the
					// region.
					beaconManager.startRanging(new BRTRegion("rid", null, null, null, null));
				} catch (RemoteException e) {
					e.printStackTrace();
				}
			}
		});

		btn_sure = (Button) findViewById(R.id.btn_sure);
		iv_close = (ImageView) findViewById(R.id.iv_close);

		btn_sure.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				// Read-modify-write of the counter: a stored 2 becomes 3. It happens only on
				// confirm, so closing with the icon or by walking away leaves the count unchanged.
				int count = SharedPreferenceUtils.getInt(GameAlertActivity.this, "sp_name", "beacon_count");
				SharedPreferenceUtils.putInt(GameAlertActivity.this, "sp_name", "beacon_count", count + 1);
				finish();
			}
		});

		iv_close.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				finish();
			}
		});

	}

	/**
	 * Scans every beacon in the batch. The distance test applies only to beacons whose UUID equals
	 * uuid; all others are ignored.
	 */
	private void checkUuidRange(List<BRTBeacon> beacons) {

		for (int i = 0; i < beacons.size(); i++) {
			if (uuid.equals(beacons.get(i).getUuid())) {

				double range = Utils.computeAccuracy(beacons.get(i));
				LogUtil.print(uuid + ":------" + range);
				// Only a distance strictly above 3 closes the dialog, so an estimate of exactly
				// 3.0 keeps it open.
				if (range > 3) {

					finish();
				}
			}
		}
	}
}
