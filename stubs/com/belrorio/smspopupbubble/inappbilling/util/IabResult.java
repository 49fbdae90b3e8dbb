// Stand-in for Google Play in-app billing: the outcome of a billing call.
package com.belrorio.smspopupbubble.inappbilling.util;

public class IabResult {

	private final boolean success;

	IabResult(boolean success) {
		this.success = success;
	}

	public boolean isSuccess() {
		return success;
	}

	public boolean isFailure() {
		return !success;
	}
}
