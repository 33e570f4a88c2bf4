/*
 * Shows one moderator's profile: a header image, a set of text fields and a horizontal slider of
 * their shows. The id comes from the "modId" argument, or from currentModeratorId once a load has
 * started; the saved-state key "last_moderator_id" keeps that id across recreation, and onResume
 * reloads it on every resume. loadModerator clears the old content and starts two independent
 * requests: the detail request fills the text and then loads a bitmap, and the shows request, on
 * success, chains a show-formats request before bindShows builds the slider adapter. onCreateView
 * must run first, because it looks up the views that every callback writes to. On tablets the
 * scroll view drives a parallax header that fades an overlay and shifts the content down.
 */
package de.oblatix.business.onetwothreetv.base.moderator;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.util.Log;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import res.DrawableIds;
import res.LayoutIds;
import res.StringIds;
import res.ViewIds;

import analytics.Analytics;

import com.squareup.otto.Bus;

import cz.msebera.android.httpclient.Header;

import de.oblatix.appkit.DeviceUtils;
import de.oblatix.business.onetwothreetv.base.TVFragment;
import de.oblatix.business.onetwothreetv.base.apis.OneTwoThreeApi;
import de.oblatix.business.onetwothreetv.base.model.onetwothree.ModeratorDetail;
import de.oblatix.business.onetwothreetv.base.model.onetwothree.Show;
import de.oblatix.business.onetwothreetv.base.model.onetwothree.ShowFormat;
import de.oblatix.business.onetwothreetv.base.model.onetwothree.ShowFormatsResponse;
import de.oblatix.business.onetwothreetv.base.model.onetwothree.ShowsResponse;
import de.oblatix.business.onetwothreetv.base.utils.DimensionUtils;
import de.oblatix.business.onetwothreetv.base.utils.ui.ParallaxNestedScrollView;

import listeners.ScrollChangeListener;

import java.util.List;
import java.util.Locale;

import javax.inject.Inject;

import decorations.ItemSpacingDecoration;

import okhttp3.Headers;

import callbacks.ApiCallback;
import callbacks.BitmapCallback;

public class ModeratorDetailFragment extends TVFragment {
    /**
     * Injected by the generated adapter and handed to each slider adapter in createShowsAdapter.
     */
    @Inject
    Bus bus;

    /**
     * Set in onCreateView and cleared in onDestroyView.
     */
    private View rootView;
    private ScrollView scrollView;
    private RecyclerView showsRecyclerView;
    private ImageView imageView;
    private View overlayView;
    private TextView nameText;
    private TextView subtitleText;
    private Button interviewButton;
    private TextView showCountText;
    private TextView interviewText;
    private TextView bioText;
    private TextView occupationText;
    private TextView petsText;
    private TextView birthdayText;
    private TextView musicText;
    private TextView sportsText;
    private TextView movieText;
    private TextView remarkText;
    private TextView genreText;
    private TextView websiteText;
    private View contentView;


    /**
     * Injected by the generated adapter; loadModerator uses it for every request and for the
     * bitmap load.
     */
    @Inject OneTwoThreeApi oneTwoThreeApi;

    /**
     * Id of the moderator passed to the last loadModerator call. 0 means none yet, so onResume
     * falls back to the "modId" argument.
     */
    private int currentModeratorId = 0;

    /**
     * Sets the header image's dimension ratio from the device type and the moderator id
     * @param modId moderator id
     */
    private void updateAspectRatio(int modId) {
        Context context = getContext();
        if (context == null) {
            return;
        }
        // Tablets keep the ratio that the layout itself defines; only other devices reach the code
        // below.
        if (DeviceUtils.isTablet(context)) {
            return;
        }
        // The leading "h" makes ConstraintLayout derive the image height from its width, here at a
        // width-to-height ratio of 16:9.
        String aspectRatio = "h,16:9";
        if (DeviceUtils.isTablet(context) && (modId == 27 || modId == 21 || modId == 7)) {
            aspectRatio = "h,5:4";
        }
        // A device that is not wide-screen but counts as tablet landscape gets the squarer 5:4
        // header.
        if (!DeviceUtils.isWideScreen(context) && DeviceUtils.isTabletLandscape(context)) {
            aspectRatio = "h,5:4";
        }
        // Assumes the image's parent is a ConstraintLayout; otherwise the cast throws. Setting the
        // params back is what applies the new ratio.
        ConstraintLayout.LayoutParams lp = (ConstraintLayout.LayoutParams) imageView.getLayoutParams();
        lp.dimensionRatio = aspectRatio;
        imageView.setLayoutParams(lp);
    }

    /**
     * Bind the moderator's shows to the horizontal slider
     * @param showFormats Formats received from previous request
     * @param shows Shows received from OneTwoThreeApi
     * @param apiResponseOk whether the response flags shows of the moderator; if not, the no-shows text is set
     */
    private void bindShows(List<ShowFormat> showFormats, List<Show> shows, boolean apiResponseOk) {
        Context context = getContext();
        if (context == null) {
            return;
        }

        // Only the count text depends on the flag; the slider below is built either way.
        if (!apiResponseOk) {
            showCountText.setText(getString(StringIds.moderator_no_shows));
        }

        // A new manager and adapter replace any left from an earlier load of this view.
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(context, RecyclerView.HORIZONTAL, false);
        showsRecyclerView.setLayoutManager(linearLayoutManager);

        ShowSliderAdapter adapter = createShowsAdapter(context, showFormats, shows);
        showsRecyclerView.setAdapter(adapter);

        // Adds the decoration once per view, since loadModerator runs from every onResume.
        if (showsRecyclerView.getItemDecorationCount() == 0) {
            showsRecyclerView.addItemDecoration(new ItemSpacingDecoration(context, 0, 0, 1, 0));
        }
    }

    /**
     * Configure parallax header for ScrollView
     */
    private void setupParallaxHeader() {
        Context context = getContext();
        if (context == null) {
            return;
        }
        // Parallax applies only on tablets, and only when the layout supplies a
        // ParallaxNestedScrollView.
        if (!DeviceUtils.isTablet(context)) {
            return;
        }
        if (scrollView instanceof ParallaxNestedScrollView) {
            ParallaxNestedScrollView parallaxView = (ParallaxNestedScrollView) scrollView;
            // 240 dp is the scroll distance over which the overlay fades in, because the listener
            // divides scrollY by this value converted to pixels.
            parallaxView.setDpFromTop(240);
            parallaxView.getClickableViews().add(showsRecyclerView);
            parallaxView.getClickableViews().add(interviewButton);
            parallaxView.setScrollChangeListener(new ScrollChangeListener() {
                @Override
                public void onScrollChanged(View view, int scrollX, int scrollY, int oldscrollX, int oldscrollY) {
                   float pixels =  TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
                            parallaxView.getDpFromTop(), getResources().getDisplayMetrics());
                    // Example: 240 dp at density 2.0 is 480 px, so scrollY 240 gives alpha 0.5 and
                    // scrollY 480 gives 1.
                    float alphaFactor = scrollY / pixels;
                    // 0.16666667 is one sixth, so the content's top margin grows by a sixth of the
                    // scroll: scrollY 600 gives a 100 px margin.
                    float marginFactor =  scrollY * 0.16666667f;

                    if (overlayView != null) {
                        overlayView.setAlpha(alphaFactor);
                    }
                    if (contentView != null) {
                        // Assumes contentView's parent is a FrameLayout; otherwise the cast
                        // throws.
                        FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) contentView.getLayoutParams();
                        lp.topMargin = (int) marginFactor;
                        contentView.setLayoutParams(lp);
                    }
                }
            });
        }
    }

    /**
     * Creates a new instance of ModeratorDetailFragment, with params
     * @param modId     The moderator's identifier
     * @param withTitle True if the moderator's name should be set as title
     * @return          Fragment instance
     */
    public static ModeratorDetailFragment newInstance(int modId, boolean withTitle) {
        ModeratorDetailFragment fragment = new ModeratorDetailFragment();
        Bundle args = new Bundle();
        // onResume reads "modId" back; onCreateView and the detail callback read "withTitle".
        args.putInt("modId", modId);
        args.putBoolean("withTitle", withTitle);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Clear current content
     */
    private void clearContent() {
        // Removes the previous moderator's image and slider, so they do not stay visible while the
        // new requests run.
        imageView.setImageDrawable(null);
        showsRecyclerView.setAdapter(null);
    }

    /**
     * Load moderator's content
     * @param moderatorId  The moderator identifier
     */
    public void loadModerator(final int moderatorId)
    {
        // Ids of 0 or below are rejected. 0 is also what onResume passes when the fragment has no
        // arguments and nothing was loaded before.
        if (moderatorId<=0) {
            Log.w("TVD", "Can not load moderator with id <= 0");
            return;
        }

        clearContent();
        // Stored before the requests start, so onSaveInstanceState keeps this id even if no
        // response ever arrives.
        currentModeratorId = moderatorId;

        // Both this callback and the shows callbacks below write showCountText, so whichever of
        // them runs last decides its text.
        oneTwoThreeApi.fetchModeratorDetail(moderatorId, new ApiCallback<ModeratorDetail>(ModeratorDetail.class) {
            @Override
            public void onSuccess(final ModeratorDetail moderatorDetail) {
                // Responses can arrive after the fragment has left its activity, and getString and
                // the view updates need an attached fragment.
                if (!isAdded()) {
                    return;
                }

                updateAspectRatio(moderatorId);
                String thumbnailTablet = moderatorDetail.getPictureSmall();
                // Uses the large picture when the device prefers large images, and the small one
                // otherwise.
                String thumbnail = DeviceUtils.prefersLargeImages(getContext()) ? moderatorDetail.getPictureLarge() : thumbnailTablet;
                // The bitmap loads separately; the text below is set without waiting for it.
                oneTwoThreeApi.loadBitmap(thumbnail, new BitmapCallback() {
                    @Override
                    public void onBitmapLoaded(Bitmap bitmap) {
                        if (!isAdded()) {
                            return;
                        }
                        imageView.setImageBitmap(bitmap);
                    }
                    @Override
                    public void onFailure(int statusCode, Header[] headers, byte[] errorResponse, Throwable e) {
                        super.onFailure(statusCode, headers, errorResponse, e);
                        if (!isAdded()) {
                            return;
                        }
                        Context context = getContext();
                        if (context != null) {
                            // On failure the placeholder drawable fills the image that
                            // clearContent emptied.
                            imageView.setImageDrawable(ContextCompat.getDrawable(context, DrawableIds.moderator_placeholder));
                        }
                    }
                });
                nameText.setText(getString(StringIds.moderator_name, moderatorDetail.getName(), moderatorDetail.getSurname()));
                // Tablet landscape uses its own string resource; both strings are formatted with
                // the first name and the surname.
                if (DeviceUtils.isTabletLandscape(getContext())) {
                    showCountText.setText(getString(StringIds.moderator_shows_landscape, moderatorDetail.getName(), moderatorDetail.getSurname()));
                } else {
                    showCountText.setText(getString(StringIds.moderator_shows, moderatorDetail.getName(), moderatorDetail.getSurname()));
                }

                // subtitleText, interviewButton and interviewText are null-checked because
                // findViewById returns null when the inflated layout lacks them. The other views
                // are used without a check.
                if (subtitleText != null) {
                    subtitleText.setText(moderatorDetail.getSlogan());
                }
                if (interviewButton != null) {
                    interviewButton.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            // Scrolls to 720 dp converted to pixels. requireContext throws if the
                            // fragment is detached at the time of the click.
                            scrollView.smoothScrollTo(0, DimensionUtils.INSTANCE.dpToPixels(requireContext(), 720));
                            // Example: the name "Anna" and the surname "Berg" give the page
                            // "page_moderatoren_anna_berg_interview".
                            String firstname = moderatorDetail.getName().toLowerCase(Locale.GERMAN);
                            String lastname = moderatorDetail.getSurname().toLowerCase(Locale.GERMAN);
                            String moderatorName = firstname + "_" + lastname;
                            Analytics.INSTANCE.trackPage("page_moderatoren_" + moderatorName + "_interview");
                        }
                    });
                }
                if (interviewText != null) {
                    interviewText.setText(getString(StringIds.moderator_interview, moderatorDetail.getName(), moderatorDetail.getSurname()));
                }
                bioText.setText(moderatorDetail.getModeration());
                occupationText.setText(moderatorDetail.getOccupation());
                // Each view shows the getter chosen here, not what the view's name suggests; for
                // example, petsText gets the residence and sportsText the favourite meal.
                petsText.setText(moderatorDetail.getResidence());
                birthdayText.setText(moderatorDetail.getBirthplace());
                musicText.setText(moderatorDetail.getFavMusic());
                sportsText.setText(moderatorDetail.getFavMeal());
                movieText.setText(moderatorDetail.getIdol());
                remarkText.setText(moderatorDetail.getSlogan());
                genreText.setText(moderatorDetail.getBreakdown());
                websiteText.setText(moderatorDetail.getPresentSince());

                // With withTitle set, the full name here replaces the generic moderators title
                // that onCreateView set.
                if (getArguments() != null && getArguments().getBoolean("withTitle")) {
                    setTitleText(moderatorDetail.getName() + " " + moderatorDetail.getSurname());
                }
            }
        });

        // On failure the slider stays empty, since clearContent removed its adapter, and the count
        // text switches to the no-shows string.
        oneTwoThreeApi.fetchModeratorShows(moderatorId, new ApiCallback<ShowsResponse>(ShowsResponse.class) {
            @Override
            public void onFailure(int statusCode, Headers headers, String responseString, Throwable e) {
                super.onFailure(statusCode, headers, responseString, e);
                if (!isAdded()) {
                    return;
                }
                showCountText.setText(getString(StringIds.moderator_no_shows));
            }

            @Override
            public void onSuccess(ShowsResponse response) {
                if (!isAdded()) {
                    return;
                }
                // The formats request starts only after the shows succeed. The captured response
                // lets both lists reach bindShows together, and a formats failure binds nothing.
                ModeratorDetailFragment.this.oneTwoThreeApi.fetchShowFormats(new ApiCallback<ShowFormatsResponse>(ShowFormatsResponse.class) {
                    @Override
                    public void onSuccess(ShowFormatsResponse formatsResponse) {
                        if (!isAdded()) {
                            return;
                        }
                        // showsOfModerator becomes bindShows' apiResponseOk flag, which decides
                        // whether the no-shows text is set.
                        bindShows(formatsResponse.getShowFormats(), response.getShows(), response.showsOfModerator);
                    }
                });
            }
        });

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Restores the last loaded id, so onResume reloads that moderator rather than the one in
        // the "modId" argument.
        if (savedInstanceState != null) {
            currentModeratorId = savedInstanceState.getInt("last_moderator_id", 0);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Every view field is looked up here; the later methods and all request callbacks depend
        // on these lookups.
        this.rootView = inflater.inflate(LayoutIds.fragment_moderator_detail, container, false);
        this.scrollView = this.rootView.findViewById(ViewIds.scroll_view);
        this.showsRecyclerView = this.rootView.findViewById(ViewIds.shows_recycler_view);
        this.imageView = this.rootView.findViewById(ViewIds.moderator_image);
        this.overlayView = this.rootView.findViewById(ViewIds.overlay_view);
        this.nameText = this.rootView.findViewById(ViewIds.name_text);
        this.subtitleText = this.rootView.findViewById(ViewIds.subtitle_text);
        this.interviewButton = this.rootView.findViewById(ViewIds.interview_button);
        this.showCountText = this.rootView.findViewById(ViewIds.show_count_text);
        this.interviewText = this.rootView.findViewById(ViewIds.interview_text);
        this.bioText = this.rootView.findViewById(ViewIds.bio_text);
        this.occupationText = this.rootView.findViewById(ViewIds.occupation_text);
        this.petsText = this.rootView.findViewById(ViewIds.pets_text);
        this.birthdayText = this.rootView.findViewById(ViewIds.birthday_text);
        this.musicText = this.rootView.findViewById(ViewIds.music_text);
        this.sportsText = this.rootView.findViewById(ViewIds.sports_text);
        this.movieText = this.rootView.findViewById(ViewIds.movie_text);
        this.remarkText = this.rootView.findViewById(ViewIds.remark_text);
        this.genreText = this.rootView.findViewById(ViewIds.genre_text);
        this.websiteText = this.rootView.findViewById(ViewIds.website_text);
        this.contentView = this.rootView.findViewById(ViewIds.content_view);

        if (getArguments() != null && getArguments().getBoolean("withTitle")) {
            setTitleRes(StringIds.moderators_title);
        }
        // Must follow the lookups, since it registers showsRecyclerView and interviewButton with
        // the parallax view.
        setupParallaxHeader();

        return rootView;
    }

    @Override
    public void onDestroyView() {
        rootView = null;
        super.onDestroyView();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Example: with the argument modId 5 and no earlier load, 5 is loaded; after a restore
        // with last_moderator_id 9, 9 is loaded. This runs on every resume, so returning to the
        // fragment fetches all the data again.
        int modId = (getArguments() != null) ? getArguments().getInt("modId") : 0;
        if (currentModeratorId != 0) {
            modId = currentModeratorId;
        }
        loadModerator(modId);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Uses the same key that onCreate reads back.
        outState.putInt("last_moderator_id", currentModeratorId);
    }

    /**
     * Create shows slider adapter from a list of shows and formats
     * @param context       Context
     * @param showFormats   Show formats response
     * @param shows         Shows response
     */
    private ShowSliderAdapter createShowsAdapter(Context context, List<ShowFormat> showFormats, List<Show> shows) {
        // Each call builds a new adapter over the given lists, sharing the injected bus and a
        // fixed slider page name.
        return new ShowSliderAdapter(context, bus, showFormats, shows,
                "page_moderatoren_detail_slider_show", false, 0);
    }
}
