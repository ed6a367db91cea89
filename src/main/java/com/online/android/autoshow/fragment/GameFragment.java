/*
 * Runs the game hall tab. When the view is created it requests the current game with the
 * GetAPPGame call, and callBackFunction keeps the first game of the reply, shows its end date and
 * holds on to the game's entity and its raw JSON. The start button checks that a game is running
 * and has not been started already. It then writes the game data and the beacon list to
 * preferences, sets BEACON_START and starts the finding service. Whenever the tab becomes visible,
 * refreshGame either stops that service, if the static STOP_GAME flag is 1, or shows the count
 * collected so far.
 */
package com.online.android.autoshow.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.online.android.autoshow.ui.service.GameEntity;
import com.online.android.autoshow.util.Common;
import com.online.android.autoshow.util.DialogUtil;
import com.online.android.autoshow.util.SharedPreferenceUtils;
import com.online.android.autoshow.util.StringUtil;
import com.online.android.autoshow.util.http.AsyncWebService;
import com.online.android.volkswagen.R;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONObject;

/**
 * 
 * @ClassName: GameFragment
 * @Description: 游戏大厅：当前游戏的结束日期，开始游戏，已收集的个数
 */
public class GameFragment extends Fragment implements AsyncWebService.WebServiceCallBack {

	/** 中奖界面置为1，回到本页时结束游戏 */
	public static int STOP_GAME = 0;
	/**
	 * Passed to execute and checked in callBackFunction, so only the reply to this request is
	 * parsed.
	 */
	public static final String REQUESTCODE = "1";

	private TextView tv_end_time, tv_beacon_count;
	private LinearLayout layout_beacon_count;
	private GameEntity gameEntity;
	/**
	 * First element of the reply's Body array; it is null until that reply has been parsed, and
	 * startGame stores it together with its IBECONS array.
	 */
	private JSONObject gameData;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_game_list, container, false);
		tv_end_time = (TextView) view.findViewById(R.id.tv_end_time);
		tv_beacon_count = (TextView) view.findViewById(R.id.tv_beacon_count);
		layout_beacon_count = (LinearLayout) view.findViewById(R.id.layout_beacon_count);
		view.findViewById(R.id.btn_start_game).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				startGame();
			}
		});

		List<NameValuePair> params = new ArrayList<NameValuePair>();
		String p = "{'Key':'YOUR_API_KEY','RequestType':{'Type':'2','MaxID':'','MaxTime':''}}";
		params.add(new BasicNameValuePair("inputParam", p));
		AsyncWebService webService = new AsyncWebService(this, "GetAPPGame", params);
		webService.execute(REQUESTCODE);
		return view;
	}

	@Override
	public void onResume() {
		super.onResume();
		// onResume covers coming back from another activity, such as the winning screen.
		// onHiddenChanged covers switching back to this tab, because FragmentTabAdapter only hides
		// and shows fragments and never resumes them.
		refreshGame();
	}

	@Override
	public void onHiddenChanged(boolean hidden) {
		super.onHiddenChanged(hidden);
		if (!hidden) {
			refreshGame();
		}
	}

	/**
	 * 中奖后结束游戏；游戏进行中显示已收集的个数
	 */
	private void refreshGame() {
		// STOP_GAME is static so another screen can request the end of the game; it goes back to 0
		// before the stop, so the service is stopped only once per request.
		if (STOP_GAME == 1) {
			STOP_GAME = 0;
			// The same action and package intent that startGame uses, so this stops the service
			// that startGame started.
			getActivity().stopService(serviceIntent());
			layout_beacon_count.setVisibility(View.GONE);
		} else if (SharedPreferenceUtils.getBoolean(getActivity(), Common.SP_NAME, Common.BEACON_START)) {
			int count = SharedPreferenceUtils.getInt(getActivity(), Common.SP_NAME, Common.BEACON_COUNT);
			// The count is 0 when nothing has been stored yet, so a game that has just started
			// shows 0 collected.
			tv_beacon_count.setText(getString(R.string.current_game_lanqiu, count));
			layout_beacon_count.setVisibility(View.VISIBLE);
		} else {
			layout_beacon_count.setVisibility(View.GONE);
		}
	}

	private void startGame() {
		// A game counts as running only if the reply gave an end time that is still in the future;
		// before the reply arrives gameEntity is null, and the toast says no game is running.
		if (gameEntity == null || gameEntity.getENDTIME() == null || gameEntity.getENDTIME().before(new Date())) {
			DialogUtil.toast(getActivity(), "当前没有进行中的游戏");
			return;
		}
		// BEACON_START stays true while a game runs, so a second tap neither rewrites the data nor
		// starts the service again.
		if (SharedPreferenceUtils.getBoolean(getActivity(), Common.SP_NAME, Common.BEACON_START)) {
			DialogUtil.toast(getActivity(), "游戏已经开始");
			return;
		}
		// Written before startService, so the preferences already hold the game and its beacon
		// list when the service runs.
		SharedPreferenceUtils.putString(getActivity(), Common.SP_NAME, Common.GAME_DATA, gameData.toString());
		SharedPreferenceUtils.putString(getActivity(), Common.SP_NAME, Common.SP_BEACONDATA, gameData.optJSONArray("IBECONS").toString());
		SharedPreferenceUtils.putBoolean(getActivity(), Common.SP_NAME, Common.BEACON_START, true);
		getActivity().startService(serviceIntent());
		refreshGame();
	}

	private Intent serviceIntent() {
		Intent intent = new Intent();
		intent.setAction("com.online.android.autoshow.ui.service.findstationserver");
		intent.setPackage("com.online.android.volkswagen");
		return intent;
	}

	@Override
	public void callBackFunction(String result, String reqCode) {
		if (REQUESTCODE.equals(reqCode) && StringUtil.isNotEmpty(result)) {
			try {
				// Only the first entry of Body is used. A reply without Body, or with an empty
				// Body, throws and is only logged, which leaves the previous game in place.
				gameData = new JSONObject(result).getJSONArray("Body").getJSONObject(0);
				gameEntity = new GameEntity();
				gameEntity.setGAME_ID(gameData.getString("GAME_ID"));
				// ENDTIME is parsed with an explicit pattern for the date check in startGame, and
				// is formatted separately for display by the one-argument convertDate.
				gameEntity.setENDTIME(StringUtil.convertDate(gameData.getString("ENDTIME"), "yyyy-MM-dd HH:mm:ss"));
				tv_end_time.setText("结束日期：" + StringUtil.convertDate(gameData.getString("ENDTIME")));
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}
}
