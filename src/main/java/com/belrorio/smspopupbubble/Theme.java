/*
 * Holds one entry of the theme list: the SKU that unlocks it (null for the free entry), the colour
 * key stored as the "theme" preference, the display name, the purchase request code and a preview
 * drawable id. MainActivity builds these entries in getThemesList, uses the name in toasts, and
 * passes the SKU and code when sending a locked theme to PremiumActivity.
 */
package com.belrorio.smspopupbubble;

public class Theme{

	private String inappPackageId;
	/**
	 * Both defaults are overwritten by the only constructor.
	 */
	private boolean free = true;
	private String name = "";
	/**
	 * Not set by the constructor, so it stays null until setDescription is called.
	 */
	private String description;
	private String theme;
	private int inappPurchaseCode;
	/**
	 * Holds a drawable resource id; getThemesList passes circle drawables here.
	 */
	int previewLayout;

	public Theme(String inappPackageId, boolean free, String name, String theme, int inappPurchaseCode, int previewLayout) {
		super();
		this.inappPackageId = inappPackageId;
		this.free = free;
		this.name = name;
		this.theme = theme;
		this.inappPurchaseCode = inappPurchaseCode;
		this.previewLayout = previewLayout;
	}

	public String getInappPackageId() {
		return inappPackageId;
	}

	public void setInappPackageId(String inappPackageId) {
		this.inappPackageId = inappPackageId;
	}

	public boolean isFree() {
		return free;
	}

	public void setFree(boolean free) {
		this.free = free;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getTheme() {
		return theme;
	}

	public void setTheme(String theme) {
		this.theme = theme;
	}

	public int getInappPurchaseCode() {
		return inappPurchaseCode;
	}

	public void setInappPurchaseCode(int inappPurchaseCode) {
		this.inappPurchaseCode = inappPurchaseCode;
	}

	public int getPreviewLayout() {
		return previewLayout;
	} 

	public void setPreviewLayout(int previewLayout) {
		this.previewLayout = previewLayout;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

}
