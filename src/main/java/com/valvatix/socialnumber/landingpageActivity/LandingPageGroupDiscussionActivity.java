/*
 * Shows one discussion passed in as a LandingPageGroupDetails under the "DetailsObject" extra,
 * filling the header, body, poster name and poster image from it. The close button finishes the
 * screen. The comment icon asks the user to log in, offering a route to LoginActivity or a cancel.
 */
package com.valvatix.socialnumber.landingpageActivity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.valvatix.socialnumber.LoginActivity;
import com.valvatix.socialnumber.R;
import com.valvatix.socialnumber.SplashActivity;
import com.valvatix.socialnumber.pojos.LandingPageGroupDetails;
import com.valvatix.socialnumber.utils.PublicMethods;

public class LandingPageGroupDiscussionActivity extends Activity {
	private LandingPageGroupDetails details;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_lading_page_group_discussion);
		// details must be non-null because setUpView reads it straight away. This screen therefore
		// only works when opened with that extra set, as the group details list does.
		details = (LandingPageGroupDetails) getIntent().getSerializableExtra(
				"DetailsObject");
		setUpView();
	}

	private void setUpView() {
		TextView tvGroupTitle = (TextView) findViewById(R.id.tv_group_title);
		Button btnClose = (Button) findViewById(R.id.btn_close);
		TextView tvDescription = (TextView) findViewById(R.id.tv_group_discussion_description);
		TextView tvPostUserNo = (TextView) findViewById(R.id.tv_group_discussion_no);
		TextView tvDiscussionTitle = (TextView) findViewById(R.id.tv_group_discussion_title);
		ImageView ivGroupDiscussion = (ImageView) findViewById(R.id.iv_group_discussion);
		ImageView ivCommentDiscussionLogin = (ImageView) findViewById(R.id.iv_comment);

		// The discussion's title fills both the header and the discussion title view.
		tvGroupTitle.setText(details.getTitle());
		tvDescription.setText(details.getDescription());
		tvPostUserNo.setText(details.getPostUserName());
		tvDiscussionTitle.setText(details.getTitle());
		// The poster image is loaded through the image loader and display options stored as static
		// fields on SplashActivity.
		SplashActivity.imageLoader.displayImage(details.getUserImageUrl(), ivGroupDiscussion,
				SplashActivity.options);

		btnClose.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});

		ivCommentDiscussionLogin.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Commenting is not offered here: a tap on the icon only shows this dialog. Its
				// Login button hands off to PublicMethods.moveToNextActivity with LoginActivity
				// and then dismisses the dialog, while Cancel just dismisses it.
				AlertDialog.Builder builder = new AlertDialog.Builder(
						LandingPageGroupDiscussionActivity.this);
				builder.setMessage("You have to login to use this functionality");
				builder.setPositiveButton("Login",
						new DialogInterface.OnClickListener() {

							@Override
							public void onClick(DialogInterface dialog,
									int which) {
								PublicMethods
										.moveToNextActivity(
												LandingPageGroupDiscussionActivity.this,
												LoginActivity.class);
								dialog.dismiss();
							}
						});
				builder.setNegativeButton("Cancel",
						new DialogInterface.OnClickListener() {

							@Override
							public void onClick(DialogInterface dialog,
									int which) {
								dialog.dismiss();
							}
						});
				builder.show();
			}
		});

	}
}
