/*
 * Re-exports drawable resource ids as static int constants, so other packages refer to this class
 * instead of the generated R class. The values are plain integers read from R.drawable when the
 * class loads, and nothing here loads or inflates a drawable. Several names form numbered or
 * paired sets, listed next to each other. A new member of a set has to be added here as well as to
 * the drawable resources.
 */
package res;

import de.oblatix.business.onetwothreetv.base.R;

/** The app's drawables under the names the code uses; each is the constant aapt gives R.drawable. */
public final class DrawableIds {

	/**
	 * Each field copies one R.drawable value under the same name, so a resource rename has to be
	 * repeated here or this class stops compiling.
	 */
	public static final int assortment_default = R.drawable.assortment_default;
	public static final int avatar_male = R.drawable.avatar_male;
	public static final int bg_show_hour_button = R.drawable.bg_show_hour_button;
	/**
	 * bidButtonActive and bidButtonInactive are separate resources that share a base name, as are
	 * the buttonBackground variants below them.
	 */
	public static final int bidButtonActive = R.drawable.bidButtonActive;
	public static final int bidButtonInactive = R.drawable.bidButtonInactive;
	public static final int buttonBackground = R.drawable.buttonBackground;
	public static final int buttonBackgroundAuction = R.drawable.buttonBackgroundAuction;
	public static final int buttonBackgroundSelected = R.drawable.buttonBackgroundSelected;
	public static final int collapse_expanded_background = R.drawable.collapse_expanded_background;
	/**
	 * Five frames numbered 0 to 4. The turbo set that follows uses the same numbering, so an index
	 * that is valid for one set is valid for the other.
	 */
	public static final int countdown_frame_0 = R.drawable.countdown_frame_0;
	public static final int countdown_frame_1 = R.drawable.countdown_frame_1;
	public static final int countdown_frame_2 = R.drawable.countdown_frame_2;
	public static final int countdown_frame_3 = R.drawable.countdown_frame_3;
	public static final int countdown_frame_4 = R.drawable.countdown_frame_4;
	public static final int countdown_turbo_frame_0 = R.drawable.countdown_turbo_frame_0;
	public static final int countdown_turbo_frame_1 = R.drawable.countdown_turbo_frame_1;
	public static final int countdown_turbo_frame_2 = R.drawable.countdown_turbo_frame_2;
	public static final int countdown_turbo_frame_3 = R.drawable.countdown_turbo_frame_3;
	public static final int countdown_turbo_frame_4 = R.drawable.countdown_turbo_frame_4;
	public static final int default_product_image = R.drawable.default_product_image;
	public static final int dialogBackground = R.drawable.dialogBackground;
	public static final int drawer_shadow = R.drawable.drawer_shadow;
	public static final int Gd = R.drawable.Gd;
	/**
	 * Open and closed forms of the same handle, followed by the selected and unselected filter
	 * icons.
	 */
	public static final int filter_handle_closed = R.drawable.filter_handle_closed;
	public static final int filter_handle_open = R.drawable.filter_handle_open;
	public static final int ic_filter_selected = R.drawable.ic_filter_selected;
	public static final int ic_filter_unselected = R.drawable.ic_filter_unselected;
	public static final int ic_navigation_drawer = R.drawable.ic_navigation_drawer;
	/**
	 * Not every step has all three states: step 1 has current and done, step 2 has current, done
	 * and pending, and step 3 has current and pending.
	 */
	public static final int ic_step1_current = R.drawable.ic_step1_current;
	public static final int ic_step1_done = R.drawable.ic_step1_done;
	public static final int ic_step2_current = R.drawable.ic_step2_current;
	public static final int ic_step2_done = R.drawable.ic_step2_done;
	public static final int ic_step2_pending = R.drawable.ic_step2_pending;
	public static final int ic_step3_current = R.drawable.ic_step3_current;
	public static final int ic_step3_pending = R.drawable.ic_step3_pending;
	public static final int imagePlaceholder = R.drawable.imagePlaceholder;
	public static final int moderator_placeholder = R.drawable.moderator_placeholder;
	public static final int noimage = R.drawable.noimage;
	public static final int notificationIcon = R.drawable.notificationIcon;
	public static final int offer24Logo = R.drawable.offer24Logo;
	/**
	 * The four phone images and the four tablet images share the numbering 1 to 4.
	 */
	public static final int onboarding_phone_1 = R.drawable.onboarding_phone_1;
	public static final int onboarding_phone_2 = R.drawable.onboarding_phone_2;
	public static final int onboarding_phone_3 = R.drawable.onboarding_phone_3;
	public static final int onboarding_phone_4 = R.drawable.onboarding_phone_4;
	public static final int onboarding_tablet_1 = R.drawable.onboarding_tablet_1;
	public static final int onboarding_tablet_2 = R.drawable.onboarding_tablet_2;
	public static final int onboarding_tablet_3 = R.drawable.onboarding_tablet_3;
	public static final int onboarding_tablet_4 = R.drawable.onboarding_tablet_4;
	public static final int productImagePlaceholder = R.drawable.productImagePlaceholder;
	public static final int productPlaceholder = R.drawable.productPlaceholder;
	public static final int R1 = R.drawable.R1;
	/**
	 * The stepN sets differ as well: steps 1 to 3 have Active and Inactive, steps 2 and 3 also
	 * have Default, and step 4 has only Default and Inactive.
	 */
	public static final int step1Active = R.drawable.step1Active;
	public static final int step1Inactive = R.drawable.step1Inactive;
	public static final int step2Active = R.drawable.step2Active;
	public static final int step2Default = R.drawable.step2Default;
	public static final int step2Inactive = R.drawable.step2Inactive;
	public static final int step3Active = R.drawable.step3Active;
	public static final int step3Default = R.drawable.step3Default;
	public static final int step3Inactive = R.drawable.step3Inactive;
	public static final int step4Default = R.drawable.step4Default;
	public static final int step4Inactive = R.drawable.step4Inactive;
	public static final int T1 = R.drawable.T1;
	public static final int thumbnail_placeholder = R.drawable.thumbnail_placeholder;
	public static final int video_overlay_icon = R.drawable.video_overlay_icon;
	/**
	 * Off and on forms of the same icon pair.
	 */
	public static final int volumeOff = R.drawable.volumeOff;
	public static final int volumeOn = R.drawable.volumeOn;

	/**
	 * The class holds only constants, and the private constructor keeps it from being
	 * instantiated.
	 */
	private DrawableIds() {
	}
}
