/*
 * Settings sub-pages, each carrying the string resource of its title.
 */
package de.oblatix.business.onetwothreetv.base.main;

import res.StringIds;

public enum NavigationSubSection
{
	SETTINGS_LOGIN(StringIds.settings_login),
	SETTINGS_CONTACT(StringIds.settings_contact),
	SETTINGS_ACCOUNT(StringIds.settings_account),
	SETTINGS_REGISTER(StringIds.settings_register),
	SETTINGS_NEWSLETTER(StringIds.settings_newsletter),
	SETTINGS_AGB(StringIds.settings_agb),
	SETTINGS_PRIVACY(StringIds.settings_privacy),
	SETTINGS_IMPRINT(StringIds.settings_imprint),
	SETTINGS_VIDEO_TUTORIAL(StringIds.settings_video_tutorial),
	SETTINGS_MY_ORDERS(StringIds.settings_my_orders);

	/**
	 * A fixed key string shared by every user of this enum, in the same package-qualified form as
	 * the app's other identifiers.
	 */
	public static final String EXTRA_ID = "de.oblatix.business.onetwothreetv.base.SubNavigation";
	public final int titleResource;

	private NavigationSubSection(int titleResource)
	{
		this.titleResource = titleResource;
	}
}
