/*
 * Static helpers for toasts, resource strings, private SharedPreferences files, connectivity
 * checks and starting activities by intent, plus the rule for whether a theme may be used. The
 * preference helpers open the named file on each call, so callers pass the file name, such as
 * preferences or inapp, every time. Theme availability reads purchase flags from the inapp file.
 */
package com.belrorio.smspopupbubble.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Bundle;
import android.widget.Toast;

import com.belrorio.smspopupbubble.R;
import com.belrorio.smspopupbubble.Theme;

/** Helpers shared by the screens of the app. */
public class Globals {

	public static void showToastMessage(String message, Context context){
		Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
	}

	public static String getStringFromResources(int id, Context context){
		return context.getResources().getString(id);
	}

	public static void savePreferences(String key, boolean value, String file, Context context){
		// apply updates the in-memory value at once and writes to disk in the background, so the
		// next load already sees the new value.
		context.getSharedPreferences(file, Context.MODE_PRIVATE).edit().putBoolean(key, value).apply();
	}

	/** Stores the value, or the default where the value is not valid. */
	public static void savePreferences(String key, String value, String file, Context context, String defaultValue){
		// A null or empty value stores defaultValue instead. For example, saving null with default
		// red_500 stores red_500.
		context.getSharedPreferences(file, Context.MODE_PRIVATE).edit().putString(key, isValidValue(value) ? value : defaultValue).apply();
	}

	public static boolean loadBooleanPreferences(String key, String file, Context context, boolean defaultValue){
		return context.getSharedPreferences(file, Context.MODE_PRIVATE).getBoolean(key, defaultValue);
	}

	public static String loadStringPreferences(String key, String file, Context context, String defaultValue){
		return context.getSharedPreferences(file, Context.MODE_PRIVATE).getString(key, defaultValue);
	}

	public static boolean isValidValue(String value){
		return value != null && !value.isEmpty();
	}

	public static boolean isConnected(Context context){
		NetworkInfo info = ((ConnectivityManager)context.getSystemService(Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo();
		// getActiveNetworkInfo returns null when no network is active, and that case counts as
		// offline.
		return info != null && info.isConnected();
	}

	public static void startExternalActivity(String uri, String action, Activity activity){
		activity.startActivity(new Intent(action, Uri.parse(uri)));
	}

	/** Shares the text (text/plain) through a chooser. */
	public static void startExternalActivity(String text, Activity activity){
		Intent intent = new Intent(Intent.ACTION_SEND);
		intent.setType("text/plain");
		intent.putExtra(Intent.EXTRA_TEXT, text);
		// A null chooser title leaves the title to the platform's chooser.
		activity.startActivity(Intent.createChooser(intent, null));
	}

	/** Writes an email to support. */
	public static void startEmailActivity(Activity activity){
		// The address comes from the support_email string resource. The mailto: prefix lets
		// ACTION_SENDTO reach email apps.
		Intent intent = new Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:" + getStringFromResources(R.string.support_email, activity)));
		activity.startActivity(intent);
	}

	/** Starts the activity that answers the intent action. */
	public static void startGenericActivity(Activity activity, String action, Bundle extras, int flags){
		startGenericActivity(activity, new Intent(action), extras, flags);
	}

	/** Starts the activity class; extras may be null. */
	public static void startGenericActivity(Activity activity, Bundle extras, int flags, Class<?> cls){
		startGenericActivity(activity, new Intent(activity, cls), extras, flags);
	}

	/**
	 * Both public overloads end here. Null extras are skipped, and the flags are added to any the
	 * intent already has, so passing 0 adds none.
	 */
	private static void startGenericActivity(Activity activity, Intent intent, Bundle extras, int flags){
		if(extras != null){
			intent.putExtras(extras);
		}
		intent.addFlags(flags);
		activity.startActivity(intent);
	}

	/** A theme is available when it is free, its own item was bought or premium was bought. */
	public static boolean isThemeAvailable(Theme theme, Context context){
		// The checks short-circuit in order. A free theme needs no preference read; otherwise the
		// theme's own in-app id is looked up, then the premium id, both in the inapp file and both
		// false when never stored.
		return theme.isFree()
				|| loadBooleanPreferences(theme.getInappPackageId(), "inapp", context, false)
				|| loadBooleanPreferences("com.belrorio.smspopupbubble.inapp.premium", "inapp", context, false);
	}
}
