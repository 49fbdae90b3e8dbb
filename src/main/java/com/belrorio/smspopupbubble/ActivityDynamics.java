package com.belrorio.smspopupbubble;

/** Styling and clean-up that each screen of the app performs. */
public interface ActivityDynamics {

	void releaseResources();

	void setCustomStyle(String appTheme);

	void setActionBarCustomStyle(String appTheme);

	void setBottomActionBarCustomStyle(String appTheme);
}
