/*
 * Plain holder for one news item: its id, title, introduction and list picture address, each read
 * by NewsHotAdapter to fill a row except the id.
 */
package com.online.android.autoshow.entity;

/**
 * 
 *@Description 新闻
 */
public class News {
	private String ID;
	private String TITLE;
	private String INTRODUCTION;
	private String LIST_PICTURE;

	public String getID() {
		return ID;
	}

	public void setID(String iD) {
		ID = iD;
	}

	public String getTITLE() {
		return TITLE;
	}

	public void setTITLE(String tITLE) {
		TITLE = tITLE;
	}

	public String getINTRODUCTION() {
		return INTRODUCTION;
	}

	public void setINTRODUCTION(String iNTRODUCTION) {
		INTRODUCTION = iNTRODUCTION;
	}

	public String getLIST_PICTURE() {
		return LIST_PICTURE;
	}

	public void setLIST_PICTURE(String lIST_PICTURE) {
		LIST_PICTURE = lIST_PICTURE;
	}
}
