/*
 * Passes layout inflation straight through to the Facebook SDK login button, adding no state or
 * behaviour of its own.
 */
package com.valvatix.fb;

import android.content.Context;
import android.util.AttributeSet;

/**
 * The Facebook SDK's login button, under the name the app's layouts use.
 */
public class LoginButton extends com.facebook.widget.LoginButton {

	public LoginButton(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
