/*
 * Runs a three-step sign-up for an e-invoice mobile barcode. Step 1 takes the mobile number, step
 * 2 the email with a captcha, and step 3 a code: the SMS code, or the barcode's own code when
 * hasRegistered is set. One EditText and one captcha row serve every step, and each showStepN
 * rewrites the icon, hint, input type and text and sets step, which refreshCaptcha and
 * saveRegisterState read later. The behaviour lives in listener classes that receive this activity
 * and act through its public fields and final methods. On the SMS path, step 3 starts a waiting
 * mask with a countdown, a Timer-driven hint task and a dog animation, and showStep2 stops the
 * timer and the animation.
 */
package valneria.viewcontroller.einvoice;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.text.InputType;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.StyleSpan;
import android.text.style.UnderlineSpan;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import member.api.MemberApi;
import app.base.BaseActivity;
import app.einvoice.listeners.RegisterBackClickListener;
import app.einvoice.listeners.RegisterSmsCountdownTimer;
import app.einvoice.listeners.RegisterHideKeyboardClickListener;
import app.einvoice.listeners.EInvoiceHintTask;
import app.einvoice.listeners.RegisterNextClickListener;
import app.einvoice.listeners.RegisterWaitingMaskClickListener;
import app.einvoice.listeners.RegisterCaptchaTextWatcher;
import app.einvoice.listeners.RegisterGotVerifyCodeClickListener;
import app.einvoice.listeners.EInvoiceShowKeyboardRunnable;
import app.einvoice.listeners.RegisterEmailConfirmCallback;
import app.einvoice.listeners.RegisterHaveBarcodeClickListener;
import app.einvoice.listeners.RegisterEditorActionListener;
import app.einvoice.listeners.RegisterFocusChangeListener;
import app.einvoice.listeners.RegisterInputTextWatcher;
import app.einvoice.listeners.RuleClickListener;
import app.extras.analytics.AnalyticsHelper;
import app.util.DialogUtil;
import app.util.AppPrefs;

import androidx.core.content.ContextCompat;

import butterknife.ButterKnife;

import com.lib.valneria.App;
import com.lib.valneria.R;

import valneria.helper.einvoice.EInvoiceHelper;

import java.util.Timer;
import java.util.TimerTask;

/*
    註冊手機條碼
 * */
public class EInvoiceRegisterActivity extends BaseActivity {

	// 步驟指示
	public ImageView ivBack;
	/**
	 * Tapping this area hides the soft keyboard, because bindListeners gives it the shared
	 * hideKeyboardListener.
	 */
	public RelativeLayout rlUpper;
	/**
	 * These are the step indicator circles. showStepN switches steps 2 and 3 between the white and
	 * the green circle drawables, and step 1's background is not changed here.
	 */
	public RelativeLayout rlStep1;
	public RelativeLayout rlStep2;

	public RelativeLayout rlStep3;
	public TextView tvStep1;
	public TextView tvStep2;
	public TextView tvStep3;
	/**
	 * These are the done marks: each showStepN makes ivStepN visible for every step before the
	 * current one and hides the matching tvStepN.
	 */
	public ImageView ivStep1;
	public ImageView ivStep2;
	public ImageView ivStep3;
	/**
	 * These are the bars between the circles; progressOne gets the primary color in every step,
	 * and progressTwo only from step 2 on.
	 */
	public View progressOne;
	public View progressTwo;

	// 提示說明
	public TextView tvDescription;
	/**
	 * The agreement line and the rule link appear only on step 3's SMS path, and a tap on tvRule
	 * goes to RuleClickListener.
	 */
	public TextView tvIAgree;
	public TextView tvRule;
	/**
	 * While this overlay is visible, onBackPressed ignores the back key; startCountdown shows it.
	 */
	public RelativeLayout rlWaitingMask;
	/**
	 * Its drawable must be an AnimationDrawable, because showStep2 and startCountdown cast it
	 * without a check.
	 */
	public ImageView animDog;
	public TextView tvDogSaid;
	/**
	 * Its click listener is attached only in startCountdown.
	 */
	public TextView btnGotVerifycode;
	/**
	 * startCountdown sets its maximum to 200.
	 */
	public ProgressBar progressbar;
	public TextView tvProgressState;

	// 下一步
	public Button btnNext;


	/**
	 * onCreate underlines this text through the paint flags. Every step here hides it, and
	 * RegisterHaveBarcodeClickListener takes its clicks.
	 */
	public TextView tvHaveBarcode;

	public final String tag = EInvoiceRegisterActivity.class.getSimpleName();
	/**
	 * It is indeterminate and cannot be cancelled by the user, so only dismissProgress closes it.
	 */
	public ProgressDialog progressDialog;


	// 計時文案
	public final String[] tipMessages = new String[] {
			"柴柴努力傳訊中,\n等一下就會收到財政部的簡訊囉!",
			"開獎後,若有中獎柴柴會主動通知您!\n",
			"設定帳戶自動領獎後,\n柴柴會主動把獎金匯給您喔!",
			"使用載具儲存雲端發票,\n還可享有專屬對獎機會!"
	};

	/**
	 * Runs EInvoiceHintTask every 5 s; startCountdown creates it and showStep2 cancels it.
	 */
	public Timer timer;
	/**
	 * Reset to 0 at the start of each countdown, before the hint task is scheduled.
	 */
	public int tick;
	/**
	 * The no-argument Handler binds to the looper of the thread that builds the activity, which is
	 * the main thread, so work posted to it runs on the UI thread.
	 */
	public final Handler handler = new Handler();

	/**
	 * Holds the values the user has entered, empty until set. showStep1 puts mobile back into
	 * editInput, and showStep2 puts email back.
	 */
	public String mobile = "";
	public String email = "";
	public String verifyCode = "";

	/**
	 * The current step, from 1 to 3. refreshCaptcha, updateCaptchaLayout and saveRegisterState
	 * branch on it, so each showStepN sets it first, before those calls.
	 */
	public int step = 1;
	/**
	 * Picks step 3's branch: true asks for the barcode verification code, and false asks for the
	 * SMS code and runs the countdown.
	 */
	public boolean hasRegistered = false;
	/**
	 * showStep2 sets this so that a later showStep3 on the SMS path starts the countdown.
	 */
	public boolean waitStarted = false;

	/**
	 * A single instance is shared by rlUpper and rlContent.
	 */
	public View.OnClickListener hideKeyboardListener = new RegisterHideKeyboardClickListener(this);

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_einvoice_register);
		// Must run before any showStep call: rlCaptcha, editCaptcha and imgCaptcha are set only
		// by the generated binding, and every showStep touches rlCaptcha.
		ButterKnife.bind(this);

		// These are plain lookups: a missing id leaves its field null, and the first showStepN
		// call then throws.
		ivBack = findViewById(R.id.iv_back);
		rlUpper = findViewById(R.id.rl_upper);
		rlStep1 = findViewById(R.id.rl_step_1);
		rlStep2 = findViewById(R.id.rl_step_2);
		rlStep3 = findViewById(R.id.rl_step_3);
		tvStep1 = findViewById(R.id.tv_step_1);
		tvStep2 = findViewById(R.id.tv_step_2);
		tvStep3 = findViewById(R.id.tv_step_3);
		ivStep1 = findViewById(R.id.iv_step_1);
		ivStep2 = findViewById(R.id.iv_step_2);
		ivStep3 = findViewById(R.id.iv_step_3);
		progressOne = findViewById(R.id.progress_one);
		progressTwo = findViewById(R.id.progress_two);

		rlInput = findViewById(R.id.rl_input);
		ivInputIcon = findViewById(R.id.iv_input_icon);
		editInput = findViewById(R.id.edit_input);
		rlContent = findViewById(R.id.rl_content);
		tvDescription = findViewById(R.id.tv_description);
		tvIAgree = findViewById(R.id.tv_i_agree);
		tvRule = findViewById(R.id.tv_rule);
		rlWaitingMask = findViewById(R.id.rl_waiting_mask);
		animDog = findViewById(R.id.anim_dog);
		tvDogSaid = findViewById(R.id.tv_dog_said);
		btnGotVerifycode = findViewById(R.id.btn_got_verifycode);
		progressbar = findViewById(R.id.progressbar);
		tvProgressState = findViewById(R.id.tv_progress_state);
		btnNext = findViewById(R.id.btn_next);
		tvHaveBarcode = findViewById(R.id.tv_have_barcode);

		// Built once here and reused; showProgress only swaps its message.
		progressDialog = new ProgressDialog(this);
		progressDialog.setIndeterminate(true);
		progressDialog.setTitle("請稍後");
		progressDialog.setMessage("");
		progressDialog.setCancelable(false);

		// ORs the flag in so that the other paint flags stay set.
		tvHaveBarcode.setPaintFlags(tvHaveBarcode.getPaintFlags() |  Paint.UNDERLINE_TEXT_FLAG);

		if(step == 1)
			showStep1();
		else if(step == 2) {
			showStep2();
		}
		else if(step == 3) {
			showStep3();
		}else {
			showStep1();
		}

		// Calls updateCaptchaLayout again, so on steps 2 and 3 the captcha loads a second time
		// after the showStep call; on step 1 it only hides the row.
		initCaptchaView();


		// The listeners attach last, after the first step has set the input text, so the text
		// watchers do not see that first setText.
		bindListeners();
	}

	/**
	 * These are filled by the generated EInvoiceRegisterActivity_ViewBinding, not by findViewById
	 * in onCreate.
	 */
	public RelativeLayout rlCaptcha;
	public EditText editCaptcha;
	public ImageView imgCaptcha;
	// 輸入框
	public RelativeLayout rlInput;
	public ImageView ivInputIcon;
	/**
	 * This single input holds the mobile number, the email and the code, and every step change
	 * replaces its text.
	 */
	public EditText editInput;
	public RelativeLayout rlContent;

	@Override
	public void onResume() {
		super.onResume();
	}

	/**
	 * Resets the indicator to step 1 and turns the input into a numeric phone field filled with
	 * mobile. Unlike the other steps, it requests focus before scrollToInput. It leaves the Next
	 * button, the waiting mask and any running timer as they are.
	 */
	public final void showStep1() {
		step = 1;
		ivBack.setVisibility(View.VISIBLE);
		rlStep2.setBackgroundResource(R.drawable.login_white_circle);
		rlStep3.setBackgroundResource(R.drawable.login_white_circle);
		ivStep1.setVisibility(View.INVISIBLE);
		ivStep2.setVisibility(View.INVISIBLE);
		ivStep3.setVisibility(View.INVISIBLE);
		tvStep1.setVisibility(View.VISIBLE);
		tvStep2.setVisibility(View.VISIBLE);
		tvStep3.setVisibility(View.VISIBLE);
		rlCaptcha.setVisibility(View.GONE);
		tvStep1.setTextColor(ContextCompat.getColor(this, android.R.color.white));
		tvStep2.setTextColor(ContextCompat.getColor(this, R.color.txt_step_undone));
		tvStep3.setTextColor(ContextCompat.getColor(this, R.color.txt_step_undone));
		progressOne.setBackgroundColor(ContextCompat.getColor(this, R.color.colorPrimary));
		progressTwo.setBackgroundColor(ContextCompat.getColor(this, R.color.colorSuperLightGrey));
		tvIAgree.setVisibility(View.INVISIBLE);
		tvRule.setVisibility(View.INVISIBLE);
		tvHaveBarcode.setVisibility(View.INVISIBLE);
		animDog.setVisibility(View.INVISIBLE);
		tvDogSaid.setVisibility(View.INVISIBLE);

		ivInputIcon.setImageResource(R.drawable.selector_icon_phone);

		// 輸入框
		editInput.setHint("請輸入手機號碼");

		tvDescription.setText("*手機號碼作為財政部申請手機條碼與會員用");
		// IME_FLAG_NO_EXTRACT_UI keeps the full-screen extract editor off in landscape, and
		// IME_ACTION_DONE gives the Done key that RegisterEditorActionListener receives.
		editInput.setImeOptions(EditorInfo.IME_FLAG_NO_EXTRACT_UI | EditorInfo.IME_ACTION_DONE);
		editInput.setInputType(InputType.TYPE_CLASS_NUMBER);
		editInput.setText(mobile);
		editInput.requestFocus();
		scrollToInput();
	}

	/**
	 * Marks step 1 done and switches the input to email, filled with email. It stops the animation
	 * and the hint timer of any earlier countdown, resets the Next button to its disabled look and
	 * sets waitStarted, so step 3 will start the countdown.
	 */
	public final void showStep2() {
		step = 2;
		ivBack.setVisibility(View.VISIBLE);
		rlStep2.setBackgroundResource(R.drawable.green_circle);
		rlStep3.setBackgroundResource(R.drawable.login_white_circle);
		ivStep1.setVisibility(View.VISIBLE);
		ivStep2.setVisibility(View.INVISIBLE);
		ivStep3.setVisibility(View.INVISIBLE);
		rlCaptcha.setVisibility(View.VISIBLE);
		tvStep1.setVisibility(View.INVISIBLE);
		tvStep2.setVisibility(View.VISIBLE);
		tvStep3.setVisibility(View.VISIBLE);
		tvStep1.setTextColor(ContextCompat.getColor(this, android.R.color.white));
		tvStep2.setTextColor(ContextCompat.getColor(this, android.R.color.white));
		tvStep3.setTextColor(ContextCompat.getColor(this, R.color.txt_step_undone));
		progressOne.setBackgroundColor(ContextCompat.getColor(this, R.color.colorPrimary));
		progressTwo.setBackgroundColor(ContextCompat.getColor(this, R.color.colorPrimary));
		tvIAgree.setVisibility(View.INVISIBLE);
		tvRule.setVisibility(View.INVISIBLE);
		tvHaveBarcode.setVisibility(View.INVISIBLE);
		animDog.setVisibility(View.INVISIBLE);
		tvDogSaid.setVisibility(View.INVISIBLE);

		AnimationDrawable animDrawable = (AnimationDrawable) animDog.getDrawable();
		if (animDrawable.isRunning()) {
			animDrawable.stop();
		}

		// Cancelling stops the hint updates left over from an earlier countdown.
		if (timer != null) {
			timer.cancel();
		}

		ivInputIcon.setImageResource(R.drawable.selector_icon_email);

		// 輸入框
		editInput.setHint("請輸入 Email 電子信箱");
		tvDescription.setText("*Email作為財政部申請手機條碼與會員用");
		editInput.setImeOptions(EditorInfo.IME_FLAG_NO_EXTRACT_UI | EditorInfo.IME_ACTION_DONE);
		editInput.setInputType(InputType.TYPE_CLASS_TEXT);
		editInput.setText(email);
		editInput.clearFocus();

		scrollToInput();

		// Step 3 labels this button 確認, so coming back to step 2 restores its label.
		setNextButton(false, "下一步");
		waitStarted = true;
		updateCaptchaLayout();
	}

	/**
	 * Marks steps 1 and 2 done, empties the input for a code, then branches on hasRegistered. The
	 * input type is set twice, and the password variation replaces the plain text set first.
	 */
	public final void showStep3() {
		step = 3;
		ivBack.setVisibility(View.VISIBLE);
		rlStep2.setBackgroundResource(R.drawable.green_circle);
		rlStep3.setBackgroundResource(R.drawable.green_circle);
		rlCaptcha.setVisibility(View.VISIBLE);
		ivStep1.setVisibility(View.VISIBLE);
		ivStep2.setVisibility(View.VISIBLE);
		ivStep3.setVisibility(View.INVISIBLE);
		tvStep1.setVisibility(View.INVISIBLE);
		tvStep2.setVisibility(View.INVISIBLE);
		tvStep3.setVisibility(View.VISIBLE);
		tvStep1.setTextColor(ContextCompat.getColor(this, android.R.color.white));
		tvStep2.setTextColor(ContextCompat.getColor(this, android.R.color.white));
		tvStep3.setTextColor(ContextCompat.getColor(this, android.R.color.white));
		progressOne.setBackgroundColor(ContextCompat.getColor(this, R.color.colorPrimary));
		progressTwo.setBackgroundColor(ContextCompat.getColor(this, R.color.colorPrimary));
		tvHaveBarcode.setVisibility(View.INVISIBLE);

		ivInputIcon.setImageResource(R.drawable.selector_icon_message);

		editInput.setImeOptions(EditorInfo.IME_FLAG_NO_EXTRACT_UI | EditorInfo.IME_ACTION_DONE);
		// 輸入框
		editInput.setInputType(InputType.TYPE_CLASS_TEXT);
		editInput.setText("");
		if(hasRegistered) {
			tvDescription.setText("*請輸入手機條碼驗證碼");
			editInput.setHint("請輸手機條碼驗證碼");
			editInput.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
			setNextButton(false, "確認");
			editInput.clearFocus();
			scrollToInput();
		}
		else {
			SpannableStringBuilder measureDialogTip = new SpannableStringBuilder();
			measureDialogTip.append("*驗證碼由財政部發送，接收簡訊所需時間約莫1-5分鐘");
			// Offsets 21 to 26 cover the last five characters of the 26-character text, 1-5分鐘, so
			// only the waiting time is underlined and bold; any change to the text needs new
			// offsets.
			measureDialogTip.setSpan(new UnderlineSpan(), 21, 26, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
			measureDialogTip.setSpan(new StyleSpan(Typeface.BOLD), 21, 26, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
			tvDescription.setText(measureDialogTip);

			//延續倒數
			if(waitStarted)
				startCountdown();

			editInput.setHint("請輸入簡訊驗證碼");
			tvRule.setVisibility(View.VISIBLE);
			tvIAgree.setVisibility(View.VISIBLE);
			editInput.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
			setNextButton(false, "確認");
		}
		updateCaptchaLayout();
	}

	/**
	 * On steps 2 and 3 this shows the captcha row at full width and 56 dp tall, then loads a fresh
	 * image; on any other step it hides the row.
	 */
	public final void updateCaptchaLayout() {
		if (step == 2 || step == 3) {
			rlInput.measure(
					View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
					View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED)
			);
			int rlWidth = RelativeLayout.LayoutParams.MATCH_PARENT;
			// Converts 56 dp to pixels for this screen: at density 2.625 that is 56 × 2.625 = 147
			// px, and the cast drops any fraction.
			int rlHeight = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 56, getResources().getDisplayMetrics());
			// Edits the existing params in place, so the row's other layout rules stay as they
			// were.
			ViewGroup.LayoutParams captchaParams = rlCaptcha.getLayoutParams();
			captchaParams.width = rlWidth;
			captchaParams.height = rlHeight;
			rlCaptcha.setLayoutParams(captchaParams);
			rlCaptcha.setVisibility(View.VISIBLE);
			// Each call clears editCaptcha and loads a new captcha image.
			refreshCaptcha();
		}
		else {
			rlCaptcha.setVisibility(View.GONE);
		}
	}


	/**
	 * 請求 1000 回傳成功時關閉
	 */
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Request 1000 is the only code handled; any other request, or a result other than
		// RESULT_OK, leaves this screen open.
		if (requestCode == 1000) {
			if (resultCode == Activity.RESULT_OK) {
				finish();
			}
		}
	}

	/**
	 * 等待遮罩顯示時不允許返回
	 * */
	@Override
	public void onBackPressed() {
		// A back press while the mask is visible is dropped, not queued.
		if (rlWaitingMask.getVisibility() != View.VISIBLE) {
			super.onBackPressed();
		}
	}

	public final void hideKeyboard() {
		// With no focused view there is no window token to pass, so the call is skipped.
		View viewCurrentFocus = getCurrentFocus();
		if (viewCurrentFocus != null) {
			// 隱藏鍵盤
			InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
			imm.hideSoftInputFromWindow(viewCurrentFocus.getWindowToken(), 0);
		}
	}

	public final void initCaptchaView() {
		updateCaptchaLayout();
		// Tapping the image fetches a new captcha for the current step.
		imgCaptcha.setOnClickListener((view) -> refreshCaptcha());
	}

	/**
	 * Each listener receives this activity and works through its public fields and methods. Call
	 * this only once, because addTextChangedListener adds another watcher each time rather than
	 * replacing the old one.
	 */
	public final void bindListeners() {
		ivBack.setOnClickListener(new RegisterBackClickListener(this));

		rlUpper.setOnClickListener(hideKeyboardListener);
		rlContent.setOnClickListener(hideKeyboardListener);

		btnNext.setOnClickListener(new RegisterNextClickListener(this));

		editCaptcha.addTextChangedListener(new RegisterCaptchaTextWatcher(this));

		editInput.addTextChangedListener(new RegisterInputTextWatcher(this));

		editInput.setOnFocusChangeListener(new RegisterFocusChangeListener(this));

		editInput.setOnEditorActionListener(new RegisterEditorActionListener(this));

		tvHaveBarcode.setOnClickListener(new RegisterHaveBarcodeClickListener(this));

		tvRule.setOnClickListener(new RuleClickListener(this));
	}

	/**
	 * Clears the typed captcha first, so the old answer is not kept for the new image. Step 2
	 * loads the register captcha, step 3 the login captcha, and step 1 loads nothing.
	 */
	public final void refreshCaptcha() {
		editCaptcha.setText("");

		if (step == 2) {
			MemberApi.loadRegisterCaptcha(this, imgCaptcha);
		} else if (step == 3) {
			MemberApi.loadLoginCaptcha(this, imgCaptcha);
		}
	}

	/**
	 * Writes step to preferences along with what is known by that step: mobile from step 2 on,
	 * plus email and hasRegistered at step 3, while step 1 stores only the step.
	 * resetRegisterState clears the same keys.
	 */
	public final void saveRegisterState() {
		AppPrefs.put(this, "register_step", step);

		if (step == 2) {
			AppPrefs.put(this, "register_mobile", mobile);
		} else if(step == 3) {
			AppPrefs.put(this, "register_mobile", mobile);
			AppPrefs.put(this, "register_email", email);
			AppPrefs.putBoolean(this, "hasRegistered", hasRegistered);
		}
	}

	/**
	 * Clears focus before the email confirm dialog opens; RegisterEmailConfirmCallback receives
	 * the answer.
	 */
	public final void sendEmailVerify() {
		editInput.clearFocus();
		DialogUtil.confirmEmail(this, email, new RegisterEmailConfirmCallback(this));
	}

	/**
	 * Posting with a 100 ms delay runs EInvoiceShowKeyboardRunnable on the UI thread after
	 * showStepN returns, rather than inside it.
	 */
	public final void scrollToInput() {
		getWindow().getDecorView().postDelayed(new EInvoiceShowKeyboardRunnable(this), 100L);
	}


	/**
	 * Shows the waiting mask with a 20 s progress countdown, starts the dog animation, and
	 * schedules a hint task that repeats every 5 s.
	 */
	public final void startCountdown() {
		rlWaitingMask.setVisibility(View.VISIBLE);
		rlWaitingMask.setOnClickListener(new RegisterWaitingMaskClickListener(this));

		progressbar.setMax(200);

		// 20 000 ms in 500 ms ticks gives 40 ticks, the run the timer maps to its 0..200 bar.
		CountDownTimer countDownTimer = new RegisterSmsCountdownTimer(this, 20000L, 500L);
		countDownTimer.start();

		btnGotVerifycode.setOnClickListener(new RegisterGotVerifyCodeClickListener(this));

		AnimationDrawable animation = (AnimationDrawable) animDog.getDrawable();
		animation.start();
		// A cancelled Timer cannot take new tasks, so each countdown builds its own; with false,
		// the timer's thread is not a daemon.
		timer = new Timer(false);
		tick = 0;
		TimerTask task = new EInvoiceHintTask(this);
		// The first hint runs after 100 ms, then every 5000 ms at a fixed rate.
		timer.scheduleAtFixedRate(task, 100, 5000);
		animDog.setVisibility(View.VISIBLE);
		tvDogSaid.setVisibility(View.VISIBLE);
	}


	/**
	 * The message is updated even while the activity is finishing, but show() is skipped then, so
	 * no dialog is attached to an activity that is being torn down.
	 */
	public final void showProgress(final String message) {
		progressDialog.setMessage(message);
		if(!isFinishing())
			progressDialog.show();
	}

	/**
	 * Does nothing when the dialog is not showing.
	 */
	public final void dismissProgress() {
		if (progressDialog != null && progressDialog.isShowing()) {
			progressDialog.dismiss();
		}
	}

	/**
	 * Rolls the saved progress back by level. Level 0 clears step, mobile and email in both
	 * preferences and memory. Level 1 does the same but keeps the in-memory mobile. Level 2 saves
	 * step 2, clears the saved email and hasRegistered, and leaves mobile alone. Any other level
	 * changes nothing.
	 */
	public final void resetRegisterState(int level) {
		if(level == 1) {
			AppPrefs.put(this, "register_step", 1);
			AppPrefs.put(this, "register_mobile", "");
			AppPrefs.put(this, "register_email", "");
			email = "";
		}
		else if(level == 2) {
			AppPrefs.put(this, "register_step", 2);
			AppPrefs.put(this, "register_email", "");
			AppPrefs.putBoolean(this, "hasRegistered", false);
		}
		else if(level == 0) {
			AppPrefs.put(this, "register_step", 1);
			AppPrefs.put(this, "register_mobile", "");
			AppPrefs.put(this, "register_email", "");
			mobile = "";
			email = "";
		}
	}

	public final void showAlert(final String message) {
		editInput.clearFocus();
		DialogUtil.showAlert(this, "提示訊息", message);
	}


	/**
	 * Changes only the background, the text color and the label. It never calls setEnabled, so
	 * taps reach RegisterNextClickListener in either state.
	 */
	public final void setNextButton(boolean enabled, String strButtonText) {
		if(enabled) {
			btnNext.setBackgroundResource(R.drawable.button_next_step);
			btnNext.setTextColor(ContextCompat.getColor(this, android.R.color.white));
		}
		else {
			btnNext.setBackgroundResource(R.drawable.button_next_step_undone);
			btnNext.setTextColor(Color.parseColor("#888888"));
		}
		btnNext.setText(strButtonText);
	}

	/**
	 * Posts to the UI thread so that callers on any thread can use it, and skips the chooser if
	 * the activity is finishing. Only when the chooser reports true are the codes and the
	 * registered flag stored, the event logged, RESULT_OK set and the screen closed; on false the
	 * screen stays open.
	 */
	public final void registerInvoice(String mobileCode, String verifyCode) {
		runOnUiThread(() -> {
			if(!isFinishing()) {
				EInvoiceHelper helper = new EInvoiceHelper(this);
				helper.showAccountChooser(this,(boolean chooseAccount) -> {
					if(chooseAccount) {
						// Save flag
						EInvoiceHelper.setMobileCode(App.getContext(), mobileCode);
						EInvoiceHelper.setVerifyCode(App.getContext(), verifyCode);
						EInvoiceHelper.setRegistered(App.getContext(), true);
						AnalyticsHelper.logEvent(EInvoiceRegisterActivity.this, "手機條碼-申請成功");
						// The result is set before finishing so that the caller receives
						// RESULT_OK.
						setResult(Activity.RESULT_OK);
						closeActivity();
					}
				});
			}
		});
	}

	public final void closeActivity() {
		this.finish();
	}

}
