/*
 * Robolectric tests of purchases made through IabHelper from the premium and donate screens. Each
 * screen is built from the intent MainActivity launched and then tapped. Its outgoing intent is
 * delivered back to the same MainActivity with newIntent, where the purchase runs. IabHelper keeps
 * owned items in static state, so unpaid resets it after every test.
 */
package com.belrorio.smspopupbubble;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import com.belrorio.smspopupbubble.inappbilling.util.IabHelper;
import com.belrorio.smspopupbubble.util.Globals;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

/** Purchases through the billing stand-in, from the premium and donate screens. */
@RunWith(RobolectricTestRunner.class)
public class PurchaseTest {

	static final String PINK = "com.belrorio.smspopupbubble.inapp.widget_pink";
	static final String DONATE = "com.belrorio.smspopupbubble.inapp.donate";

	ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
	MainActivity main = controller.get();

	@After
	public void unpaid() {
		// setPaidForTest(false) also clears the static set of owned items, which would otherwise
		// carry over into the next test.
		IabHelper.setPaidForTest(false);
	}

	/** Hands the intent that the screen started on to the running MainActivity. */
	private Intent sendToMain(Activity screen) {
		Intent intent = shadowOf(screen).getNextStartedActivity();
		// newIntent delivers the intent to the running MainActivity, so its handler runs on the
		// instance under test.
		controller.newIntent(intent);
		return intent;
	}

	private PremiumActivity openPinkPremium() {
		((ListView)main.findViewById(R.id.lThemes)).performItemClick(null, 1, 1);
		return Robolectric.buildActivity(PremiumActivity.class, shadowOf(main).getNextStartedActivity()).setup().get();
	}

	@Test
	public void inventoryIsStoredAtStart() {
		// The start-up inventory query leaves twelve entries in the inapp file, and none of them
		// is true.
		assertEquals(12, main.getSharedPreferences("inapp", 0).getAll().size());
		assertFalse(main.getSharedPreferences("inapp", 0).getAll().containsValue(true));

		IabHelper.setPaidForTest(true);
		PremiumActivity premium = openPinkPremium();
		premium.findViewById(R.id.vPremium).performClick();
		sendToMain(premium);
		// Clearing the file and starting a new MainActivity rebuilds the flags from the store's
		// inventory alone. Premium, bought through vPremium, comes back true, while pink, never
		// bought, is stored as false.
		main.getSharedPreferences("inapp", 0).edit().clear().commit();
		Robolectric.buildActivity(MainActivity.class).setup();
		assertTrue(Globals.loadBooleanPreferences("com.belrorio.smspopupbubble.inapp.premium", "inapp", main, false));
		assertFalse(Globals.loadBooleanPreferences(PINK, "inapp", main, true));
	}

	@Test
	public void lockedThemeIsSetOnlyWhenPaid() {
		PremiumActivity premium = openPinkPremium();
		assertTrue(((TextView)premium.findViewById(R.id.tPremiumThemeTitle)).getText().toString().contains("Material Pink"));
		// Unpaid: the purchase fails, so no flag, toast or theme is stored and MainActivity stays
		// open.
		premium.findViewById(R.id.vPremiumTheme).performClick();
		assertTrue(premium.isFinishing());
		assertEquals(PINK, sendToMain(premium).getStringExtra("SKU"));
		assertFalse(Globals.loadBooleanPreferences(PINK, "inapp", main, true));
		assertNull(ShadowToast.getTextOfLatestToast());
		assertNull(Globals.loadStringPreferences("theme", "preferences", main, null));
		assertFalse(main.isFinishing());

		// Paid: the pink item is bought, thanks is toasted, pink_500 becomes the theme and
		// MainActivity finishes.
		IabHelper.setPaidForTest(true);
		premium = openPinkPremium();
		premium.findViewById(R.id.vPremiumTheme).performClick();
		sendToMain(premium);
		assertTrue(Globals.loadBooleanPreferences(PINK, "inapp", main, false));
		assertTrue(ShadowToast.showedToast(main.getString(R.string.inapp_thanks)));
		assertEquals("pink_500", Globals.loadStringPreferences("theme", "preferences", main, null));
		assertTrue(main.isFinishing());
	}

	@Test
	public void donateScreenBuysAndConsumesDonation() {
		// The donate menu item opens DonateActivity, whose tap sends MENU_ACTION DONATE back to
		// MainActivity.
		shadowOf(main).clickMenuItem(R.id.donate);
		DonateActivity donate = Robolectric.buildActivity(DonateActivity.class, shadowOf(main).getNextStartedActivity()).setup().get();
		IabHelper.setPaidForTest(true);
		donate.findViewById(R.id.vDonate).performClick();
		assertEquals("DONATE", sendToMain(donate).getStringExtra("MENU_ACTION"));
		assertTrue(donate.isFinishing());
		assertTrue(Globals.loadBooleanPreferences(DONATE, "inapp", main, false));
		assertEquals(main.getString(R.string.inapp_thanks), ShadowToast.getTextOfLatestToast());

		// Consumed: the store holds it no more
		Robolectric.buildActivity(MainActivity.class).setup();
		// The new MainActivity queries the inventory again. The consumed donation is no longer in
		// it, so its flag is rewritten as false.
		assertFalse(Globals.loadBooleanPreferences(DONATE, "inapp", main, true));
	}

	@Test
	public void helperIsReleasedOnDestroy() {
		controller.destroy();
		// Destroying the activity must dispose of the billing helper and set the field to null.
		assertNull(main.mHelper);
	}
}
