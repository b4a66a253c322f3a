/*
 * Screen that asks whether the user already has an adviser, using two radio buttons in one group,
 * and routes the user on submit. The group listener stores the checked button's text in
 * selectedOption, or an empty string when the group is cleared. The submit listener opens
 * AdvisorContactActivity when the have-adviser button is checked and AdviserSignupActivity for any
 * other checked button. This screen stays on the back stack under the one it opens.
 */
package com.pritavia.redvision.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.pritavia.redvision.R;
import com.pritavia.redvision.utils.ViewHelper;

public class AccountNotFoundActivity extends Activity {

	private Button submitButton;
	private RadioButton noAdviserButton;
	private RadioButton haveAdviserButton;
	private String selectedOption;
	private RadioGroup optionGroup;

	@Override
	public void onBackPressed() {
		super.onBackPressed();
		finish();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_account_not_found);
		initViews();
		// setStatusBarColor exists only from API 21; the colour shows only when the window draws
		// the system bar background and the status bar is not translucent.
		if (Build.VERSION.SDK_INT >= 21) {
			Window window = getWindow();
			window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
			window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
			window.setStatusBarColor(getResources().getColor(R.color.btn_blue_color));
		}
		// The group is cleared before the listener is attached, so the listener does not fire for
		// it and selectedOption stays null. Submit then does nothing until the user picks an
		// option.
		optionGroup.clearCheck();
		optionGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				RadioButton rb=(RadioButton)group.findViewById(checkedId);
				// checkedId is -1 after a clear, so a cleared group leaves an empty string rather
				// than the previous label.
				if(null!=rb && checkedId > -1){
					selectedOption = rb.getText().toString();
				}else{
					selectedOption = "";
				}

			}
		});
		submitButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if(selectedOption!=null){
					if (selectedOption.equalsIgnoreCase("") && selectedOption.equalsIgnoreCase("null")) {
						ViewHelper.showMessageDialog("Please select one of the following option", AccountNotFoundActivity.this);
					} else {
						// The route comes from the button that is checked now, not from
						// selectedOption, so label text does not affect where the user goes.
						int selectedId = optionGroup.getCheckedRadioButtonId();
						// find which radio button is selected
						RadioButton  radioButton = (RadioButton) optionGroup.findViewById(selectedId);
						// View equality is identity, so only the have-adviser button itself opens
						// the contact screen, and the no-adviser button falls to the else branch.
						if(radioButton.equals(haveAdviserButton)) {
							Intent intent = new Intent(AccountNotFoundActivity.this, AdvisorContactActivity.class);
							startActivity(intent);
						} else {
							Intent intent1 = new Intent(AccountNotFoundActivity.this, AdviserSignupActivity.class);
							startActivity(intent1);
						}
					}
				}
			}
		});
	}

	private void initViews() {
		haveAdviserButton = (RadioButton) findViewById(R.id.btn_have_adviser);
		ViewHelper.applyMediumFont(this, haveAdviserButton);
		noAdviserButton = (RadioButton) findViewById(R.id.btn_no_adviser);
		ViewHelper.applyMediumFont(this, noAdviserButton);
		submitButton = (Button) findViewById(R.id.acc_not_find_submit_button);
		optionGroup = (RadioGroup) findViewById(R.id.acc_radio_grp);
	}
}
