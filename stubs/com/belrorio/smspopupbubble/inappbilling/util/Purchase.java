// Stand-in for Google Play in-app billing: one bought item.
package com.belrorio.smspopupbubble.inappbilling.util;

public class Purchase {

	private final String sku;

	Purchase(String sku) {
		this.sku = sku;
	}

	public String getSku() {
		return sku;
	}
}
