/*
 * Extends the styled ExoPlayer view with a mute toggle and with touch handling that either hands
 * events to a pluggable drag handler or watches for a downward scroll. The constructor wires a
 * gesture detector and the mute button. mute and unmute share savedVolume, so unmute restores the
 * level captured by the last mute. Each touch event goes first to the base view so its own
 * handling still runs. It then goes either to the DragTouchHandler set through setDragAdapter or,
 * when none is set, to the gesture detector, whose scroll callback reports to the DragListener set
 * through setDetachVideoListener.
 */
package de.oblatix.business.onetwothreetv.base.media;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewParent;
import android.widget.ImageView;

import androidx.core.content.ContextCompat;

import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.ui.StyledPlayerControlView;
import com.google.android.exoplayer2.ui.StyledPlayerView;
import com.google.firebase.crashlytics.FirebaseCrashlytics;

import androidx.core.view.GestureDetectorCompat;
import res.DrawableIds;
import res.ViewIds;

public class CustomExoPlayerView extends StyledPlayerView implements StyledPlayerControlView.OnFullScreenModeChangedListener {
    private DragListener detachListener;
    private float savedVolume = 0f;
    private GestureDetectorCompat gestureDetector;
    private DragTouchHandler dragAdapter;

    public CustomExoPlayerView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CustomExoPlayerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // The detector is only fed in the branch of onTouchEvent without a drag adapter, so once
        // an adapter is set, scrolls no longer reach ScrollGestureListener.
        gestureDetector = new GestureDetectorCompat(context, new ScrollGestureListener());
        setupMuteButton();
    }

    private void setupMuteButton() {
        ImageView muteButton = findViewById(ViewIds.muteButton);
        Context context = getContext();
        // Without a context no drawables can be loaded, so the button is left without an icon or a
        // click handler.
        if (context == null) return;
        // The button starts with the volume-off icon; each click then flips the player volume and
        // sets the icon that matches the new state.
        muteButton.setImageDrawable(ContextCompat.getDrawable(context, DrawableIds.volumeOff));
        muteButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (isMuted()) {
                    unmute();
                    muteButton.setImageDrawable(ContextCompat.getDrawable(context, DrawableIds.volumeOn));
                } else {
                    mute();
                    muteButton.setImageDrawable(ContextCompat.getDrawable(context, DrawableIds.volumeOff));
                }
            }
        });
    }

    /**
     * Reports unmuted when no player is attached, so a click then calls mute, which also does
     * nothing without a player.
     */
    private boolean isMuted() {
        return getPlayer() != null && getPlayer().getVolume() == 0f;
    }

    public void mute() {
        Player player = getPlayer();
        if (player != null) {
            // Keeps the level in force before muting so unmute can put it back, e.g. 0.8 becomes 0
            // and returns to 0.8.
            savedVolume = player.getVolume();
            player.setVolume(0f);
        }
    }

    public void unmute() {
        Player player = getPlayer();
        if (player != null) {
            player.setVolume(savedVolume);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        ViewParent parentView = getParent();
        // Stops ancestors such as scrolling containers from taking over the gesture while the
        // player is touched.
        parentView.requestDisallowInterceptTouchEvent(true);
        if (dragAdapter != null) {
            // The base view is called before the drag handler, so its own touch handling, such as
            // showing the controls, still runs when the handler also consumes the event.
            boolean consumed = super.onTouchEvent(event);
            if (dragAdapter.onTouch(this, event) || consumed) {
                return true;
            }
        } else {
            // Failures from the base view or the gesture detector are logged to Crashlytics, and
            // the event then counts as unhandled.
            try {
                boolean handledBySuper = super.onTouchEvent(event);
                boolean handledByDetector = gestureDetector.onTouchEvent(event);
                if (handledBySuper || handledByDetector) {
                    return true;
                }
            } catch (Exception e) {
                FirebaseCrashlytics crashlytics = FirebaseCrashlytics.getInstance();
                crashlytics.log("Error in CustomExoPlayerView.onTouchEvent");
                crashlytics.recordException(e);
            }
        }
        return false;
    }

    @Override
    public void onFullScreenModeChanged(boolean b) {
        Log.d("TVD", "isFullscreen: " + b);

    }

    public void setDetachVideoListener(DragListener detachListener) {
        this.detachListener = detachListener;
    }

    public void setDragAdapter(DragTouchHandler dragAdapter) {
        this.dragAdapter = dragAdapter;
    }

    class ScrollGestureListener extends GestureDetector.SimpleOnGestureListener {

        @Override
        public boolean onScroll(MotionEvent movement, MotionEvent topMovement, float x, float y) {
            Log.d("CustomExoPlayerV", "Got onScroll event with distance: " + Math.abs(y));
            // Scroll distances are previous minus current position, so a y below -10 means the
            // finger moved more than 10 px downward since the last callback; the raw screen
            // coordinates of the latest event are passed on.
            if (y < -10 && detachListener != null) {
                detachListener.onDragged(topMovement.getRawX(), topMovement.getRawY());
            }
            return true;
        }

        @Override
        public boolean onDown(MotionEvent event) {
            return true;
        }
    }
}
