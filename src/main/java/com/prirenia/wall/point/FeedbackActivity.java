/*
 * Shows a feedback form built entirely in code and posts what the user enters to the point-wall
 * feedback endpoint. onCreate reads the "list" and "type" extras. buildHeader then makes the title
 * bar and calls buildForm for the scrolling body, and only after both is the root set as content.
 * submitFeedback checks the fields in order, and when all pass, sendFeedback builds a
 * single-quoted JSON body and runs it through a RestApiTask. Any exception there becomes message
 * 1008 for the handler.
 */
package com.prirenia.wall.point;

import com.prirenia.api.ApiUrls;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.StateListDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.text.InputType;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.LinearLayout.LayoutParams;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.prirenia.api.RestApiTask;
import com.prirenia.beans.AdCreative;
import com.prirenia.beans.WallAppUser;
import com.prirenia.util.LogUtil;
import com.prirenia.util.view.AssetDrawables;
import com.prirenia.util.view.DensityUtil;
import com.prirenia.util.view.RoundRectDrawables;
import com.prirenia.view.LayoutFactory;
import com.prirenia.view.ViewFactory;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 积分墙用户反馈界面
 */
public class FeedbackActivity extends Activity {

	/**
	 * Vertical root that holds the title bar above the scroll view; filled by buildHeader and
	 * buildForm, then passed to setContentView.
	 */
	private LinearLayout _rootlayout;
	private RelativeLayout topRelativeLayout;
	private ScrollView scrollView;
	private LinearLayout linearLayout;
	private EditText feedbackEditEditText, emailEdit, qqEdit;
	/**
	 * Messages such as 1008 from sendFeedback reach FeedbackActivityMessageHandler through this
	 * Handler's callback.
	 */
	Handler handler = new Handler(new FeedbackActivityMessageHandler(this));
	private List<AdCreative> recommInfoList = new ArrayList<AdCreative>();
	private String type;// 启动时传入的类型

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Window features must be requested before setContentView, which is why this comes first.
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);

		readIntentExtras(); // 读取意图内容
		buildHeader(); // 构建头部

		this.setContentView(_rootlayout);
	}

	private void buildHeader() {
		_rootlayout = LayoutFactory.createVerticalLayout(this
				.getApplicationContext());

		topRelativeLayout = LayoutFactory.createTitleBar(this
				.getApplicationContext());
		// The ids tie the title bar together: the divider sits right of id 40 (the back button)
		// and the title right of id 50 (the divider). Changing one id means changing the matching
		// createParamsRightOf or createWrapParamsRightOf argument.
		topRelativeLayout.setId(60);
		_rootlayout.setBackgroundColor(Color.parseColor("#ffffff"));

		ImageView backButton = LayoutFactory.createBackButton(this
				.getApplicationContext());
		backButton.setId(40);
		backButton.setOnClickListener(new FeedbackActivityCloseListener(this));
		RelativeLayout.LayoutParams backButtonParams = LayoutFactory
				.createLeftIconParams(this.getApplicationContext());

		topRelativeLayout.addView(backButton, backButtonParams);

		View divide1View = LayoutFactory.createDividerView(this
				.getApplicationContext());
		divide1View.setId(50);
		RelativeLayout.LayoutParams divide1Params = LayoutFactory
				.createParamsRightOf(this.getApplicationContext(), 40);
		topRelativeLayout.addView(divide1View, divide1Params);

		TextView titleText = LayoutFactory.createTextView(this
				.getApplicationContext());
		titleText.setId(10);
		titleText.setText("用户反馈");
		RelativeLayout.LayoutParams titleTextParams = LayoutFactory
				.createWrapParamsRightOf(50);
		topRelativeLayout.addView(titleText, titleTextParams);

		_rootlayout.addView(topRelativeLayout);

		// buildForm adds the scroll view after the title bar, so the vertical root shows the bar
		// on top.
		buildForm(); // 构建中间区域
	}

	/**
	 * 构建中间区域UI
	 */
	private void buildForm() {
		scrollView = ViewFactory
				.createScrollView(this.getApplicationContext());
		_rootlayout.addView(scrollView);
		scrollView.setVisibility(View.VISIBLE);
		linearLayout = new LinearLayout(this);
		linearLayout.setOrientation(LinearLayout.VERTICAL);
		// This padding is in raw pixels, while the field and button heights below go through
		// DensityUtil.dpToPx.
		linearLayout.setPadding(30, 30, 30, 30);
		// Being focusable in touch mode lets the container, rather than the first EditText, hold
		// focus when the screen opens.
		linearLayout.setFocusable(true);
		linearLayout.setFocusableInTouchMode(true);
		LayoutParams parentParams = new LayoutParams(
				LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
		linearLayout.setLayoutParams(parentParams);

		scrollView.addView(linearLayout);

		// 意见反馈标题
		TextView feedbackTitleTextView = new TextView(this);
		feedbackTitleTextView.setText("反馈描述");
		feedbackTitleTextView.setTextSize(18);
		feedbackTitleTextView.setPadding(0, 30, 0, 30);
		feedbackTitleTextView.setTextColor(Color.parseColor("#FFCC03"));
		feedbackTitleTextView.getPaint().setFakeBoldText(true);
		RelativeLayout.LayoutParams textParam = LayoutFactory.createLayoutParams(
				LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		linearLayout.addView(feedbackTitleTextView, textParam);

		// 意见反馈描述
		feedbackEditEditText = new EditText(this);
		feedbackEditEditText.setHint("请描述您遇到的问题或者意见，我们将尽快修复并回复您");
		hideKeyboard(feedbackEditEditText);
		feedbackEditEditText.setGravity(Gravity.TOP | Gravity.LEFT);
		feedbackEditEditText.setTextSize(16);
		feedbackEditEditText.setBackground(AssetDrawables.loadAssetDrawable(
				this.getApplicationContext(), "type_line.png"));
		RelativeLayout.LayoutParams feedback = LayoutFactory.createLayoutParams(
				LayoutParams.MATCH_PARENT,
				DensityUtil
						.dpToPx(this.getApplicationContext(), 120));
		linearLayout.addView(feedbackEditEditText, feedback);

		// 联系标题
		TextView emailTitle = new TextView(this);
		emailTitle.setText("联系方式(选填)");
		emailTitle.setTextSize(18);
		emailTitle.setPadding(0, 30, 0, 30);
		emailTitle.setTextColor(Color.parseColor("#FFCC03"));
		emailTitle.getPaint().setFakeBoldText(true);
		RelativeLayout.LayoutParams emailParam = LayoutFactory.createLayoutParams(
				LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		linearLayout.addView(emailTitle, emailParam);

		// 联系编辑
		emailEdit = new EditText(this);
		// The input type only shapes the keyboard; the address itself is checked by validateEmail
		// on submit.
		emailEdit.setInputType(InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS);
		emailEdit.setHint("请君留下您的邮箱好吗 ╭╮_╭╮");
		hideKeyboard(emailEdit);
		emailEdit.setGravity(Gravity.TOP | Gravity.LEFT);
		emailEdit.setTextSize(16);
		emailEdit.setBackground(AssetDrawables.loadAssetDrawable(
				this.getApplicationContext(), "type_line.png"));
		RelativeLayout.LayoutParams email = LayoutFactory.createLayoutParams(
				LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		linearLayout.addView(emailEdit, email);

		// qq
		qqEdit = new EditText(this);
		// A number keyboard is offered, but submitFeedback only checks that this field is not
		// empty.
		qqEdit.setInputType(InputType.TYPE_CLASS_NUMBER);
		qqEdit.setHint("还要留下您的QQ哦 ⊙o⊙");
		hideKeyboard(qqEdit);
		qqEdit.setGravity(Gravity.TOP | Gravity.LEFT);
		qqEdit.setTextSize(16);
		qqEdit.setBackground(AssetDrawables.loadAssetDrawable(
				this.getApplicationContext(), "type_line.png"));
		RelativeLayout.LayoutParams qq = LayoutFactory.createLayoutParams(
				LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		linearLayout.addView(qqEdit, qq);

		// 间隔
		TextView spaceTextView = new TextView(this);
		// An empty TextView, 30 dp high, serves as the gap above the submit button.
		RelativeLayout.LayoutParams spaceParam = LayoutFactory.createLayoutParams(
				LayoutParams.MATCH_PARENT,
				DensityUtil
						.dpToPx(this.getApplicationContext(), 30));
		linearLayout.addView(spaceTextView, spaceParam);

		// 提交按钮
		TextView feedbackTextView = new TextView(this);
		feedbackTextView.setText("提交反馈");
		feedbackTextView.setClickable(true);
		feedbackTextView.setFocusable(true);
		feedbackTextView.setGravity(Gravity.CENTER);
		feedbackTextView.setTextSize(18);
		feedbackTextView.setOnClickListener(new FeedbackActivitySubmitListener(this));
		RoundRectDrawables.createRoundRect(Color.parseColor("#FFCC07"), 6);
		// Pressed or focused, the button turns from yellow to green; see createSubmitBackground.
		feedbackTextView.setBackgroundDrawable(createSubmitBackground());
		RelativeLayout.LayoutParams feedBackParam = LayoutFactory
				.createLayoutParams(LayoutParams.MATCH_PARENT,
						DensityUtil.dpToPx(
								this.getApplicationContext(), 40));
		linearLayout.addView(feedbackTextView, feedBackParam);

	}

	/**
	 * 读取意图的附加内容
	 */
	private void readIntentExtras() {
		Intent intent = getIntent();
		recommInfoList = (List<AdCreative>) (intent
				.getSerializableExtra("list"));
		type = intent.getStringExtra("type");
	}

	/**
	 * 提交按钮背景
	 */
	private StateListDrawable createSubmitBackground() {
		// StateListDrawable uses the first entry whose states all match the view, so order
		// matters. A pressed view hits the first entry, and the empty state set matches any view,
		// so it has to be added last or it would hide the others.
		StateListDrawable stateDrawable = new StateListDrawable();
		GradientDrawable normalDrawable = RoundRectDrawables
				.createRoundRect(Color.parseColor("#FFCC07"), 6);
		GradientDrawable pressedDrawable = RoundRectDrawables
				.createRoundRect(Color.parseColor("#229801"), 6);
		stateDrawable.addState(new int[] { android.R.attr.state_pressed }, pressedDrawable);
		stateDrawable.addState(new int[] { android.R.attr.state_focused }, pressedDrawable);
		stateDrawable.addState(new int[] { android.R.attr.state_pressed,
				android.R.attr.state_focused }, pressedDrawable);
		stateDrawable.addState(new int[] {}, normalDrawable);
		return stateDrawable;

	}

	// ========== 以下是Button onClick ========

	/**
	 * 隐藏手机键盘
	 */
	private void hideKeyboard(View view) {
		this.getApplicationContext();
		InputMethodManager imm = (InputMethodManager) this
				.getSystemService(Context.INPUT_METHOD_SERVICE);
		// The keyboard is hidden only when the input method manager reports itself active, using
		// the window token of the given view.
		if (imm.isActive())
			imm.hideSoftInputFromWindow(view.getWindowToken(),
					InputMethodManager.HIDE_NOT_ALWAYS);
	}

	/**
	 * 提交反馈按钮事件
	 */
	final void submitFeedback() {
		// Checks run in a fixed order and only the first failure is shown; nothing is sent until
		// the text, the email and the QQ field all pass.
		if (feedbackEditEditText.getText().toString().isEmpty()) {
			Toast.makeText(this, "请输入您要反馈的内容", Toast.LENGTH_SHORT).show();
		}
		// 验证输入Email
		else if (!validateEmail(emailEdit.getText().toString())) {
			Toast.makeText(this, "请输入正确的邮箱方便我们给您回复",
					Toast.LENGTH_SHORT).show();
		}
		// 验证输入QQ
		else if (qqEdit.getText().toString().isEmpty()) {
			Toast.makeText(this, "请输入QQ号码", Toast.LENGTH_SHORT).show();
		} else {
			sendFeedback();// 反馈
		}
	}

	// ========== 以下是网络请求 =========
	public void sendFeedback() {
		try {
			// The task is created for WallAppUser with the method "POST".
			RestApiTask<WallAppUser> task = new FeedbackActivityUserTask(this, WallAppUser.class, "POST");
			LogUtil.log("用户反馈：" + feedbackEditEditText.getText().toString());
			// Keys and values are wrapped in single quotes, so each user value goes through
			// escapeJsonValue; UserId is always sent as "0".
			String jsonValue = "{" + "'Email':'" + escapeJsonValue(emailEdit.getText().toString()) + "', "
					+ "'Qq':'" + escapeJsonValue(qqEdit.getText().toString()) + "', "
					+ "'UserId':'" + "0" + "', "
					+ "'Content':'" + escapeJsonValue(feedbackEditEditText.getText().toString()) + "'" + "}";
			// The body comes first and the full URL second in execute's arguments; the URL is the
			// ApiUrls base plus the feedback path.
			task.execute(jsonValue, new ApiUrls(false).getBaseUrl() + "api/v2/PointWall/Feedback?hack=1");
		} catch (Exception e) {
			// Any exception while building or starting the task becomes message 1008, which the
			// handler deals with.
			handler.sendEmptyMessage(1008);
		}
	}

	/**
	 * 转义单引号字符串值中的反斜杠和单引号
	 */
	private static String escapeJsonValue(String value) {
		// Backslashes are doubled before quotes are escaped: a\b' becomes a\\b' and then a\\b\'.
		// In the other order, the backslash added for the quote would be doubled again, giving
		// a\\b\\'.
		return value.replace("\\", "\\\\").replace("'", "\\'");
	}

	/**
	 * 验证输入合法的邮箱地址
	 */
	public static boolean validateEmail(String email) {
		boolean valid = false;
		String emailRegex = "^[a-z0-9A-Z]([-|_|\\.]?[a-z0-9A-Z])+@([a-z0-9A-Z]+(-[a-z0-9A-Z]+)?\\.)+[a-zA-Z]{2,}$";
		Pattern pattern = Pattern.compile(emailRegex);
		Matcher matcher = pattern.matcher(email);
		// matches() requires the whole string to fit the pattern, not just a part of it.
		valid = matcher.matches();
		// The result is only logged to standard output; the method returns the matcher's answer
		// unchanged.
		if (valid) {
			System.out.println("这是合法的Email");
			valid = true;
		} else {
			System.out.println("这是非法的Email");
		}
		return valid;
	}
}
