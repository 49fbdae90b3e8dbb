// Stand-in for Google Play in-app billing (the store is not rebuilt here).
// It answers unpaid; only a test's own call to setPaidForTest(true) makes it sell.
package com.belrorio.smspopupbubble.inappbilling.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import java.util.HashSet;
import java.util.Set;

public class IabHelper {

	private static boolean paid;
	private static final Set<String> owned = new HashSet<String>();
	private boolean disposed;

	public interface OnIabSetupFinishedListener {
		void onIabSetupFinished(IabResult result);
	}

	public interface QueryInventoryFinishedListener {
		void onQueryInventoryFinished(IabResult result, Inventory inventory);
	}

	public interface OnIabPurchaseFinishedListener {
		void onIabPurchaseFinished(IabResult result, Purchase purchase);
	}

	public interface OnConsumeFinishedListener {
		void onConsumeFinished(Purchase purchase, IabResult result);
	}

	public IabHelper(Context context, String base64PublicKey) {
	}

	/** Tests only: true makes the store sell; false makes it unpaid again and forgets what was bought. */
	public static void setPaidForTest(boolean paidForTest) {
		paid = paidForTest;
		if (!paid) owned.clear();
	}

	public void startSetup(OnIabSetupFinishedListener listener) {
		if (!disposed) listener.onIabSetupFinished(new IabResult(true));
	}

	public void queryInventoryAsync(QueryInventoryFinishedListener listener) {
		if (!disposed) listener.onQueryInventoryFinished(new IabResult(true), new Inventory(new HashSet<String>(owned)));
	}

	public void launchPurchaseFlow(Activity activity, String sku, int requestCode, OnIabPurchaseFinishedListener listener, String payload) {
		if (disposed) return;
		if (!paid) {
			listener.onIabPurchaseFinished(new IabResult(false), null);
			return;
		}
		owned.add(sku);
		listener.onIabPurchaseFinished(new IabResult(true), new Purchase(sku));
	}

	public void consumeAsync(Purchase purchase, OnConsumeFinishedListener listener) {
		if (!disposed) listener.onConsumeFinished(purchase, new IabResult(owned.remove(purchase.getSku())));
	}

	/** No purchase flow waits for the store's answer: the stand-in answers at once. */
	public boolean handleActivityResult(int requestCode, int resultCode, Intent data) {
		return false;
	}

	public void dispose() {
		disposed = true;
	}
}
