/*
 * Application that builds the root object graph and configures app-wide services at startup.
 * onCreate first creates the graph from getModules, because activities extend it through
 * getComponent. It then initializes the client security module, Glide image loading and the push
 * SDK, in that order. Last, it creates a detector for a five-step rotation sequence that opens an
 * info dialog on the current activity. The detector is enabled on each move to the foreground, but
 * only outside distribution builds, and disabled on each move to the background.
 */
package de.oblatix.business.onetwothreetv.base;

import bb.AblyConfigProvider;
import common.ApiConfig;
import res.DrawableIds;
import res.StringIds;

import com.zalvimex.device.ClientSecurityModule;
import com.melvarel.sdk.SMManager;
import com.melvarel.sdk.SMRemoteMessageDisplayType;
import com.melvarel.sdk.SMSettings;

import de.oblatix.appkit.Build;
import de.oblatix.appkit.DeviceUtils;
import de.oblatix.appkit.OrientationSequenceDetector;
import de.oblatix.business.onetwothreetv.base.dagger.AndroidModule;
import de.oblatix.business.onetwothreetv.base.dagger.ApiModule;
import de.oblatix.business.onetwothreetv.base.dagger.AuctionModule;
import de.oblatix.business.onetwothreetv.base.dagger.OttoModule;
import de.oblatix.business.onetwothreetv.base.main.SplashScreenActivity;

import com.bumptech.glide.Glide;
import com.bumptech.glide.integration.okhttp3.OkHttpUrlLoader;
import com.bumptech.glide.load.model.GlideUrl;

import java.io.InputStream;
import java.util.Arrays;
import java.util.List;

import bb.InfoDialogFragment;

import dagger.ObjectGraph;

import okhttp3.OkHttpClient;

import za.BaseActivity;
import za.BaseApplication;
import za.BaseModule;

public class TVApplication extends BaseApplication {

    private OrientationSequenceDetector orientationDetector;

    private ObjectGraph component;

    public ObjectGraph getComponent() {
        return component;
    }

    @Override
    public void onCreate() {
        super.onCreate();

        // The graph must exist before any TVActivity runs initComponent, which calls plus on it.
        component = ObjectGraph.create(getModules().toArray());

        initSecurity();
        initEmpty();
        initImageLoading();
        initPushManager();

        // The action fires after the device is turned portrait, landscape right, upside down,
        // landscape left and back to portrait.
        orientationDetector = new OrientationSequenceDetector(
                this,
                new Runnable() {
                    @Override
                    public void run() {
                        BaseActivity activity = getCurrentActivity();
                        // Nothing is shown when no activity is current or it is finishing.
                        if (activity != null && !activity.isFinishing()) {
                            new InfoDialogFragment().show(activity.getSupportFragmentManager(), null);
                        }
                    }
                },
                OrientationSequenceDetector.Orientation.PORTRAIT,
                OrientationSequenceDetector.Orientation.LANDSCAPE_RIGHT,
                OrientationSequenceDetector.Orientation.UPSIDE_DOWN,
                OrientationSequenceDetector.Orientation.LANDSCAPE_LEFT,
                OrientationSequenceDetector.Orientation.PORTRAIT
        );
    }

    @Override
    public void onBackground() {
        super.onBackground();
        orientationDetector.disable();
    }

    @Override
    public void onForeground() {
        super.onForeground();
        // Distribution builds never enable the detector, so the sequence has no effect there.
        if (!de.oblatix.appkit.Build.isDistribution()) {
            orientationDetector.enable();
        }
    }

    private void initEmpty() {

    }

    /**
     * Glide loads the images over OkHttp with each URL passed through ApiConfig.url, as every
     * other request of the app is.
     */
    private void initImageLoading() {
        // The interceptor rebuilds each request with its URL mapped through ApiConfig.url before
        // passing it down the chain.
        OkHttpClient client = new OkHttpClient.Builder().addInterceptor(chain -> chain.proceed(
                chain.request().newBuilder().url(ApiConfig.url(chain.request().url().toString())).build())).build();
        // Replacing the GlideUrl to InputStream loader sends all of Glide's URL loads through this
        // client.
        Glide.get(this).getRegistry().replace(GlideUrl.class, InputStream.class, new OkHttpUrlLoader.Factory(client));
    }

    @Override
    public void onTerminate() {
        component = null;
        super.onTerminate();
    }

    protected List<Object> getModules() {
        return Arrays.<Object>asList(new AndroidModule(this), new OttoModule(), new AuctionModule(),
                new ApiModule());
    }

    {
        // These calls are in an instance initializer, so both registrations happen during
        // construction, before onCreate.
        register(new AblyConfigProvider());
        register(new BaseModule());
    }


    private void initSecurity() {
        // The security token comes from a string resource and must be present before
        // ClientSecurityModule is initialized.
        String token = getApplicationContext().getString(StringIds.clientSecurityKey);
        ClientSecurityModule.initialize(token);
    }

    private void initPushManager() {

        SMSettings smsettings = new SMSettings();
        // The push service endpoint is also mapped through ApiConfig.url.
        smsettings.WebServiceUrl = ApiConfig.url("https://mobile.slgnt.eu/mobilepush/api/");
        smsettings.ClientId = getString(StringIds.pushClientId);
        smsettings.PrivateKey = getString(StringIds.pushPrivateKey);
        smsettings.RemoteMessageDisplayType = SMRemoteMessageDisplayType.Automatic;

        if (de.oblatix.appkit.Build.isDebug()) {
            SMManager.DEBUG = true;
        }

        // DeviceUtils is initialized here, before the push SDK starts.
        DeviceUtils.initialize(this);

        // This is the default target until a TVActivity with notifications enabled replaces it in
        // onStart.
        SMManager.NOTIFICATION_ACTIVITY = SplashScreenActivity.class;

        SMManager.getInstance().start(smsettings, this);

        // The same drawable is used for both the small and the large notification icon.
        int iconId = DrawableIds.notificationIcon;

        SMManager.getInstance().setNotificationSmallIcon(iconId);
        SMManager.getInstance().setNotificationLargeIcon(iconId);
    }

}
