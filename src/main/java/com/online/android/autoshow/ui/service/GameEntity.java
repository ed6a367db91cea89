/*
 * Plain holder for a game's id and end time, with a getter and a setter for each.
 */
package com.online.android.autoshow.ui.service;

import java.util.Date;

public class GameEntity {
	private String GAME_ID;
	private Date ENDTIME;

	public String getGAME_ID() {
		return GAME_ID;
	}

	public void setGAME_ID(String gAME_ID) {
		GAME_ID = gAME_ID;
	}

	public Date getENDTIME() {
		return ENDTIME;
	}

	public void setENDTIME(Date eNDTIME) {
		ENDTIME = eNDTIME;
	}
	
}
