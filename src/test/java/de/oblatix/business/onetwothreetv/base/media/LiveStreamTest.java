/*
 * Starts the app on a simulated network type, finds the live player fragment nested inside the
 * auction start page, and drives it with synthetic touch gestures. A downward drag moves playback
 * into a floating DraggableLiveStreamDialog. A horizontal fling closes that window and playback
 * returns inline. On mobile data the stream waits until a warning is confirmed. Playback is
 * checked both through the ExoPlayer state and through the requests the launcher's server
 * recorded. open fills the launcher, main and live fields, so tearDown can close a floating window
 * and stop the app even when a test fails partway.
 */
package de.oblatix.business.onetwothreetv.base.media;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.google.android.exoplayer2.Player;

import de.oblatix.business.onetwothreetv.base.cast.CastOptionsProvider;
import de.oblatix.business.onetwothreetv.base.main.AppLauncher;
import de.oblatix.business.onetwothreetv.base.main.MainActivity;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNetworkInfo;

import res.ViewIds;

/** The live stream on the auction screen: inline, dragged out into the floating window and back, cast options. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class LiveStreamTest {

	/**
	 * The playlist request as the server records it. Segment requests share the same host prefix.
	 */
	private static final String PLAYLIST = "GET /cdn.shopchannel.example/index.m3u8";

	private AppLauncher launcher;
	private MainActivity main;
	private LiveStreamPlayerFragment live;

	@After
	public void tearDown() {
		// Closes any floating window before stopping the app, so it doesn't outlive the test. The
		// null checks cover a test that failed before open finished.
		if (live != null) live.liveTvManager.closeDetachedVideo();
		if (launcher != null) launcher.stop();
	}

	@Test
	public void auctionScreenPlaysTheLiveStream() throws Exception {
		// On Wi-Fi, playback starts without the mobile-data warning.
		LiveStreamPlayerFragment live = open(ConnectivityManager.TYPE_WIFI);
		AppLauncher.idle(1500);
		AppLauncher.savePng(main, "live-inline.png");

		assertPlaysStream(live.playerView.getPlayer());
		assertTrue(launcher.server.received().contains(PLAYLIST));
		// Segment requests show that the player went on to fetch media, not just the playlist.
		assertTrue(launcher.server.received().stream().anyMatch(line -> line.startsWith("GET /cdn.shopchannel.example/segment")));
	}

	@Test
	public void draggingThePlayerDetachesTheStream() throws Exception {
		LiveStreamPlayerFragment live = open(ConnectivityManager.TYPE_WIFI);
		DraggableLiveStreamDialog dialog = drag(live);
		savePng(dialog, "live-detached.png");

		assertTrue(dialog.isShowing());
		assertPlaysStream(((CustomExoPlayerView) dialog.findViewById(ViewIds.playerView)).getPlayer());
		// While the stream is detached, the inline view holds no player and shows the
		// detached-video description in its place.
		assertNull(live.playerView.getPlayer());
		assertEquals(View.VISIBLE, live.descriptionLayout.getVisibility());
		assertEquals(main.getString(res.StringIds.detachedVideoDescription), live.textDescription.getText().toString());
	}

	@Test
	public void flingClosesTheWindowAndTheStreamPlaysInlineAgain() throws Exception {
		LiveStreamPlayerFragment live = open(ConnectivityManager.TYPE_WIFI);
		DraggableLiveStreamDialog dialog = drag(live);
		// Moves 600 px horizontally, from (100,100) to (700,100), within the 50 ms gesture. The
		// test expects this to close the floating window.
		gesture((CustomExoPlayerView) dialog.findViewById(ViewIds.playerView), 100, 100, 700, 100);
		AppLauncher.idle(300);

		assertFalse(dialog.isShowing());
		assertEquals(View.VISIBLE, live.playerView.getVisibility());
		assertPlaysStream(live.playerView.getPlayer());
	}

	@Test
	public void onMobileDataTheStreamWaitsForConfirmationAndStaysInTheWindowOnceDetached() throws Exception {
		LiveStreamPlayerFragment live = open(ConnectivityManager.TYPE_MOBILE);
		// Right after open on mobile data, the warning is the latest dialog and nothing plays
		// inline yet.
		AlertDialog warning = (AlertDialog) ShadowDialog.getLatestDialog();
		assertTrue(warning.isShowing());
		assertNull(live.playerView.getPlayer());

		// The drag happens while the warning is still up. Confirming afterwards must keep the
		// stream in the window rather than pull it back inline.
		DraggableLiveStreamDialog window = drag(live);
		warning.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		AppLauncher.idle(200);

		assertTrue(window.isShowing());
		assertNull(live.playerView.getPlayer());
	}

	@Test
	public void castFrameworkGetsTheReceiverOfTheApp() {
		// Checks only that the options provider hands the cast framework the receiver id
		// configured for the app.
		assertEquals("CC1AD845", new CastOptionsProvider().getCastOptions(RuntimeEnvironment.getApplication()).getReceiverApplicationId());
	}

	/** Starts the app on the given network; the start page is the auction screen with its live page. */
	private LiveStreamPlayerFragment open(int networkType) throws Exception {
		// Makes a connected network of the given type active before launch, so the app's first
		// network check already sees it. The subtype is 0 and the network is marked available.
		ConnectivityManager connectivity = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
		shadowOf(connectivity).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, networkType, 0, true, NetworkInfo.State.CONNECTED));
		launcher = new AppLauncher();
		main = launcher.launch();
		// Closing the drawer uncovers the auction page. The 3 s wait gives the live fragment time
		// to load and resume.
		main.getNavigationDrawerFragment().closeDrawer();
		AppLauncher.idle(3000);
		live = find(main.getSupportFragmentManager());
		// find returns null when no live fragment exists yet, so this fails before any test
		// touches the player.
		assertTrue(live != null && live.isResumed());
		return live;
	}

	/**
	 * Searches the fragment tree depth first: each fragment is checked, then the child manager of
	 * added fragments only, because getChildFragmentManager throws on a fragment that isn't
	 * attached. Returns the first match in list order, or null.
	 */
	private static LiveStreamPlayerFragment find(FragmentManager manager) {
		for (Fragment fragment : manager.getFragments()) {
			if (fragment instanceof LiveStreamPlayerFragment) return (LiveStreamPlayerFragment) fragment;
			LiveStreamPlayerFragment inner = fragment.isAdded() ? find(fragment.getChildFragmentManager()) : null;
			if (inner != null) return inner;
		}
		return null;
	}

	/** Drags a finger down over the inline player, which detaches the stream. */
	private static DraggableLiveStreamDialog drag(LiveStreamPlayerFragment live) throws Exception {
		// A 300 px downward move at x 100, from y 100 to y 400.
		gesture(live.playerView, 100, 100, 100, 400);
		AppLauncher.idle(300);
		// The cast fails if the drag opened no floating window or some other dialog came last.
		return (DraggableLiveStreamDialog) ShadowDialog.getLatestDialog();
	}

	/**
	 * Feeds the view directly: ACTION_DOWN, four ACTION_MOVE events 10 ms apart, and ACTION_UP at
	 * 50 ms. All events share the down time as the gesture's start. For y going from 100 to 400,
	 * the moves land at 175, 250, 325 and 400, and the up repeats the end point, giving 300 px in
	 * 50 ms.
	 */
	private static void gesture(View view, float fromX, float fromY, float toX, float toY) {
		long down = SystemClock.uptimeMillis();
		view.onTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, fromX, fromY, 0));
		for (int step = 1; step <= 4; step++) {
			view.onTouchEvent(MotionEvent.obtain(down, down + step * 10, MotionEvent.ACTION_MOVE,
					fromX + (toX - fromX) * step / 4, fromY + (toY - fromY) * step / 4, 0));
		}
		view.onTouchEvent(MotionEvent.obtain(down, down + 50, MotionEvent.ACTION_UP, toX, toY, 0));
	}

	/**
	 * The media item's URI must be the playlist on the launcher's server, with the CDN host as its
	 * first path segment, the same form the recorded request lines use. Both buffering and ready
	 * count, since loading may not have finished yet.
	 */
	private void assertPlaysStream(Player player) {
		assertEquals(launcher.server.url() + "/cdn.shopchannel.example/index.m3u8",
				player.getCurrentMediaItem().localConfiguration.uri.toString());
		assertTrue(player.getPlayWhenReady());
		assertNull(player.getPlayerError());
		assertTrue(player.getPlaybackState() == Player.STATE_BUFFERING || player.getPlaybackState() == Player.STATE_READY);
	}

	/** Saves the screen with the floating window drawn over its middle, where a dialog stands. */
	private void savePng(Dialog dialog, String name) throws Exception {
		// AppLauncher.savePng supplies the file, which is overwritten below with the combined
		// image.
		File png = AppLauncher.savePng(main, name);
		View root = main.getWindow().getDecorView();
		Bitmap screen = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(screen);
		root.draw(canvas);
		WindowManager.LayoutParams params = dialog.getWindow().getAttributes();
		View window = dialog.getWindow().getDecorView();
		// The dialog's window isn't part of the activity's view tree, so it is measured and laid
		// out here at exactly the width and height from its window attributes.
		window.measure(View.MeasureSpec.makeMeasureSpec(params.width, View.MeasureSpec.EXACTLY),
				View.MeasureSpec.makeMeasureSpec(params.height, View.MeasureSpec.EXACTLY));
		window.layout(0, 0, params.width, params.height);
		// Centres the window on the screen. For example, a 1080x1920 screen and a 600x400 window
		// put the window's corner at (240, 760).
		canvas.translate((screen.getWidth() - params.width) / 2f, (screen.getHeight() - params.height) / 2f);
		window.draw(canvas);
		try (FileOutputStream out = new FileOutputStream(png)) {
			// PNG is lossless, so the quality argument of 100 has no effect.
			screen.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
	}
}
