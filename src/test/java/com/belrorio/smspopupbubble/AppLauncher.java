/*
 * Boots the app under Robolectric and prints its opening state. It asks the package manager for
 * the launcher intent and fully starts the activity class that intent names. It then prints the
 * action bar title, the stored service status and every row of the theme list with its check mark.
 */
package com.belrorio.smspopupbubble;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.widget.CheckedTextView;
import android.widget.ListView;

import com.belrorio.smspopupbubble.util.Globals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The app's start, not a test: starts the launcher activity of the manifest and prints its screen. */
@RunWith(RobolectricTestRunner.class)
public class AppLauncher {

	@Test
	public void start() throws Exception {
		Context context = RuntimeEnvironment.getApplication();
		Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
		// setup drives the activity through create, start and resume and makes it visible, so the
		// theme list and its adapter exist before they are read.
		Activity activity = Robolectric.buildActivity(Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class), launch).setup().get();

		System.out.println("Screen: " + activity.getActionBar().getTitle());
		// When no status has been saved, the default true prints on.
		System.out.println("Status: " + (Globals.loadBooleanPreferences("status", "preferences", activity, true) ? "on (green)" : "off (red)"));
		ListView themes = activity.findViewById(R.id.lThemes);
		for(int i = 0; i < themes.getAdapter().getCount(); i++){
			// Each row is built with a null convertView, so it reflects the stored theme as the
			// adapter reads it at that moment.
			CheckedTextView row = (CheckedTextView)themes.getAdapter().getView(i, null, themes);
			System.out.println((row.isChecked() ? "(*) " : "( ) ") + row.getText());
		}
	}
}
