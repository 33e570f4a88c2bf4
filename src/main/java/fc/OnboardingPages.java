/*
 * Holds parallel, read-only lists that describe the onboarding pages by position: string and
 * drawable resource ids, one deep link per page, and the tracking event names. Callers reach the
 * lists only through the static Companion instance and index every list with the same page
 * position, so the lists must keep equal lengths.
 */
package fc;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import res.DrawableIds;
import res.StringIds;

/**
 * Content of the four onboarding pages, one entry per page in each list, and the tracking names of
 * the pages and their buttons. The last page holds the login and auction buttons.
 */
public final class OnboardingPages {

    /**
     * The single Companion instance; its methods return the shared lists themselves, not copies.
     */
    public static final Companion Companion = new Companion();

    /**
     * Every list is wrapped as unmodifiable, so a caller trying to add or change an entry gets an
     * UnsupportedOperationException instead of altering what every other caller sees.
     */
    private static final List<Integer> TITLES = Collections.unmodifiableList(Arrays.asList(
            StringIds.onboarding_title_1, StringIds.onboarding_title_2,
            StringIds.onboarding_title_3, StringIds.onboarding_title_4));

    private static final List<Integer> SUBTITLES = Collections.unmodifiableList(Arrays.asList(
            StringIds.onboarding_subtitle_1, StringIds.onboarding_subtitle_2,
            StringIds.onboarding_subtitle_3, StringIds.onboarding_subtitle_4));

    private static final List<Integer> LINK_TEXTS = Collections.unmodifiableList(Arrays.asList(
            StringIds.onboarding_link_1, StringIds.onboarding_link_2,
            StringIds.onboarding_link_3, StringIds.onboarding_link_4));

    private static final List<Integer> PHONE_IMAGES = Collections.unmodifiableList(Arrays.asList(
            DrawableIds.onboarding_phone_1, DrawableIds.onboarding_phone_2,
            DrawableIds.onboarding_phone_3, DrawableIds.onboarding_phone_4));

    private static final List<Integer> TABLET_IMAGES = Collections.unmodifiableList(Arrays.asList(
            DrawableIds.onboarding_tablet_1, DrawableIds.onboarding_tablet_2,
            DrawableIds.onboarding_tablet_3, DrawableIds.onboarding_tablet_4));

    /**
     * Entry i is the link opened from page i and must stay aligned with LINK_TEXTS and
     * LINK_EVENTS.
     */
    private static final List<String> DEEP_LINKS = Collections.unmodifiableList(Arrays.asList(
            "https://shop.example/?seite=live",
            "https://shop.example/?seite=auktionen",
            "https://shop.example/?seite=tvprogramm",
            "https://shop.example/?seite=neuhier"));

    private static final List<String> LINK_EVENTS = Collections.unmodifiableList(Arrays.asList(
            "page_onboarding_1_link", "page_onboarding_2_link",
            "page_onboarding_3_link", "page_onboarding_4_link"));

    /**
     * Index 0 holds the name ending in 1, so the names count pages from one while positions count
     * from zero.
     */
    private static final List<String> PAGE_EVENTS = Collections.unmodifiableList(Arrays.asList(
            "page_onboarding_1", "page_onboarding_2",
            "page_onboarding_3", "page_onboarding_4"));

    /** Index 0 is the login button, index 1 the auction button. */
    private static final List<String> CTA_EVENTS = Collections.unmodifiableList(Arrays.asList(
            "page_onboarding_cta_login", "page_onboarding_cta_auction"));

    /**
     * No instances are made; everything is reached through the static Companion field.
     */
    private OnboardingPages() {
    }

    public static final class Companion {

        private Companion() {
        }

        public int pageCount() {
            // The page count comes from TITLES alone; if another list is shorter, index lookups
            // for the last pages throw IndexOutOfBoundsException.
            return TITLES.size();
        }

        public List<Integer> titleResIds() {
            return TITLES;
        }

        public List<Integer> subtitleResIds() {
            return SUBTITLES;
        }

        public List<Integer> linkTextResIds() {
            return LINK_TEXTS;
        }

        public List<Integer> phoneImageResIds() {
            return PHONE_IMAGES;
        }

        public List<Integer> tabletImageResIds() {
            return TABLET_IMAGES;
        }

        public List<String> deepLinkUris() {
            return DEEP_LINKS;
        }

        /** Tracked when the link of a page is tapped. */
        public List<String> eventNames() {
            return LINK_EVENTS;
        }

        /** Tracked when a page is shown. */
        public List<String> pageEventNames() {
            return PAGE_EVENTS;
        }

        public List<String> ctaNames() {
            // Two entries, one per button, not one per page.
            return CTA_EVENTS;
        }
    }
}
