/*
 * Click listener whose constructor and onClick both run no code.
 */
package com.valvatix.twitter;

import android.view.View;

public class TwitterOnClickListener implements View.OnClickListener {



	public TwitterOnClickListener() {

	}

	@Override
	public void onClick(View v) {
	}
}
