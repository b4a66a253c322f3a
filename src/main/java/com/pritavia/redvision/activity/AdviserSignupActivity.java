/*
 * Lead form for users who want an adviser. On submit it checks name, mobile, email and city in
 * that order, stopping at the first bad field. If the device is online it shows a blocking
 * progress dialog and posts the four values through the shared Volley queue, then swaps the form
 * for the success layout at once. The reply's "status" flag decides the final view, and errors
 * bring back a dialog. The calculator button replaces this screen with CalculatorTabActivity, and
 * onResume always shows the form again.
 */
package com.pritavia.redvision.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;

import com.pritavia.redvision.ApplicationContext;
import com.pritavia.redvision.R;
import com.pritavia.redvision.utils.LightRegularText;
import com.pritavia.redvision.utils.ViewHelper;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class AdviserSignupActivity extends Activity {

	private Button signupButton;
	private Button calculatorButton;
	private EditText nameField;
	private EditText mobileField;
	private EditText emailField;
	private EditText cityField;
	private ScrollView scrollView;
	private RelativeLayout successLayout;
	private LightRegularText financialCalcText;
	/**
	 * A new dialog is made on each submit, and this field keeps the latest; it stays null until
	 * the first submit, which is why hideProgressDialog checks for null.
	 */
	private ProgressDialog progressDialog;

	@Override
	public void onBackPressed() {
		super.onBackPressed();
		finish();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_sign_up_form);
		initViews();
		if (Build.VERSION.SDK_INT >= 21) {
			Window window = getWindow();
			window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
			window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
			window.setStatusBarColor(getResources().getColor(R.color.btn_blue_color));
		}
		calculatorButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(AdviserSignupActivity.this, CalculatorTabActivity.class);
				startActivity(intent);
				// Finishing removes this form from the back stack, so Back from the calculator
				// skips it.
				finish();
			}
		});

		signupButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The text "null" counts as empty, like "". Only the first failing field gets an
				// error and focus; for example, name "Ann" with an empty mobile marks only the
				// mobile field, and email and city are not checked yet.
				if (nameField.getText().toString().equalsIgnoreCase("") || nameField.getText().toString().equalsIgnoreCase("null")) {
					nameField.setError("Enter Name");
					nameField.requestFocus();
					return;
				} else if (mobileField.getText().toString().equalsIgnoreCase("") || mobileField.getText().toString().equalsIgnoreCase("null")) {
					mobileField.setError("Enter Mobile no.");
					mobileField.requestFocus();
					return;
				} else if(!ViewHelper.isValidMobileNumber(mobileField)) {
					mobileField.setError("Mobile no. is not valid");
					mobileField.requestFocus();
					return;
				} else if (emailField.getText().toString().equalsIgnoreCase("") || emailField.getText().toString().equalsIgnoreCase("null")) {
					emailField.setError("Enter Email Address");
					emailField.requestFocus();
					return;
				} else if (!ViewHelper.isValidEmail(emailField.getText().toString())) {
					emailField.setError("Enter valid Email Address");
					emailField.requestFocus();
					return;
				} else if (cityField.getText().toString().equalsIgnoreCase("") || cityField.getText().toString().equalsIgnoreCase("null")) {
					cityField.setError("Enter City");
					cityField.requestFocus();
					return;
				} else {
					// Connectivity is checked again inside sendClientLead, which hides the
					// progress dialog and shows the no-internet dialog if the network is gone by
					// then.
					if (ViewHelper.isNetworkAvailable(AdviserSignupActivity.this)) {
						showProgressDialog();
						// getParams hands these keys and values to Volley as the POST form body.
						HashMap<String, String> postParams = new HashMap<>();
						postParams.put("name", nameField.getText().toString());
						postParams.put("mobile", mobileField.getText().toString());
						postParams.put("email", emailField.getText().toString());
						postParams.put("city", cityField.getText().toString());
						sendClientLead("https://leads.example/API/CommonAPI/GetClientLead", postParams);
					} else {
						showNoInternetDialog();
						return;
					}
					// The form is swapped for the success layout right after sending, before any
					// reply; a reply with false status switches back.
					scrollView.setVisibility(View.GONE);
					successLayout.setVisibility(View.VISIBLE);
				}

			}
		});
	}

	@Override
	protected void onResume() {
		super.onResume();
		// This runs on every resume, including the first one after onCreate, so coming back to
		// this screen always shows the empty-or-edited form, not the success layout.
		successLayout.setVisibility(View.GONE);
		scrollView.setVisibility(View.VISIBLE);
	}

	private void initViews() {
		nameField = (EditText) findViewById(R.id.et_adviser_name);
		mobileField = (EditText) findViewById(R.id.et_adviser_mobile);
		emailField = (EditText) findViewById(R.id.et_adviser_email);
		cityField = (EditText) findViewById(R.id.et_adviser_city);
		calculatorButton = (Button) findViewById(R.id.btn_calculator);
		scrollView = (ScrollView) findViewById(R.id.scroll_view);
		signupButton = (Button) findViewById(R.id.btn_signup_send);
		ViewHelper.applyNewsFont(this, signupButton);
		financialCalcText = (LightRegularText) findViewById(R.id.tv_financial_calculator);
		successLayout = (RelativeLayout) findViewById(R.id.success_scrollview);

		ClickableSpan span1 = new ClickableSpan() {

			@Override
			public void onClick(View widget) {
			}
		};
		makeSpansClickable(financialCalcText, new String[]{"financial Calculator"},
				new ClickableSpan[]{span1});
	}

	/**
	 * A single OK button dismisses the dialog; nothing else changes, so the user can retry the
	 * submit.
	 */
	private void showNoInternetDialog() {
		AlertDialog alertDialog = new AlertDialog.Builder(
				AdviserSignupActivity.this).create();

		// Setting Dialog Title
		alertDialog.setTitle("Message");
		// Setting Dialog Message
		alertDialog.setMessage("No Internet Connection Available.Please connect to internet and try again.");

		// Setting OK Button
		alertDialog.setButton("OK", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				alertDialog.dismiss();
			}
		});

		// Showing Alert Message
		alertDialog.show();
	}

	private void showProgressDialog() {
		progressDialog = new ProgressDialog(AdviserSignupActivity.this);
		// Back and outside touches cannot close it, so only hideProgressDialog does: on a reply, a
		// parse failure, a Volley error or a lost connection.
		progressDialog.setCancelable(false);
		progressDialog.setCanceledOnTouchOutside(false);
		progressDialog.setMessage("Please wait");
		progressDialog.show();
	}

	/**
	 * spanTexts[i] is paired with spans[i], so spans must be at least as long as spanTexts. Each
	 * text is found by its first occurrence in the view's text and must be present there. For
	 * example, in "Use our financial Calculator" the span "financial Calculator" covers positions
	 * 8 to 28.
	 */
	private void makeSpansClickable(TextView view, String[] spanTexts, ClickableSpan[] spans) {
		// create spannable string based on text views content
		Spannable sb = new SpannableString( view.getText() );
		for ( int i = 0; i< spanTexts.length; i++ ) {
			ClickableSpan span = spans[i];
			String spanText = spanTexts[i];
			// get start/end position of desired string
			int spanPosition = view.getText().toString().indexOf(spanText);
			sb.setSpan(span, spanPosition, spanPosition + spanText.length(),
					Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		}
		// set properties for all spans
		view.setMovementMethod(LinkMovementMethod.getInstance());
		view.setText(sb, TextView.BufferType.SPANNABLE);
	}

	private void sendClientLead(String url, final HashMap<String, String> params) {
		if (ViewHelper.isNetworkAvailable(AdviserSignupActivity.this)) {
			// Uses the app-wide queue from ApplicationContext, so each request does not start its
			// own worker threads.
			RequestQueue requestQueue = ApplicationContext.getRequestQueue(AdviserSignupActivity.this);
			Log.e("sendClientDetailApi", url);
			Request<String> stringRequest = new StringRequest(Request.Method.POST, url,
					new Response.Listener<String>() {
						@Override
						public void onResponse(String responnse) {
							Log.e("response : ", responnse);
							try {
								// The dialog is hidden first so it closes on both the success and
								// failure paths; if JSON parsing throws, the catch block hides it
								// again, which is harmless.
								hideProgressDialog();
								JSONObject responseObj = new JSONObject(responnse);
								// optBoolean returns false when "status" is missing, so a reply
								// without it is treated as a failure, and optString shows an empty
								// message if "message" is absent too.
								boolean status = responseObj.optBoolean("status");
								if (status) {
									scrollView.setVisibility(View.GONE);
									successLayout.setVisibility(View.VISIBLE);
								} else {
									scrollView.setVisibility(View.VISIBLE);
									successLayout.setVisibility(View.GONE);
									ViewHelper.showMessageDialog(responseObj.optString("message"), AdviserSignupActivity.this);
								}
							} catch (Exception e) {
								hideProgressDialog();
								e.printStackTrace();
								ViewHelper.showMessageDialog("Please Try after some time", AdviserSignupActivity.this);
							}
						}
					},
					new Response.ErrorListener() {
						@Override
						public void onErrorResponse(VolleyError error) {
							// Called for timeouts, HTTP error codes and connection failures; the
							// layouts are left as onClick set them.
							hideProgressDialog();
							Log.e("volley error : ", error.toString());
							ViewHelper.showMessageDialog("Please Try after some time", AdviserSignupActivity.this);
						}
					}) {
				@Override
				protected Map<String, String> getParams() {
					Log.e("LoginActivity", params.toString());
					return params;
				}
			};
			// One attempt with a 3000 ms timeout and no retry, so a slow server does not get the
			// lead twice.
			stringRequest.setRetryPolicy(new DefaultRetryPolicy(3000, 0, 2));
			requestQueue.add(stringRequest);
		} else {
			hideProgressDialog();
			showNoInternetDialog();
		}
	}

	private void hideProgressDialog() {
		if (progressDialog != null) {
			progressDialog.dismiss();
		}
	}
}
