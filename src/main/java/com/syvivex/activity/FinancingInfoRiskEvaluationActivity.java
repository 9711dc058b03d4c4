/*
 * Runs a risk questionnaire one question at a time. onCreate requests queryExamQuestion (403) for
 * the examSeq extra, and onResponse turns the questionList JSON into Question objects and shows
 * the first title. Tapping an answer records it on the current question and, on the first answer
 * only, schedules a QuestionAdvanceTask on the timer 300 ms later. Submitting sends the chosen
 * answerNo values as one comma-separated string (404). A successful reply opens the purchase
 * confirmation with proName and productSeq taken from this screen's intent. The timer is cancelled
 * in onDestroy.
 */
package com.syvivex.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.syvivex.network.http.api.ResponseParser;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Timer;

/**
 * 风险测评：一次一题，选中答案后翻到下一题，最后一题答完显示提交 <br>
 */
public class FinancingInfoRiskEvaluationActivity extends BaseActivity implements View.OnClickListener,
		AdapterView.OnItemClickListener {

	/**
	 * Index into questionList of the question on screen; onItemClick writes the selection into
	 * that question.
	 */
	int currentIndex;
	List<Question> questionList = new ArrayList<Question>();
	TextView questionTitleView;
	BaseAdapter answerAdapter;
	View questionLayout;
	View submitView;
	Handler questionHandler;
	private ListView answerListView;
	/**
	 * One timer for the screen's lifetime; Timer.cancel in onDestroy also discards any advance
	 * task still waiting.
	 */
	private final Timer timer = new Timer();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_finacingriskevaluation);
		((TextView) findViewById(R.id.titleText)).setText("风险测评");
		findViewById(R.id.titleBack).setOnClickListener(this);
		questionTitleView = (TextView) findViewById(R.id.finacingriskevaluation_title);
		questionLayout = findViewById(R.id.finacingriskevaluation_questionLayout);
		submitView = findViewById(R.id.finacingriskevaluation_submit);
		submitView.setOnClickListener(this);
		questionHandler = new QuestionAdvanceHandler(this);
		answerAdapter = new QuestionListAdapter(this);
		answerListView = (ListView) findViewById(R.id.finacingriskevaluation_list);
		answerListView.setOnItemClickListener(this);
		String examSeq = getIntent().getStringExtra("examSeq");
		showProgressDialog("正在获取数据，请稍候", false);
		SessionRequest.send(this, "queryExamQuestion", 403, "examSeq", examSeq);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		timer.cancel();
	}

	@Override
	public void onResponse(HashMap map, int requestCode) {
		dismissProgressDialog();
		// requestCode is not checked before transStat, so a failed question query and a failed
		// submission both show respMsg.
		if (map == null) {
			return;
		}
		if (!"S".equals(map.get("transStat"))) {
			showAlertDialog(this, (String) map.get("respMsg"), "提示", 0, "确定");
		} else if (requestCode == 403) {
			try {
				// Each element carries questionTitle and answerList, and every answer string is
				// turned into a map by ResponseParser.parse. A JSONException stops parsing at that
				// point and keeps the questions already added.
				JSONArray questions = new JSONArray((String) map.get("questionList"));
				for (int i = 0; i < questions.length(); i++) {
					JSONObject question = questions.getJSONObject(i);
					Question q = new Question(question.getString("questionTitle"));
					JSONArray answers = question.getJSONArray("answerList");
					for (int j = 0; j < answers.length(); j++) {
						q.answers.add(ResponseParser.parse(answers.getString(j)));
					}
					questionList.add(q);
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
			// With no questions the adapter is never attached, so the answer list stays empty.
			if (questionList.size() > 0) {
				questionTitleView.setText(questionList.get(0).getTitle());
				answerListView.setAdapter(answerAdapter);
			}
		} else if (requestCode == 404) {
			// A successful submission replaces this screen with the purchase confirmation, so
			// going back does not return to the questionnaire.
			Intent intent = new Intent(this, InvestmentSureActivity.class);
			intent.putExtra("proName", getIntent().getStringExtra("proName"));
			intent.putExtra("productSeq", getIntent().getStringExtra("productSeq"));
			startActivity(intent);
			finish();
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// 只在本题第一次作答时翻页，连点两个答案不会跳过下一题
		boolean firstAnswer = questionList.get(currentIndex).selectedIndex < 0;
		questionList.get(currentIndex).selectedIndex = position;
		answerAdapter.notifyDataSetChanged();
		if (firstAnswer) {
			timer.schedule(new QuestionAdvanceTask(this), 300);
		}
	}

	@Override
	public void onClick(View v) {
		if (v.getId() != R.id.finacingriskevaluation_submit) {
			finish();
			return;
		}
		// 按题目顺序，逗号分隔各题所选答案的 answerNo
		StringBuilder answers = new StringBuilder();
		for (Question q : questionList) {
			// Example: three questions answered with answerNo 1, 3 and 2 give "1,3,2"; a comma is
			// written before every value except the first.
			answers.append(answers.length() > 0 ? "," : "").append(q.answers.get(q.selectedIndex).get("answerNo"));
		}
		String examSeq = getIntent().getStringExtra("examSeq");
		showProgressDialog("正在提交，请稍候", false);
		SessionRequest.send(this, "submitExamAnswer", 404, "examSeq", examSeq, "answers", answers.toString());
	}

	/** 一道题：题目、答案（questionDesc 为答案文字，answerNo 为答案编号）、所选答案 */
	static class Question {
		private final String title;
		final List<Map<String, String>> answers = new ArrayList<Map<String, String>>();
		/**
		 * -1 means unanswered; onItemClick uses it to tell a first answer from a changed one.
		 */
		int selectedIndex = -1;

		Question(String title) {
			this.title = title;
		}

		String getTitle() {
			return title;
		}

		List<Map<String, String>> getAnswers() {
			return answers;
		}

		int getSelectedIndex() {
			return selectedIndex;
		}
	}
}
