/*
 * Shows the live stream in a small floating dialog window that leaves the screen behind it usable,
 * and reacts to gestures reported through DraggableView. onStart builds the window content, sizes
 * it, attaches a DragTouchHandler to the player view and creates the player; onStop releases the
 * player and the view bindings, so each start and stop pair owns one player. The Window reference
 * is only captured in onStart, so before that sizing and positioning do nothing and the size
 * getters return 0. A double tap opens the auction screen and then closes the video through
 * LiveTVManager, while a fling closes it at once.
 */
package de.oblatix.business.onetwothreetv.base.media;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Handler;
import android.os.Looper;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.Window;
import android.view.WindowManager;

import res.LayoutIds;
import res.ViewIds;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.google.android.exoplayer2.ExoPlayer;
import com.squareup.otto.Bus;

import de.oblatix.appkit.DeviceUtils;
import de.oblatix.business.onetwothreetv.base.TVActivity;
import de.oblatix.business.onetwothreetv.base.auction.redesign.RedesignAuctionFragment;
import de.oblatix.business.onetwothreetv.base.live.LiveTVManager;

import javax.inject.Inject;

import events.ShowFragmentEvent;

public class DraggableLiveStreamDialog extends Dialog implements DraggableView {
    @Inject
    LiveTVManager liveTvManager;
    @Inject
    Bus bus;
    private Window window;
    private CustomExoPlayerView playerView;
    private ExoPlayer player;
    private Unbinder unbinder;
    private TVActivity activity;
    private boolean autoStart;

    private DraggableLiveStreamDialog(Context context) {
        super(context);
        // The context must be a TVActivity or the cast throws; the activity supplies the injected
        // fields and is kept for fragment navigation and back handling.
        this.activity = (TVActivity) context;
        activity.inject(this);
    }

    private DraggableLiveStreamDialog(Context context, boolean autoStart) {
        this(context);
        this.autoStart = autoStart;
    }

    /**
     * The only public way to build the dialog; autoStart is kept for the player that onStart
     * creates.
     */
    public static DraggableLiveStreamDialog create(Context context, boolean autoStart) {
        return new DraggableLiveStreamDialog(context, autoStart);
    }

    public void setSize(int width, int height) {
        if (window == null) return;
        WindowManager.LayoutParams params = window.getAttributes();
        params.width = width;
        params.height = height;
        window.setAttributes(params);
    }

    private void sizeToScreen() {
        DisplayMetrics metrics = new DisplayMetrics();
        getWindow().getWindowManager().getDefaultDisplay().getMetrics(metrics);
        // Phones use two thirds of the screen width and tablets a quarter, with the height at a
        // 15:9 ratio; e.g. a phone 1080 px wide gives 712.8 by 427.68, rounded to 713 by 428.
        float width = metrics.widthPixels * 0.66f;
        if (DeviceUtils.isTablet(getContext())) width = metrics.widthPixels * 0.25f;
        float height = width / 15f * 9f;
        setSize(Math.round(width), Math.round(height));
    }

    @Override
    public boolean onDoubleTap() {
        Log.d("DraggableLiveStreamDia", "onDoubleTap");
        // Only the top back-stack entry is popped before the auction fragment is posted.
        if (activity.getSupportFragmentManager().getBackStackEntryCount() > 0) activity.getSupportFragmentManager().popBackStack();
        // Show auction view
        RedesignAuctionFragment auctionFragment = RedesignAuctionFragment.Companion.newInstance();
        bus.post(new ShowFragmentEvent(auctionFragment, false, false));
        // Wait a bit and then close video
        new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
            @Override
            public void run() {
                liveTvManager.closeDetachedVideo();
            }
        }, 800);
        return true;
    }

    @Override
    public boolean onFling() {
        Log.d("DraggableLiveStreamDia", "onFling");
        liveTvManager.closeDetachedVideo();
        return true;
    }

    @Override
    public boolean isResizeEnabled() {
        return false;
    }

    @Override
    public boolean isDragEnabled() {
        return false;
    }

    @Override
    public void setPosition(int x, int y) {
        Log.d("DraggableLiveStreamDia", "Setting position to: " + x + ", " + y);
        if (window == null) {
            Log.d("DraggableLiveStreamDia", "Aborting setPostion, because window is null");
            return;
        }
        WindowManager.LayoutParams params = window.getAttributes();
        // Top-start gravity makes x and y offsets from the top-start corner of the screen rather
        // than from its centre.
        params.gravity = Gravity.TOP | Gravity.START;
        params.x = x;
        params.y = y;
        window.setAttributes(params);
    }

    @Override
    public int getWidth() {
        return window != null ? window.getAttributes().width : 0;
    }

    @Override
    public int getHeight() {
        return window != null ? window.getAttributes().height : 0;
    }

    @Override
    public void onStart() {
        super.onStart();
        window = getWindow();
        // Not-touch-modal lets touches outside the dialog reach the activity behind it, and
        // clearing the dim keeps that activity fully visible.
        window.setFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL, WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL);
        window.clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        window.setContentView(LayoutIds.liveStreamPlayer);
        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        // Binding goes through the decor view because the layout was set on the window directly.
        unbinder = ButterKnife.bind(this, window.getDecorView());
        sizeToScreen();
        playerView = findViewById(ViewIds.playerView);
        // Drags on the player go to a DragTouchHandler that receives this dialog as its
        // DraggableView.
        playerView.setDragAdapter(new DragTouchHandler(this, getContext()));
        player = MediaPlayerFactory.createPlayer(getContext(), playerView, false, autoStart);
        playerView.requestLayout();
    }

    @Override
    public void onStop() {
        Log.d("DraggableLiveStreamDia", "onStop");
        super.onStop();
        // The view is detached before the player is stopped and released, so it no longer refers
        // to a released player.
        playerView.setPlayer(null);
        player.stop();
        player.release();
        unbinder.unbind();
    }

    @Override
    public void onBackPressed() {
        // Back is forwarded to the activity instead of only dismissing the dialog.
        activity.onBackPressed();
    }
}
