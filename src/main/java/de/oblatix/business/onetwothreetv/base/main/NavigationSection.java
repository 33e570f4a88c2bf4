/*
 * Lists the sections the app can navigate to, each tied to the string resource used as its title.
 * NotLoggedInDialogFragment, for example, posts SETTINGS inside a NavigationSectionSelectedEvent.
 */
package de.oblatix.business.onetwothreetv.base.main;

import res.StringIds;

public enum NavigationSection
{
	TV_AUCTION(StringIds.navigation_tv_auction),
	STARTPAGE(StringIds.navigation_startpage),
	STARTPAGE_PLUS(StringIds.navigation_startpage_plus),
	BRANDS(StringIds.navigation_brands),
	HIGHLIGHTS(StringIds.navigation_highlights),
	NEWPRODUCTS(StringIds.navigation_new_products),
	TOPSELLER(StringIds.navigation_topseller),
	SALE(StringIds.navigation_sale),
	SALE_NEW(StringIds.navigation_sale_new),
	RECOMMENDATION(StringIds.navigation_recommendation),
	CATEGORIES(StringIds.navigation_categories),
	GUIDE(StringIds.navigation_guide),
	PREVIEW(StringIds.navigation_preview),
	APP_BIRTHDAY(StringIds.navigation_app_birthday),
	HOSTS(StringIds.navigation_hosts),
	SETTINGS(StringIds.navigation_settings),
	CART(StringIds.navigation_cart),
	FACT_FINDER_CAMPAIGN(StringIds.navigation_fact_finder_campaign),
	DEBUG_LOG(StringIds.navigation_debug_log),
	THEME_WORLD(StringIds.navigation_theme_world),
	ARE_YOU_NEW(StringIds.navigation_are_you_new),
	ARE_YOU_NEW_INTRO(StringIds.navigation_are_you_new_intro),
	PARALLEL_AUCTIONS(StringIds.navigation_parallel_auctions),
	ALL_SALES(StringIds.navigation_all_sales),
	FRIEND_REFERRAL(StringIds.navigation_friend_referral),
	SHOW_REMINDER_LANDING_PAGE(StringIds.navigation_show_reminder_landing_page),
	SHOP_LANDING_PAGE(StringIds.navigation_shop_landing_page),
	ONLINE_DEALS(StringIds.navigation_online_deals),
	SHOW_OVERVIEW(StringIds.navigation_show_overview),
	/**
	 * SEARCH ends the constant list with a semicolon because the enum declares a field and a
	 * constructor after its constants.
	 */
	SEARCH(StringIds.navigation_search);

	/**
	 * A resource id from StringIds, fixed per constant by the private constructor. A new section
	 * needs its own title string passed here.
	 */
	public final int titleResource;

	private NavigationSection(int titleResource)
	{
		this.titleResource = titleResource;
	}
}
