/*
 * Lists colour themes for the bubble and applies a chosen one, selling locked themes, a premium
 * package and donations through in-app billing. onCreate builds the fixed theme list, wires the
 * status toggle and the list, then starts billing setup, whose callback queries inventory and
 * writes ownership of each known SKU into the "inapp" preferences. Clicking a locked theme opens
 * PremiumActivity, which sends a menu action back through onNewIntent; performMenuAction then
 * starts the purchase, and the purchase callback records the SKU and applies clickedTheme. mHelper
 * is shared by all billing callbacks and is set to null in onDestroy, and each callback checks for
 * that before acting.
 */
package com.belrorio.smspopupbubble;

import android.app.ActionBar;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ListView;

import com.belrorio.smspopupbubble.inappbilling.util.IabHelper;
import com.belrorio.smspopupbubble.inappbilling.util.IabResult;
import com.belrorio.smspopupbubble.inappbilling.util.Inventory;
import com.belrorio.smspopupbubble.inappbilling.util.Purchase;
import com.belrorio.smspopupbubble.util.Globals;

import java.util.ArrayList;
import java.util.List;

public class MainActivity extends Activity implements ActivityDynamics, AdapterView.OnItemClickListener, View.OnClickListener {

	public static final String TAG = "ListThemesActivity";

	private ListView lThemes;
	private List<Theme> mListThemes;
	private ListThemesAdapter mAdapter;

	/**
	 * Same object as this, kept so anonymous listeners and Globals calls can pass the activity.
	 */
	private Activity activity;
	/**
	 * Created in onCreate, then disposed and set to null in releaseResources; every billing
	 * callback returns early once it is null.
	 */
	IabHelper mHelper;
	/**
	 * Theme from the latest list click; the purchase callback applies it after a successful
	 * purchase, so a purchase with no earlier click applies nothing.
	 */
	Theme clickedTheme;

	/**
	 * Copy of the "status" preference, which defaults to true; loadViews reloads it and
	 * setMainServiceStatus changes it.
	 */
	boolean status;
	Resources res;
	View vStatus;

	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);

		// Must run before setContentView because it requests a window feature, which Android only
		// allows before content is added.
		setActionBarCustomStyle("blue");

		setContentView(R.layout.activity_main);

		activity = this;
		res = this.getResources();
		initViews();
		loadViews();

		// If building fails partway, getThemesList returns an empty or partial list rather than
		// null; an empty list ends the activity with an error toast.
		mListThemes = getThemesList();

		if(mListThemes != null && !mListThemes.isEmpty()){
			mAdapter = new ListThemesAdapter(this,mListThemes);
			lThemes.setAdapter(mAdapter);
		}else{
			// Theme list is empty or something went wrong trying to load it
			Globals.showToastMessage(Globals.getStringFromResources(R.string.error, activity), activity);
			this.finish();
		}

		// App-specific public key from the Google Play developer console, used to verify purchase signatures
		String base64EncodedPublicKey = "YOUR_BASE64_ENCODED_PUBLIC_KEY";

		// Create the helper, passing it our context and the public key to verify signatures with
		mHelper = new IabHelper(this, base64EncodedPublicKey);

		// Start setup. This is asynchronous and the specified listener
		// will be called once setup completes.
		mHelper.startSetup(new IabHelper.OnIabSetupFinishedListener() {
			// Setup runs asynchronously, so the inventory query can only be issued from this
			// callback, and only if setup succeeded and the helper was not disposed in the
			// meantime.
			public void onIabSetupFinished(IabResult result) {
				// Once set up, get an inventory of the items we own
				if(result.isSuccess() && mHelper != null){
					try{
						// The inventory result arrives in mReceivedInventoryListener; an exception
						// thrown when starting the query is ignored, leaving the stored ownership
						// values unchanged.
						mHelper.queryInventoryAsync(mReceivedInventoryListener);
					}catch(Exception ex){
						// Something went wrong
					}
				}

			}
		});		

	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only the twelve request codes used for purchases reach the billing helper: 10001 for
		// donate, 10002 for premium and 10003 to 10012 for the paid themes; a result with any
		// other code stops after the first super call.
		if (requestCode == 10001 ||
			requestCode == 10002 ||
			requestCode == 10003 ||
			requestCode == 10004 ||
			requestCode == 10005 ||
			requestCode == 10006 ||
			requestCode == 10007 ||
			requestCode == 10008 ||
			requestCode == 10009 ||
			requestCode == 10010 ||
			requestCode == 10011 ||
			requestCode == 10012){

			// Pass on the activity result to the helper for handling
			if (!mHelper.handleActivityResult(requestCode, resultCode, data)) {
				// not handled by the billing helper
				super.onActivityResult(requestCode, resultCode, data);
			}
		}
	}

	/**
	 * Builds the fixed catalogue in display order: the first entry is free, with no SKU and
	 * request code -1, and each paid entry carries its SKU, a distinct request code from 10003 to
	 * 10012, the colour key later saved as the "theme" preference, and a circle drawable for the
	 * preview. A new paid theme needs a code that onActivityResult also forwards.
	 */
	private List<Theme> getThemesList() {
		List<Theme> themes = null;

		try{

			themes = new ArrayList<Theme>();

			themes.add(new Theme(null,true,"Material Red","red_500",-1,R.drawable.red_500_circle_drawable));
			themes.add(new Theme("com.belrorio.smspopupbubble.inapp.widget_pink",false,"Material Pink","pink_500",10003,R.drawable.pink_500_circle_drawable));
			themes.add(new Theme("com.belrorio.smspopupbubble.inapp.widget_purple",false,"Material Purple","purple_500",10004,R.drawable.purple_500_circle_drawable));
			themes.add(new Theme("com.belrorio.smspopupbubble.inapp.widget_deep_purple",false,"Material Deep Purple","deep_purple_500",10008,R.drawable.deep_purple_500_circle_drawable));
			themes.add(new Theme("com.belrorio.smspopupbubble.inapp.widget_light_blue",false,"Material Light Blue","light_blue_500",10005,R.drawable.light_blue_500_circle_drawable));
			themes.add(new Theme("com.belrorio.smspopupbubble.inapp.widget_cyan",false,"Material Cyan","cyan_500",10009,R.drawable.cyan_500_circle_drawable));
			themes.add(new Theme("com.belrorio.smspopupbubble.inapp.widget_teal",false,"Material Teal","teal_500",10010,R.drawable.teal_500_circle_drawable));
			themes.add(new Theme("com.belrorio.smspopupbubble.inapp.widget_green",false,"Material Green","green_500",10011,R.drawable.green_500_circle_drawable));			
			themes.add(new Theme("com.belrorio.smspopupbubble.inapp.widget_amber",false,"Material Amber","amber_500",10006,R.drawable.amber_500_circle_drawable));			
			themes.add(new Theme("com.belrorio.smspopupbubble.inapp.widget_deep_orange",false,"Material Deep Orange","deep_orange_500",10007,R.drawable.deep_orange_500_circle_drawable));
			themes.add(new Theme("com.belrorio.smspopupbubble.inapp.widget_black",false,"Black","black",10012,R.drawable.black_circle_drawable));
		
		}catch(Exception e){
			e.printStackTrace();
		}

		return themes;
	}

	/**
	 * Starts the billing purchase flow, whose outcome arrives in mPurchaseFinishedListener. The
	 * requestCode must be one onActivityResult forwards, or the helper never sees the result. Any
	 * exception, including a null mHelper after disposal, is only printed.
	 */
	public void onPurchaseButtonClicked(String sku, int requestCode){

		try {
			mHelper.launchPurchaseFlow(activity, sku, requestCode,
					mPurchaseFinishedListener, "mypurchasetoken");
		} catch (Exception e) {
			// Something went wrong
			e.printStackTrace();
		}

	}

	@Override
	protected void onDestroy() {
		super.onDestroy();

		// Disposing the billing helper here ends its work together with the activity.
		releaseResources();
	}

	@Override
	public void releaseResources() {
		// Release the billing helper
		if (mHelper != null) {
			mHelper.dispose();
		}

		// Setting this to null is what makes pending billing callbacks return early.
		mHelper = null;
	}

	// Listener that's called when we finish querying the items and subscriptions we own
	IabHelper.QueryInventoryFinishedListener mReceivedInventoryListener = new IabHelper.QueryInventoryFinishedListener() {
		// Overwrites one boolean per known SKU in the "inapp" preferences: true when the inventory
		// holds a purchase, false otherwise. A consumed donation therefore reads as false after
		// the next successful query.
		public void onQueryInventoryFinished(IabResult result, Inventory inventory) {

			// Have we been disposed of in the meantime? If so, quit.
			if (mHelper == null) return;

			// Is it a failure?
			if (result.isFailure()) {
				return;
			}

			Log.d(TAG, "Query inventory was successful.");

			// Store which items we own
			Globals.savePreferences("com.belrorio.smspopupbubble.inapp.donate", inventory.hasPurchase("com.belrorio.smspopupbubble.inapp.donate"), "inapp", activity);
			Globals.savePreferences("com.belrorio.smspopupbubble.inapp.premium", inventory.hasPurchase("com.belrorio.smspopupbubble.inapp.premium"), "inapp", activity);
			Globals.savePreferences("com.belrorio.smspopupbubble.inapp.widget_pink", inventory.hasPurchase("com.belrorio.smspopupbubble.inapp.widget_pink"), "inapp", activity);
			Globals.savePreferences("com.belrorio.smspopupbubble.inapp.widget_purple", inventory.hasPurchase("com.belrorio.smspopupbubble.inapp.widget_purple"), "inapp", activity);
			Globals.savePreferences("com.belrorio.smspopupbubble.inapp.widget_light_blue", inventory.hasPurchase("com.belrorio.smspopupbubble.inapp.widget_light_blue"), "inapp", activity);
			Globals.savePreferences("com.belrorio.smspopupbubble.inapp.widget_amber", inventory.hasPurchase("com.belrorio.smspopupbubble.inapp.widget_amber"), "inapp", activity);
			Globals.savePreferences("com.belrorio.smspopupbubble.inapp.widget_deep_orange", inventory.hasPurchase("com.belrorio.smspopupbubble.inapp.widget_deep_orange"), "inapp", activity);
			Globals.savePreferences("com.belrorio.smspopupbubble.inapp.widget_deep_purple", inventory.hasPurchase("com.belrorio.smspopupbubble.inapp.widget_deep_purple"), "inapp", activity);
			Globals.savePreferences("com.belrorio.smspopupbubble.inapp.widget_cyan", inventory.hasPurchase("com.belrorio.smspopupbubble.inapp.widget_cyan"), "inapp", activity);
			Globals.savePreferences("com.belrorio.smspopupbubble.inapp.widget_teal", inventory.hasPurchase("com.belrorio.smspopupbubble.inapp.widget_teal"), "inapp", activity);
			Globals.savePreferences("com.belrorio.smspopupbubble.inapp.widget_green", inventory.hasPurchase("com.belrorio.smspopupbubble.inapp.widget_green"), "inapp", activity);
			Globals.savePreferences("com.belrorio.smspopupbubble.inapp.widget_black", inventory.hasPurchase("com.belrorio.smspopupbubble.inapp.widget_black"), "inapp", activity);			
		}
	};



	// Callback for when a purchase is finished
	IabHelper.OnIabPurchaseFinishedListener mPurchaseFinishedListener = new IabHelper.OnIabPurchaseFinishedListener() {
		// Runs when the billing flow started in onPurchaseButtonClicked finishes; a failed or
		// cancelled purchase changes nothing.
		public void onIabPurchaseFinished(IabResult result, Purchase purchase) {

			// if we were disposed of in the meantime, quit.
			if (mHelper == null) return;

			if (result.isFailure()) {
				return;
			}

			// Consume the donation item so it can be bought again
			if(purchase.getSku().equals("com.belrorio.smspopupbubble.inapp.donate")){
				// The donation is consumed so it can be bought again; its preference is still set
				// to true here, and the next inventory query resets it to false once consumption
				// has gone through.
				mHelper.consumeAsync(purchase, mConsumeFinishedListener);
				Globals.savePreferences("com.belrorio.smspopupbubble.inapp.donate", true, "inapp", activity);
			}else if(purchase.getSku().equals("com.belrorio.smspopupbubble.inapp.premium")){
				Globals.savePreferences("com.belrorio.smspopupbubble.inapp.premium", true, "inapp", activity);
			}else{
				// Any other SKU, such as a theme, is stored under its own SKU name, which is the
				// same key the inventory query writes.
				Globals.savePreferences(purchase.getSku(), true, "inapp", activity);
			}

			// Thank the user and apply the clicked theme
			Globals.showToastMessage(Globals.getStringFromResources(R.string.inapp_thanks, activity), activity);

			// Applies the theme from the last list click and finishes the activity; when
			// clickedTheme is null, setTheme ignores it.
			setTheme(clickedTheme);
		}
	};

	// Called when consumption is complete
	IabHelper.OnConsumeFinishedListener mConsumeFinishedListener = new IabHelper.OnConsumeFinishedListener() {
		// Only logs success; the donation flag was already saved in the purchase callback.
		public void onConsumeFinished(Purchase purchase, IabResult result) {

			// if we were disposed of in the meantime, quit.
			if (mHelper == null) return;

			if (result.isSuccess()) {
				Log.d(TAG, "Consumption successful. Provisioning.");
			}
		}
	};

	/** Initialize vars. */
	private void initViews(){
		// Both views send their clicks to this activity: vStatus to onClick and the list to
		// onItemClick.
		vStatus = findViewById(R.id.vStatus);
		vStatus.setOnClickListener(MainActivity.this);

		lThemes = findViewById(R.id.lThemes);
		lThemes.setOnItemClickListener(this);
	}

	private void loadViews(){
		// Reads the service status, defaulting to enabled when it was never saved, and colours
		// vStatus green when it is on and red when it is off; it is called again after each change
		// so the view follows the stored value.
		status = Globals.loadBooleanPreferences("status", "preferences", activity, true);
		vStatus.setBackgroundResource(status ? R.drawable.green_500_standard_drawable : R.drawable.red_500_standard_drawable);
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);

		// Catch incoming data
		Bundle b = intent.getExtras();
		// Reads the extras that PremiumActivity sends: MENU_ACTION, SKU and REQUEST_CODE. If
		// REQUEST_CODE is missing, it is read as 0.
		if(b != null){
			menuAction = b.getString("MENU_ACTION");
			itemSku = b.getString("SKU");
			itemRequestCode = b.getInt("REQUEST_CODE");

			if(Globals.isValidValue(menuAction)){
				performMenuAction(menuAction,itemSku,itemRequestCode);
			}
		}

	}

	/**
	 * Last values taken from onNewIntent; performMenuAction receives them as parameters rather
	 * than reading these fields.
	 */
	String menuAction;
	String itemSku;
	int itemRequestCode;

	/**
	 * Maps an action name to a store page, the email app or a purchase; an unknown name does
	 * nothing, and any exception is printed. RATE, MORE_APPS and EMAIL_SUPPORT first check
	 * connectivity and show the not-online toast instead. PREMIUM and DONATE ignore itemSku and
	 * itemRequestCode and use their own fixed SKU with code 10002 or 10001. PREMIUM_CONTENT uses
	 * the passed pair, for example the pink theme's SKU with 10003.
	 */
	private void performMenuAction(String menuAction, String itemSku, int itemRequestCode){
		try{
			switch (menuAction) {
			case "RATE":
				// Rate the app
				if(Globals.isConnected(activity)){
					Globals.startExternalActivity("market://details?id=com.belrorio.smspopupbubble",
							Intent.ACTION_VIEW, activity);
				}else{
					Globals.showToastMessage(Globals.getStringFromResources(
							R.string.not_online, activity), activity);
				}
				break;
			case "SHARE":
				// Share the store page of the application
				Globals.startExternalActivity("https://play.google.com/store/apps/details?id=com.belrorio.smspopupbubble",activity);
				break;
			case "MORE_APPS":
				// Show more applications from the developer
				if(Globals.isConnected(activity)){
					Globals.startExternalActivity("https://play.google.com/store/apps/dev?id=5067957331885596176",
							Intent.ACTION_VIEW, activity);
				}else{
					Globals.showToastMessage(Globals.getStringFromResources(
							R.string.not_online, activity), activity);
				}
				break;
			case "PREMIUM":
				// Buy premium package
				onPurchaseButtonClicked("com.belrorio.smspopupbubble.inapp.premium", 10002);
				break;
			case "PREMIUM_CONTENT":
				// Buy a single premium item
				onPurchaseButtonClicked(itemSku, itemRequestCode);
				break;
			case "EMAIL_SUPPORT":
				// Start email app (support)
				if(Globals.isConnected(activity)){
					Globals.startEmailActivity(activity);
				}else{
					Globals.showToastMessage(Globals.getStringFromResources(
							R.string.not_online, activity), activity);
				}
				break;
			case "DONATE":
				// Donate
				onPurchaseButtonClicked("com.belrorio.smspopupbubble.inapp.donate", 10001);
				break;
			default: //Do nothing
				break;
			}

		}catch(Exception ex){
			ex.printStackTrace();
		}
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu){

		super.onCreateOptionsMenu(menu);

		// Create options menu
		getMenuInflater().inflate(R.menu.menu_main, menu);

		// Returning true makes the inflated menu visible.
		return true;

	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item){

		Bundle b = new Bundle();

		switch(item.getItemId()){

		// ActionBar - up navigation
		case android.R.id.home:
			// The up arrow enabled in setActionBarCustomStyle arrives here and closes the screen.
			finish();
			break;

		// ActionBar - donate
		case R.id.donate:
			this.startDonateActivity();
			break;

		// ActionBar - global menu
		case R.id.globalMenu:
			b.putString("CONFIGURATION", "MENU");
			Globals.startGenericActivity(activity, "com.belrorio.smspopupbubble.menu.LISTTEMPLATESACTIVITY", b, Intent.FLAG_ACTIVITY_NEW_TASK);
			break;

		// Default menu option
		default:
			// None
			break;
		}

		// Returns false for every item, including the ones handled above.
		return false;
	}

	/**
	 * Stores the theme's colour key under "theme" in "preferences", passing "red_500" as the last
	 * argument. It then refreshes the list, shows the success toast with the theme name on a new
	 * line in parentheses, and finishes. A null theme is ignored.
	 */
	public void setTheme(Theme theme){
		if(theme != null){
			Globals.savePreferences("theme", theme.getTheme(), "preferences", activity, "red_500");
			if(mAdapter != null){
				mAdapter.notifyDataSetChanged();
			}

			Globals.showToastMessage(Globals.getStringFromResources(R.string.theme_successfully_set, activity) + "\n" + "(" + theme.getName() + ")", activity);

			this.finish();
		}
	}

	@Override
	public void onItemClick(AdapterView<?> adapter, View v, int position, long id) {

		// Kept in a field because, for a locked theme, it is applied only later, when the purchase
		// callback runs.
		clickedTheme = mAdapter.getItem(position);

		if(Globals.isThemeAvailable(clickedTheme, activity)){
			setTheme(clickedTheme);
		}else{

			// For a theme that Globals.isThemeAvailable rejects, PremiumActivity receives its SKU,
			// display name and request code; that screen sends the purchase request back to this
			// activity.
			Bundle b = new Bundle();
			b.putString("SKU",clickedTheme.getInappPackageId());
			b.putString("SKU_NAME",clickedTheme.getName());
			b.putInt("REQUEST_CODE",clickedTheme.getInappPurchaseCode());

			Globals.startGenericActivity(activity, b, Intent.FLAG_ACTIVITY_NEW_TASK, PremiumActivity.class);
		}

	}

	public void startDonateActivity(){
		// No extras are passed; DonateActivity is started with only the new-task flag.
		Globals.startGenericActivity(activity, null, Intent.FLAG_ACTIVITY_NEW_TASK, DonateActivity.class);
	}

	@Override
	public void setCustomStyle(String appTheme) {
		// Not used
	}

	/**
	 * Looks up the bar colour by the resource name appTheme plus "_500" in this package, so "blue"
	 * looks up the colour blue_500. Any failure, such as a missing colour or no action bar, is
	 * ignored and the default bar is kept.
	 */
	@Override
	public void setActionBarCustomStyle(String appTheme) {
		try {
			getWindow().requestFeature(Window.FEATURE_ACTION_BAR);
			ColorDrawable colorDrawable = new ColorDrawable(getResources().getColor(getResources().getIdentifier(appTheme + "_500", "color", getPackageName())));

			// Set-up custom action bar
			ActionBar bar = getActionBar();
			bar.setBackgroundDrawable(colorDrawable);
			bar.setDisplayHomeAsUpEnabled(true);
			bar.setDisplayShowHomeEnabled(false);
			bar.setDisplayShowTitleEnabled(true);
			bar.setDisplayUseLogoEnabled(false);

		}catch (Exception ex){}
	}

	@Override
	public void setBottomActionBarCustomStyle(String appTheme) {
	}

	@Override
	public void onClick(View v) {

		// Enabling the service happens at once, while disabling it needs the confirmation dialog
		// first.
		switch (v.getId()) {
		case R.id.vStatus:
			if(status){
				showDisableMainServiceDialogConfirmation();
			}else{
				setMainServiceStatus(true);
			}
			break;
		default:
			break;
		}

	}

	/**
	 * Saves the value before calling loadViews, because loadViews reads it back from preferences
	 * and would otherwise show the old state.
	 */
	private void setMainServiceStatus(boolean status){
		this.status = status;
		Globals.showToastMessage(status ? res.getString(R.string.main_service_successfully_enabled) : res.getString(R.string.main_service_successfully_disabled),activity);
		Globals.savePreferences("status", status, "preferences", activity);
		loadViews();
	}

	private void showDisableMainServiceDialogConfirmation(){
		// Yes disables the service; No only closes the dialog, so the service stays enabled.
		AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(this);
		 
		// Setting Dialog Title
		alertDialogBuilder.setTitle(res.getString(R.string.disable_main_service));
		alertDialogBuilder.setMessage(res.getString(R.string.disable_main_service_message));
		// Setting YES Button
		alertDialogBuilder.setPositiveButton(android.R.string.yes, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				setMainServiceStatus(false);
				dialog.dismiss();
			}
		});
		
		// Setting NEUTRAL Button
		alertDialogBuilder.setNeutralButton(android.R.string.no,new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog,int which) {
				dialog.dismiss();
			}
		});
		 
		// Showing Alert Message
		AlertDialog alertDialog = alertDialogBuilder.create();
		alertDialog.show();
	}
}
