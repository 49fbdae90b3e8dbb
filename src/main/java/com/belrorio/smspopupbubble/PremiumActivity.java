/*
 * Offers either the premium package or the single theme named in the launching intent, and hands
 * the choice back to MainActivity rather than buying anything here. onCreate reads SKU, SKU_NAME
 * and REQUEST_CODE from the extras and fills in the title. Each click packs a menu action with the
 * SKU and request code, starts MainActivity with FLAG_ACTIVITY_CLEAR_TOP and finishes this screen.
 */
package com.belrorio.smspopupbubble;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.belrorio.smspopupbubble.util.Globals;

public class PremiumActivity extends Activity implements View.OnClickListener {

	private Activity activity;

	Resources res;
	View vPremium;
	View vPremiumTheme;
	TextView tPremiumThemeTitle;
	String itemSkuName;
	String itemSku;
	int itemRequestCode;

	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		// Must come before setContentView, since window features can only be requested before
		// content is set.
		requestWindowFeature(Window.FEATURE_NO_TITLE);

		setContentView(R.layout.activity_premium);

		activity = this;
		res = this.getResources();
		initViews();

		Intent i = getIntent();

		if(i != null){
			Bundle extras = i.getExtras();

			if(extras != null){
				// Item to purchase
				itemSku = extras.getString("SKU");
				itemSkuName = extras.getString("SKU_NAME");
				itemRequestCode = extras.getInt("REQUEST_CODE");

				// Replaces #THEME_NAME# in the string resource with the theme name; without
				// extras, the title keeps its layout text.
				tPremiumThemeTitle.setText(res.getString(R.string.pro_theme_purchase).replace("#THEME_NAME#", itemSkuName));
			}	
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	/** Initialize vars. */
	private void initViews(){
		vPremium = findViewById(R.id.vPremium);
		vPremium.setOnClickListener(PremiumActivity.this);

		vPremiumTheme = findViewById(R.id.vPremiumTheme);
		vPremiumTheme.setOnClickListener(PremiumActivity.this);

		tPremiumThemeTitle = findViewById(R.id.tPremiumThemeTitle);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.vPremium:
			// MainActivity's PREMIUM case ignores the null SKU and the -1 code and uses its own
			// fixed premium SKU.
			launchPurchaseFlow("PREMIUM",null,-1);
			break;
		case R.id.vPremiumTheme:
			launchPurchaseFlow("PREMIUM_CONTENT",itemSku,itemRequestCode);
			break;
		default:
			break;
		}
	}

	public void launchPurchaseFlow(String action, String sku, int requestCode){
		Bundle b = new Bundle();
		b.putString("MENU_ACTION", action);
		b.putString("SKU", sku);
		b.putInt("REQUEST_CODE", requestCode);
		Globals.startGenericActivity(activity,b,Intent.FLAG_ACTIVITY_CLEAR_TOP,MainActivity.class);
		finish();
	}

}
