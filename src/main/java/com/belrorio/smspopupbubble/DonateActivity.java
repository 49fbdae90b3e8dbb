/*
 * Shows the donate screen and, when its donate view is tapped, sends MainActivity an intent whose
 * MENU_ACTION extra is DONATE, then closes itself so MainActivity can run the purchase.
 */
package com.belrorio.smspopupbubble;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;

import com.belrorio.smspopupbubble.util.Globals;

public class DonateActivity extends Activity implements View.OnClickListener {

	private Activity activity;

	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);

		setContentView(R.layout.activity_donate);

		// Kept so the click handler can pass this activity as the context that starts
		// MainActivity.
		activity = this;
		findViewById(R.id.vDonate).setOnClickListener(DonateActivity.this);
	}

	@Override
	public void onClick(View v) {
		// MainActivity starts the donation purchase
		Bundle b = new Bundle();
		b.putString("MENU_ACTION", "DONATE");
		// FLAG_ACTIVITY_CLEAR_TOP brings an already running MainActivity to the top and closes
		// screens above it instead of stacking a new copy; finish then removes this screen.
		Globals.startGenericActivity(activity,b,Intent.FLAG_ACTIVITY_CLEAR_TOP,MainActivity.class);
		finish();
	}

}
