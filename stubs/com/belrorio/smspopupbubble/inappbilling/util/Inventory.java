// Stand-in for Google Play in-app billing: the items owned.
package com.belrorio.smspopupbubble.inappbilling.util;

import java.util.Set;

public class Inventory {

	private final Set<String> skus;

	Inventory(Set<String> skus) {
		this.skus = skus;
	}

	public boolean hasPurchase(String sku) {
		return skus.contains(sku);
	}
}
