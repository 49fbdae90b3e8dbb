/*
 * Robolectric tests of MainActivity's theme list screen. The field initialisers give each test a
 * freshly set-up activity and its theme list. Each test drives clicks, then checks the stored
 * preferences, toasts, started intents and whether the screen finishes.
 */
package com.belrorio.smspopupbubble;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.widget.CheckedTextView;
import android.widget.ListView;

import com.belrorio.smspopupbubble.util.Globals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

/** The theme list screen as the launcher opens it. */
@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

	/**
	 * Field initialisers run for each test instance, so no test sees another's activity; the
	 * assertions rely on no theme or status having been stored yet.
	 */
	MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
	ListView themes = main.findViewById(R.id.lThemes);

	@Test
	public void opensWithBlueBarGreenStatusAndThemes() {
		Intent launch = main.getPackageManager().getLaunchIntentForPackage(main.getPackageName());
		assertEquals(MainActivity.class.getName(), launch.getComponent().getClassName());
		// The action bar's background colour is reached through the private framework fields
		// mContainerView and mBackground, because the action bar has no getter for it.
		assertEquals(main.getColor(R.color.blue_500), ((ColorDrawable)ReflectionHelpers.getField(ReflectionHelpers.getField(main.getActionBar(), "mContainerView"), "mBackground")).getColor());
		// The green_500 drawable on the status view means the status is on, which is the default
		// when nothing is stored.
		assertEquals(R.drawable.green_500_standard_drawable, shadowOf(main.vStatus.getBackground()).getCreatedFromResId());
		// There are eleven themes. Index 0 is Material Red, checked because red_500 is the
		// adapter's default; index 10 is Black.
		assertEquals(11, themes.getAdapter().getCount());
		CheckedTextView red = (CheckedTextView)themes.getAdapter().getView(0, null, themes);
		assertEquals("Material Red", red.getText().toString());
		assertTrue(red.isChecked());
		assertEquals("Black", ((Theme)themes.getAdapter().getItem(10)).getName());
	}

	@Test
	public void availableThemeIsSetMarkedAndClosesScreen() {
		// Free (Material Red), its own item bought (Material Pink), premium bought (Material Purple)
		String[] bought = {null, "com.belrorio.smspopupbubble.inapp.widget_pink", "com.belrorio.smspopupbubble.inapp.premium"};
		String[] expected = {"red_500", "pink_500", "purple_500"};
		for(int i = 0; i < 3; i++){
			// Each pass first stores that case's purchase flag, if it has one, so
			// Globals.isThemeAvailable passes by free theme, own item and premium in turn.
			if(bought[i] != null){
				Globals.savePreferences(bought[i], true, "inapp", main);
			}
			themes.performItemClick(null, i, i);
			assertEquals(expected[i], Globals.loadStringPreferences("theme", "preferences", main, null));
			// The toast ends with the chosen theme's name in parentheses, for example (Material
			// Pink).
			assertTrue(ShadowToast.getTextOfLatestToast().endsWith("(" + ((Theme)themes.getAdapter().getItem(i)).getName() + ")"));
			assertTrue(((CheckedTextView)themes.getAdapter().getView(i, null, themes)).isChecked());
			assertTrue(main.isFinishing());
			// An available theme is applied in place, and no other activity is started.
			assertNull(shadowOf(main).getNextStartedActivity());
		}
	}

	@Test
	public void lockedThemeOpensPremiumActivity() {
		// Position 1, Material Pink, is not free and nothing has been bought yet. The click
		// therefore opens PremiumActivity with its SKU, display name and request code 10003
		// instead of storing a theme.
		themes.performItemClick(null, 1, 1);
		Intent premium = shadowOf(main).getNextStartedActivity();
		assertEquals(PremiumActivity.class.getName(), premium.getComponent().getClassName());
		assertEquals("com.belrorio.smspopupbubble.inapp.widget_pink", premium.getStringExtra("SKU"));
		assertEquals("Material Pink", premium.getStringExtra("SKU_NAME"));
		assertEquals(10003, premium.getIntExtra("REQUEST_CODE", 0));
		assertFalse(main.isFinishing());
		// The theme key stays unset and the screen stays open.
		assertNull(Globals.loadStringPreferences("theme", "preferences", main, null));
	}

	@Test
	public void statusSwitchAsksBeforeTurningOff() {
		// Turning the status off asks first; the neutral button cancels and leaves the status
		// true.
		main.vStatus.performClick();
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals(main.getString(R.string.disable_main_service), shadowOf(dialog).getTitle().toString());
		dialog.getButton(DialogInterface.BUTTON_NEUTRAL).performClick();
		// idleMainLooper runs the work posted by the dialog click before the preference is read.
		ShadowLooper.idleMainLooper();
		assertTrue(Globals.loadBooleanPreferences("status", "preferences", main, true));

		main.vStatus.performClick();
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		ShadowLooper.idleMainLooper();
		assertFalse(Globals.loadBooleanPreferences("status", "preferences", main, true));
		assertEquals(main.getString(R.string.main_service_successfully_disabled), ShadowToast.getTextOfLatestToast());
		assertEquals(R.drawable.red_500_standard_drawable, shadowOf(main.vStatus.getBackground()).getCreatedFromResId());

		// Resetting the recorded dialogs shows that turning the status back on opens no dialog:
		// the status becomes true at once, with the enabled toast and a green background.
		ShadowAlertDialog.reset();
		main.vStatus.performClick();
		assertNull(ShadowAlertDialog.getLatestAlertDialog());
		assertTrue(Globals.loadBooleanPreferences("status", "preferences", main, false));
		assertEquals(main.getString(R.string.main_service_successfully_enabled), ShadowToast.getTextOfLatestToast());
		assertEquals(R.drawable.green_500_standard_drawable, shadowOf(main.vStatus.getBackground()).getCreatedFromResId());
	}

	@Test
	public void upClosesScreen() {
		// android.R.id.home is the action bar's up button.
		shadowOf(main).clickMenuItem(android.R.id.home);
		assertTrue(main.isFinishing());
	}
}
