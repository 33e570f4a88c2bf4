package res;

import de.oblatix.business.onetwothreetv.base.R;

/** The app's strings under the names the code uses; each is the constant aapt gives R.string. */
public final class StringIds {

	public static final int castAppId = R.string.castAppId;
	public static final int navigation_all_sales = R.string.navigation_all_sales;
	public static final int navigation_app_birthday = R.string.navigation_app_birthday;
	public static final int navigation_are_you_new = R.string.navigation_are_you_new;
	public static final int navigation_are_you_new_intro = R.string.navigation_are_you_new_intro;
	public static final int navigation_brands = R.string.navigation_brands;
	public static final int navigation_cart = R.string.navigation_cart;
	public static final int navigation_categories = R.string.navigation_categories;
	public static final int navigation_debug_log = R.string.navigation_debug_log;
	public static final int navigation_fact_finder_campaign = R.string.navigation_fact_finder_campaign;
	public static final int navigation_friend_referral = R.string.navigation_friend_referral;
	public static final int navigation_guide = R.string.navigation_guide;
	public static final int navigation_highlights = R.string.navigation_highlights;
	public static final int navigation_hosts = R.string.navigation_hosts;
	public static final int navigation_new_products = R.string.navigation_new_products;
	public static final int navigation_online_deals = R.string.navigation_online_deals;
	public static final int navigation_parallel_auctions = R.string.navigation_parallel_auctions;
	public static final int navigation_preview = R.string.navigation_preview;
	public static final int navigation_recommendation = R.string.navigation_recommendation;
	public static final int navigation_sale = R.string.navigation_sale;
	public static final int navigation_sale_new = R.string.navigation_sale_new;
	public static final int navigation_search = R.string.navigation_search;
	public static final int navigation_settings = R.string.navigation_settings;
	public static final int navigation_shop_landing_page = R.string.navigation_shop_landing_page;
	public static final int navigation_show_overview = R.string.navigation_show_overview;
	public static final int navigation_show_reminder_landing_page = R.string.navigation_show_reminder_landing_page;
	public static final int navigation_startpage = R.string.navigation_startpage;
	public static final int navigation_startpage_plus = R.string.navigation_startpage_plus;
	public static final int navigation_theme_world = R.string.navigation_theme_world;
	public static final int navigation_topseller = R.string.navigation_topseller;
	public static final int navigation_tv_auction = R.string.navigation_tv_auction;
	public static final int settings_account = R.string.settings_account;
	public static final int settings_agb = R.string.settings_agb;
	public static final int settings_contact = R.string.settings_contact;
	public static final int settings_imprint = R.string.settings_imprint;
	public static final int settings_login = R.string.settings_login;
	public static final int settings_my_orders = R.string.settings_my_orders;
	public static final int settings_newsletter = R.string.settings_newsletter;
	public static final int settings_privacy = R.string.settings_privacy;
	public static final int settings_register = R.string.settings_register;
	public static final int settings_video_tutorial = R.string.settings_video_tutorial;

	private StringIds() {
	}
}
