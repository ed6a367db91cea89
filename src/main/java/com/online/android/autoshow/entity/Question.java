/*
 * Plain holder for one survey question: its id, name, head, body and question id, each a string
 * that is set through a setter and, except for the name, read through a getter.
 */
package com.online.android.autoshow.entity;

/**
 * 
 *@Description 调查问卷的题目
 */
public class Question {
	private String ID;
	private String NAME;
	private String Q_HEAD;
	private String Q_BODY;
	private String QUESTION_ID;

	public String getID() {
		return ID;
	}

	public void setID(String iD) {
		ID = iD;
	}

	public void setNAME(String nAME) {
		NAME = nAME;
	}

	public String getQ_HEAD() {
		return Q_HEAD;
	}

	public void setQ_HEAD(String q_HEAD) {
		Q_HEAD = q_HEAD;
	}

	public String getQ_BODY() {
		return Q_BODY;
	}

	public void setQ_BODY(String q_BODY) {
		Q_BODY = q_BODY;
	}

	public String getQUESTION_ID() {
		return QUESTION_ID;
	}

	public void setQUESTION_ID(String qUESTION_ID) {
		QUESTION_ID = qUESTION_ID;
	}
}
