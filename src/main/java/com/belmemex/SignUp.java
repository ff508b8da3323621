/*
 * Runs the registration screen. attemptRegister checks the email, the password length, the
 * birthday and the minimum age in turn, stopping with an alert at the first failure. When all
 * pass, it fills the shared AppState.requestParams with the registration form and starts a
 * SignUpTask, cancelling any earlier one. The date picker is dialog id 1111, with
 * SignUpDateSetListener as its listener, and isOldEnough reads the pickedMonth and pickedDay
 * fields. handleRegisterResponse records the reply in successFlag, errorText and messageText and,
 * on success, stores the session duration and the user's details.
 */
package com.belmemex;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.Menu;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SignUp extends Activity {

	JSONArray resultArray = null;
	SignUpTask registerTask = null;
	ProgressDialog progressDialog;

	JSONObject userData = null;
	String email = null;
	String password = null;
	String birthday = null;
	String successFlag = null;
	String errorText = null;
	String messageText = null;
	/**
	 * Starts at 0, but attemptRegister runs the empty-birthday check before it passes birthYear to
	 * isOldEnough.
	 */
	int birthYear = 0;

	EditText emailInput = null;
	EditText passwordInput = null;
	TextView birthdateText = null;
	TextView headerText = null;
	Calendar birthCalendar;

	Intent registerIntent = null;

	/**
	 * The local part takes letters, digits and "+._%-"; the domain is dot-separated labels. The
	 * matcher has to match the whole input.
	 */
	public final Pattern emailPattern = Pattern.compile(
			"[a-zA-Z0-9+._%\\-]{1,256}@"
					+ "[a-zA-Z0-9][a-zA-Z0-9-]{0,64}" + "(\\.[a-zA-Z0-9][a-zA-Z0-9-]{0,25})+");

	/**
	 * The picked month and day take a year off while this year's birthday is still to come. For
	 * example, on 1 March 2025 a birth date of 1 February 2012 gives 13 and passes, while 1 April
	 * 2012 gives 12 and fails.
	 */
	private boolean isOldEnough(int birthYear) {
		boolean result = false;
		Calendar currentCalendar = Calendar.getInstance();
		int currentYear = currentCalendar.get(Calendar.YEAR);
		int userAge = currentYear - birthYear;
		// Month times 100 plus day orders dates within one year, since a day is at most 31. With
		// zero-based months, 1 March gives 201 and 1 April gives 301.
		if (currentCalendar.get(Calendar.MONTH) * 100 + currentCalendar.get(Calendar.DAY_OF_MONTH) < pickedMonth * 100 + pickedDay) {
			userAge--;
		}
		if (userAge >= 13) {
			result = true;
		}
		return result;
	}
	
	private boolean isValidEmail(String email) {
		Matcher matcher = emailPattern.matcher(email);
		return matcher.matches();
	}

	private boolean isValidPassword(String password) {
		boolean result = false;
		// Only the length counts, so any six or more characters pass.
		if (password.length() >= 6) {
			result = true;			
		}
		return result;
	}

	public void attemptRegister() {
		
		email = emailInput.getText().toString();
		password = passwordInput.getText().toString();
		if (email == null || email.equals("")) {
			showAlert("Oops!", "Enter your email address.");			
		} else {
			if (!isValidEmail(email)) {
				showAlert("Oops!", "Enter a valid email address");
			} else if (!isValidPassword(password)) {
				showAlert("Oops!", "Please enter a password with 6 or more characters!");
			} else if (birthday == null || birthday.equals("")) {
				showAlert("Oops!", "Enter your birthday");
			} else if (!isOldEnough(birthYear)) {
				showAlert("Oops!", "Slingshot\u2019s minimum age is 13");
			} else {
				
				// The capacity of 5 is only an initial size; four parameters are added.
				AppState.requestParams = new ArrayList<NameValuePair>(5);
				AppState.requestParams.add(new BasicNameValuePair("moduleName", "userInfoRegister"));
				AppState.requestParams.add(new BasicNameValuePair("userEmail", email));
				AppState.requestParams.add(new BasicNameValuePair("userPassword", password));
				AppState.requestParams.add(new BasicNameValuePair("userBirthday", birthday));

				// Cancelling with true may interrupt an earlier task still running, so only the
				// newest request stays live.
				if (registerTask != null)
					registerTask.cancel(true);
		
				registerTask = new SignUpTask(this);
				registerTask.execute(new String[0]);				
			}
		}
	}

	public void showAlert(final String title, final String message) {

		AlertDialog.Builder dialog = new AlertDialog.Builder(this).setMessage(message).setTitle(title).
									 setCancelable(true).setNeutralButton(android.R.string.ok, new SignUpDismissDialogListener(this));
		dialog.show();
	}

	public void handleRegisterResponse(JSONObject obj) throws JSONException {
		if (obj != null) {
			// getString throws JSONException if "success" is absent, and the exception reaches the
			// caller.
			successFlag = obj.getString("success");
			if (successFlag.equals("true")) {
				SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(this);
				SharedPreferences.Editor editor = prefs.edit();
				editor.putString(AppState.durationKey, obj.getString("duration"));
				editor.commit();
				// The birthday string is stored in AppState.userBirthday as it stands.
				AppState.userBirthday = birthday;
				AppState.userEmail = email;
				AppState.userPassword = password;
			} else {
				errorText = obj.getString("error");
				messageText = obj.getString("message");
			}
		} else {
			successFlag = "null";
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		setContentView(R.layout.signup);
		birthCalendar = Calendar.getInstance(Locale.US);

		ImageButton backButton = (ImageButton) findViewById(R.id.back);
		ImageButton cancelButton = (ImageButton) findViewById(R.id.back_right);
		Button startButton = (Button) findViewById(R.id.submit);
		emailInput = (EditText) findViewById(R.id.email);
		passwordInput = (EditText) findViewById(R.id.pass);
		birthdateText = (TextView) findViewById(R.id.birthdate);
		headerText = (TextView) findViewById(R.id.imageView2);
		TextView textview = (TextView) findViewById(R.id.receive_notification);
		TextView privacyImageButton = (TextView) findViewById(R.id.imageButton1);

		registerIntent = new Intent(this, Register.class);
		Intent privacyIntent = new Intent(this, Document.class);
		
		Typeface tf = Typeface.createFromAsset(getAssets(), "font/HelveticaNeueLTStd-Bd_O.otf");		
		headerText.setTypeface(tf);
		startButton.setTypeface(tf);

		privacyImageButton.setOnClickListener(new SignUpStartActivityListener(this, privacyIntent));
		backButton.setOnClickListener(new SignUpBackListener(this));
		cancelButton.setOnClickListener(new SignUpSubmitListener(this));
		startButton.setOnClickListener(new SignUpCancelListener(this));
		birthdateText.setOnClickListener(new SignUpDatePickerListener(this));

	}

	/**
	 * These initializers run when the activity object is built, before onCreate, so the picker
	 * opens on today's date unless the picked fields have been changed since.
	 */
	final Calendar c = Calendar.getInstance();
	int pickedYear = c.get(Calendar.YEAR);
	int pickedMonth = c.get(Calendar.MONTH);
	int pickedDay = c.get(Calendar.DAY_OF_MONTH);

	@SuppressLint("SimpleDateFormat")
	private DatePickerDialog.OnDateSetListener dateSetListener = new SignUpDateSetListener(this);

	@Override
	protected Dialog onCreateDialog(int id) {
		// Only id 1111 gets a dialog, and any other id returns null. Android keeps the dialog
		// after it is first created, so the picked fields are read only at that first creation.
		switch (id) {
		case 1111:
			return new DatePickerDialog(this, dateSetListener, pickedYear,
					pickedMonth, pickedDay);
		}
		return null;
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		return true;
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
	}

	@Override
	public void onPause() {
		super.onPause();

		// A progress dialog still showing when the screen pauses is dismissed here, so it does not
		// stay attached to a window that is going away.
		if (progressDialog != null && progressDialog.isShowing()) {
			progressDialog.dismiss();
		}

		overridePendingTransition(R.anim.slide_in, R.anim.slide_out);
	}

	@Override
	public void onResume() {
		super.onResume();
	}
}
