/*
 * Shows one product video on a pager page as a thumbnail, play icon, translucent white veil and
 * hint text stacked over a VideoView. newInstance packs the video URL, type, packshot flag,
 * thumbnail URL, full-screen flag and position into the arguments. onCreateView injects the API
 * and bus through the hosting TVActivity, reads those arguments back and layers the views in a
 * FrameLayout. In full screen, a tap on the thumbnail hides the covers and starts playback with an
 * analytics page hit. Otherwise the tap posts an ImageClickEvent with the video URL. onPause stops
 * playback and onDestroyView clears the thumbnail load.
 */
package de.oblatix.business.onetwothreetv.base.auction.viewpager;

import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.MediaController;
import android.widget.TextView;
import android.widget.VideoView;

import res.DrawableIds;
import res.StringIds;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.BaseRequestOptions;
import com.squareup.otto.Bus;

import analytics.Analytics;

import de.oblatix.appkit.DeviceUtils;
import de.oblatix.business.onetwothreetv.base.TVActivity;
import de.oblatix.business.onetwothreetv.base.TVFragment;
import de.oblatix.business.onetwothreetv.base.apis.OneTwoThreeApi;
import de.oblatix.business.onetwothreetv.base.product.VideoType;
import de.oblatix.business.onetwothreetv.base.product.ProductVideo;

import javax.inject.Inject;

import com.bumptech.glide.request.RequestOptions;

import events.ImageClickEvent;

public final class ProductVideoFragment extends TVFragment {

    public static final String TAG = ProductVideoFragment.class.getSimpleName();
    @Inject
    OneTwoThreeApi api;
    @Inject
    Bus bus;

    /**
     * Page index from the "pos" argument, sent with the click event when not in full screen.
     */
    int position = 0;
    private MediaController mediaController;
    private VideoView videoView;
    private ImageView thumbnailView;
    private ImageView packshotView;
    private View overlayView;
    /**
     * Decides whether a thumbnail tap plays the video in place or posts a click event; on phones
     * it also picks the hint text's margins and size.
     */
    private boolean isFullScreen;

    /**
     * The video's type must be non-null, because its name is stored and later parsed back with
     * VideoType.valueOf. thumbnailUrl must also be non-null, because onCreateView calls equals on
     * it.
     */
    public static ProductVideoFragment newInstance(final ProductVideo productVideo, String thumbnailUrl, boolean isFullScreen, int position) {
        final ProductVideoFragment productVideoFragment = new ProductVideoFragment();

        final Bundle bundle = new Bundle();
        bundle.putString("videourl", productVideo.getUrl());
        bundle.putString("videotype", productVideo.getType().name());
        bundle.putBoolean("video_ispackshot", productVideo.isPackshot());
        bundle.putString("thumbnailurl", thumbnailUrl);
        bundle.putBoolean("isFullScreen", isFullScreen);
        bundle.putInt("pos", position);

        productVideoFragment.setArguments(bundle);
        return productVideoFragment;
    }

    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {
        videoView = new VideoView(getActivity());

        // False leaves out the fast-forward and rewind buttons.
        mediaController = new MediaController(getActivity(), false);
        mediaController.setAnchorView(videoView);

        videoView.setMediaController(mediaController);
        videoView.requestFocus();

        // Injection goes through the activity, so any other host activity fails here, after the
        // video view and controller were created but before any arguments are read.
        if (!(getActivity() instanceof TVActivity)) {
            throw new IllegalStateException("Parent activity is not if type TVActivity");
        }

        ((TVActivity) getActivity()).inject(this);

        final String videoUrl = getArguments().getString("videourl");
        final boolean isPackshot = getArguments().getBoolean("video_ispackshot");
        // valueOf throws IllegalArgumentException if the stored name is not a VideoType constant.
        final VideoType type = VideoType.valueOf(getArguments().getString("videotype"));
        final String thumbnailUrl = getArguments().getString("thumbnailurl");
        isFullScreen = getArguments().getBoolean("isFullScreen");
        position = getArguments().getInt("pos", 0);

        thumbnailView = new ImageView(getActivity());
        thumbnailView.setScaleType(ImageView.ScaleType.FIT_CENTER);
        thumbnailView.setBackgroundColor(Color.WHITE);
        // The literal NO_THUMBNAIL skips loading and leaves a plain white thumbnail; any other
        // value is loaded with a placeholder shown until it arrives.
        if (!thumbnailUrl.equals("NO_THUMBNAIL")) {

            final BaseRequestOptions<RequestOptions> options = new RequestOptions();
            options.placeholder(DrawableIds.thumbnail_placeholder);
            Glide.with(this)
                    .load(thumbnailUrl)
                    .apply(options)
                    .into(thumbnailView);

        } else {
            thumbnailView.setBackgroundColor(Color.WHITE);
        }

        thumbnailView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Hiding the thumbnail, play icon and veil uncovers the VideoView underneath
                // before playback starts. isPackshot picks which page name goes to analytics.
                if (isFullScreen) {
                    thumbnailView.setVisibility(View.GONE);
                    packshotView.setVisibility(View.GONE);
                    overlayView.setVisibility(View.GONE);

                    videoView.start();

                    if (isPackshot) {
                        Analytics.instance.trackPage("page_product_detail_packshot");
                    } else {
                        Analytics.instance.trackPage("page_product_detail_letzteauktion");
                    }
                } else {
                    // Outside full screen the tap is left to bus subscribers, and the event
                    // carries the video URL rather than the thumbnail URL.
                    bus.post(new ImageClickEvent(videoUrl, position));
                }
            }
        });

        Log.d(TAG, "in " + TAG + ". Loading video url: " + videoUrl);

        // The URI is set when the view is built, but playback starts only on a full-screen tap.
        videoView.setVideoURI(Uri.parse(videoUrl));

        final FrameLayout frameLayout = new FrameLayout(getActivity());
        final FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
        // These margins are raw pixels. The same params object is reused as the layout params of
        // the wrapper layouts and in each addView below.
        layoutParams.setMargins(5, 5, 5, 5);
        frameLayout.setLayoutParams(layoutParams);

        final LinearLayout thumbnailLayoutView = new LinearLayout(getActivity());
        final LinearLayout.LayoutParams thumbnailLayoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
        // The thumbnail's own params fill this wrapper, and the centre gravity keeps the image in
        // the middle.
        thumbnailLayoutView.setLayoutParams(layoutParams);
        thumbnailLayoutView.setGravity(Gravity.CENTER);
        thumbnailLayoutView.addView(thumbnailView, thumbnailLayoutParams);

        final LinearLayout videoLayoutView = new LinearLayout(getActivity());
        final LinearLayout.LayoutParams videoLayoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
        videoLayoutView.setLayoutParams(layoutParams);
        videoLayoutView.setGravity(Gravity.CENTER);
        videoLayoutView.addView(videoView, videoLayoutParams);

        packshotView = new ImageView(getActivity());
        packshotView.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
        packshotView.setImageDrawable(getResources().getDrawable(DrawableIds.video_overlay_icon));

        final LinearLayout packshotLayoutView = new LinearLayout(getActivity());
        final LinearLayout.LayoutParams packshotLayoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
        packshotLayoutView.setLayoutParams(layoutParams);
        packshotLayoutView.setGravity(Gravity.CENTER);
        packshotLayoutView.addView(packshotView, packshotLayoutParams);

        overlayView = new View(getActivity());
        // Alpha 200 of 255 gives a mostly opaque white veil over the thumbnail and video until a
        // full-screen tap hides it.
        overlayView.setBackgroundColor(Color.argb(200, 255, 255, 255));

        final TextView packshotTextView = new TextView(getContext());
        // Types other than AUCTION and PRODUCT leave the hint text empty.
        switch (type) {
            case AUCTION:
                packshotTextView.setText(StringIds.auction_video_hint);
                break;
            case PRODUCT:
                packshotTextView.setText(StringIds.product_video_hint);
                break;
            default:
                break;
        }


        final LinearLayout packshotTextLayoutView = new LinearLayout(getActivity());

        // Bottom margin of the hint text in pixels: 50 on tablets, 16 on phones in full screen,
        // and 90 on phones in the pager, where the text also shrinks to 10 sp.
        if (DeviceUtils.isTablet(getContext())) {
            final FrameLayout.LayoutParams packshotTextLayoutParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
            packshotTextLayoutParams.setMargins(5, 5, 5, 50);
            packshotTextLayoutView.setLayoutParams(packshotTextLayoutParams);
        } else {
            // The branches below always replace these params with a FrameLayout version.
            packshotTextLayoutView.setLayoutParams(layoutParams);
            if (isFullScreen) {
                final FrameLayout.LayoutParams packshotTextLayoutParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
                packshotTextLayoutParams.setMargins(5, 5, 5, 16);
                packshotTextLayoutView.setLayoutParams(packshotTextLayoutParams);
            } else {
                packshotTextView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 10);
                final FrameLayout.LayoutParams packshotTextLayoutParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
                packshotTextLayoutParams.setMargins(5, 5, 5, 90);
                packshotTextLayoutView.setLayoutParams(packshotTextLayoutParams);
            }
        }

        packshotTextLayoutView.setGravity(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
        packshotTextLayoutView.addView(packshotTextView);

        // Later children draw on top, so the stack is video, thumbnail, veil, play icon, hint
        // text. Hiding the middle three in the tap handler is what reveals the video.
        frameLayout.addView(videoLayoutView, layoutParams);
        frameLayout.addView(thumbnailLayoutView, layoutParams);
        frameLayout.addView(overlayView, layoutParams);
        frameLayout.addView(packshotLayoutView, layoutParams);
        // Added without params, so the text layout keeps the FrameLayout params chosen above.
        frameLayout.addView(packshotTextLayoutView);

        return frameLayout;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Cancels the thumbnail's Glide load so it does not target a view that has been discarded.
        Glide.with(this).clear(thumbnailView);
    }

    @Override
    public void onPause() {
        // Playback and the controller are stopped before the base class handles the pause.
        pausePlayback();
        super.onPause();
    }

    /**
     * The null checks let this run before onCreateView has built the views, and each step acts
     * only while the video is playing or the controller is showing.
     */
    public void pausePlayback() {
        if (videoView != null && videoView.isPlaying()) {
            videoView.pause();
        }
        if (mediaController != null && mediaController.isShowing()) {
            mediaController.hide();
        }
    }
}
