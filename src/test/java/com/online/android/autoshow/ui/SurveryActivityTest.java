/*
 * Tests wait with AppHost.idleUntil until the question views built from the service reply appear,
 * tap answer options by position, and press commit. The tests then read the toast text and the
 * SendSurvey requests recorded by AppHost.service(). Each test calls AppHost.phone() first.
 */
package com.online.android.autoshow.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.online.android.autoshow.AppHost;
import com.online.android.volkswagen.R;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

/**
 * The survey loads its questions, refuses a submit with a question unanswered, sends a
 * complete one and closes.
 */
@RunWith(RobolectricTestRunner.class)
public class SurveryActivityTest {

	/**
	 * question is a child index in the content layout, and option is a child index in that
	 * question's answer list.
	 */
	private static void tapOption(ViewGroup questions, int question, int option) {
		ViewGroup answers = (ViewGroup) questions.getChildAt(question).findViewById(R.id.layout_answer_list);
		answers.getChildAt(option).performClick();
	}

	@Test
	public void submitsOnlyWhenEveryQuestionIsAnswered() throws Exception {
		AppHost.phone();
		SurveryActivity survey = Robolectric.setupActivity(SurveryActivity.class);
		LinearLayout questions = (LinearLayout) survey.findViewById(R.id.layout_question_content);
		// The questions are added after loading, so the test waits for both views.
		AppHost.idleUntil(() -> questions.getChildCount() == 2);
		TextView head = (TextView) questions.getChildAt(0).findViewById(R.id.tv_question_head);
		assertEquals("1. 您从哪里知道本次车展？", head.getText().toString());
		ViewGroup options = (ViewGroup) questions.getChildAt(0).findViewById(R.id.layout_answer_list);
		assertEquals(3, options.getChildCount());

		// Earlier requests may already be recorded, so later checks index from this count.
		int sent = AppHost.service().received("SendSurvey").size();
		// Two taps on the first question must still produce one answer for it, as the later count
		// of sent + 2 shows.
		tapOption(questions, 0, 0);
		tapOption(questions, 0, 2);
		survey.findViewById(R.id.btn_commit).performClick();
		// With the second question unanswered, commit shows the warning toast, sends nothing and
		// keeps the survey open.
		assertEquals("请答完所有题目后提交", ShadowToast.getTextOfLatestToast());
		assertFalse(survey.isFinishing());

		tapOption(questions, 1, 1);
		// Once every question is answered, one request goes out per question, then the survey
		// thanks the user and finishes.
		survey.findViewById(R.id.btn_commit).performClick();
		AppHost.idleUntil(() -> survey.isFinishing());
		assertEquals("谢谢你的参与", ShadowToast.getTextOfLatestToast());
		List<JSONObject> answers = AppHost.service().received("SendSurvey");
		assertEquals(sent + 2, answers.size());
		assertEquals("朋友", answers.get(sent).getString("A_BODY"));
		assertEquals("Q1", answers.get(sent).getString("FK_QUESTION_ID"));
		assertEquals("没有", answers.get(sent + 1).getString("A_BODY"));
		// Each answer carries the device id.
		assertEquals(AppHost.DEVICE_ID, answers.get(sent + 1).getString("EQUIPMENT_NO"));
	}

	@Test
	public void closeIconCloses() throws Exception {
		AppHost.phone();
		SurveryActivity survey = Robolectric.setupActivity(SurveryActivity.class);
		// The close icon finishes the survey with no answer given.
		survey.findViewById(R.id.btn_close).performClick();
		assertTrue(survey.isFinishing());
	}
}
