/*
 * Robolectric tests of the path from MainActivity's global menu item through ListTemplatesActivity
 * and back. The helper choose opens the menu and taps an entry. It then delivers the resulting
 * MENU_ACTION intent to the same running MainActivity and returns whatever MainActivity starts, or
 * null.
 */
package com.belrorio.smspopupbubble;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.widget.ListView;

import com.belrorio.smspopupbubble.menu.ListTemplatesActivity;
import com.belrorio.smspopupbubble.util.Globals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

/** The global menu screen and the actions that MainActivity performs for it. */
@RunWith(RobolectricTestRunner.class)
public class MenuTest {

	ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
	MainActivity main = controller.get();

	private ListTemplatesActivity openMenu() {
		shadowOf(main).clickMenuItem(R.id.globalMenu);
		// The intent MainActivity started is passed straight to the menu activity, so it carries
		// CONFIGURATION=MENU and the list gets filled.
		return Robolectric.buildActivity(ListTemplatesActivity.class, shadowOf(main).getNextStartedActivity()).setup().get();
	}

	/** Taps the menu entry, hands its intent to the running MainActivity and returns what that started. */
	private Intent choose(int position) {
		ListTemplatesActivity menu = openMenu();
		menu.getListView().performItemClick(null, position, position);
		assertTrue(menu.isFinishing());
		// newIntent hands the intent to the running MainActivity instead of building a new one, as
		// the clear-top flag would on a device.
		controller.newIntent(shadowOf(menu).getNextStartedActivity());
		return shadowOf(main).getNextStartedActivity();
	}

	@Test
	public void globalMenuResolvesToMenuScreen() {
		shadowOf(main).clickMenuItem(R.id.globalMenu);
		Intent intent = shadowOf(main).getNextStartedActivity();
		assertEquals("MENU", intent.getStringExtra("CONFIGURATION"));
		// resolveActivity checks that the manifest maps this intent to ListTemplatesActivity, not
		// only that the extra is set.
		assertEquals(ListTemplatesActivity.class.getName(), main.getPackageManager().resolveActivity(intent, 0).activityInfo.name);
		ListView entries = Robolectric.buildActivity(ListTemplatesActivity.class, intent).setup().get().getListView();
		assertEquals(6, entries.getAdapter().getCount());
		assertEquals("Rate", entries.getAdapter().getItem(0));
	}

	@Test
	public void entriesReachMainActions() {
		// Positions follow MENU_ACTIONS: 0 RATE, 1 SHARE, 2 MORE_APPS, 3 PREMIUM, 4 EMAIL_SUPPORT,
		// 5 DONATE.
		Intent rate = choose(0);
		assertEquals(Intent.ACTION_VIEW, rate.getAction());
		assertEquals("market://details?id=com.belrorio.smspopupbubble", rate.getDataString());
		// Share arrives wrapped in a chooser, so the ACTION_SEND intent sits in its EXTRA_INTENT.
		Intent share = choose(1).getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_SEND, share.getAction());
		assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).endsWith("details?id=com.belrorio.smspopupbubble"));
		assertTrue(choose(2).getDataString().contains("/store/apps/dev?id="));
		// Premium starts no activity. Because the billing helper is unpaid, the flag reads false;
		// with a default of true, that shows false was actually stored.
		assertNull(choose(3));
		assertFalse(Globals.loadBooleanPreferences("com.belrorio.smspopupbubble.inapp.premium", "inapp", main, true));
		Intent email = choose(4);
		assertEquals(Intent.ACTION_SENDTO, email.getAction());
		assertEquals("mailto:" + main.getString(R.string.support_email), email.getDataString());
		assertNull(choose(5));
		assertFalse(Globals.loadBooleanPreferences("com.belrorio.smspopupbubble.inapp.donate", "inapp", main, true));
	}

	@Test
	public void offlineEntriesToastNotOnline() {
		// Removing the active network makes Globals.isConnected false. Rate, more apps and email
		// then start nothing and toast not_online instead.
		shadowOf((ConnectivityManager)main.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
		for(int position : new int[]{0, 2, 4}){
			// Reset on each pass so the assertion sees only that entry's toast.
			ShadowToast.reset();
			assertNull(choose(position));
			assertEquals(main.getString(R.string.not_online), ShadowToast.getTextOfLatestToast());
		}
	}
}
