/*
 * Hosts a two-tab TabLayout: tab 0 shows RedesignAuctionFragment fed by the standard
 * AuctionDataProvider, tab 1 shows AuctionPlusFragment fed by the PlusAuctionDataProvider.
 * showingPlusAuction alone decides the tab; it is set by the factory, restored from saved state
 * and kept in step by showPlusTab and showStandardTab. One provider runs at a time: onResume and
 * each tab selection stop the current one and start the chosen one 500 ms later, and onPause stops
 * it.
 */
package de.oblatix.business.onetwothreetv.base.auction.redesign;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import res.LayoutIds;
import res.ViewIds;

import com.google.android.material.tabs.TabLayout;

import de.oblatix.business.onetwothreetv.base.TVFragment;
import de.oblatix.business.onetwothreetv.base.auction.AuctionDataProvider;
import de.oblatix.business.onetwothreetv.base.auction.PlusAuctionDataProvider;
import de.oblatix.business.onetwothreetv.base.utils.DimensionUtils;

import java.util.Date;

import javax.inject.Inject;

public final class AuctionTabFragment extends TVFragment implements TabLayout.OnTabSelectedListener {

    public static final Companion Companion = new Companion();

    /**
     * Set by AuctionTabFragment$$InjectAdapter; restartAuctionUpdates picks one of these two by
     * tab index.
     */
    @Inject
    public AuctionDataProvider standardAutionProvider;

    @Inject
    public PlusAuctionDataProvider plusAutionProvider;

    public TabLayout tabLayout;
    private boolean showingPlusAuction;
    /**
     * Handed to the Plus fragment once, then cleared; onSaveInstanceState does not store it, so it
     * is lost on recreation.
     */
    private Date plusAuctionDate;
    private final String showPlusAuctionKey = "show_plus_auction";

    /**
     * The provider currently running, or null after onPause; it is stopped before another is
     * chosen.
     */
    private AuctionDataProvider currentAuctionProvider;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(LayoutIds.fragment_auction_tab, container, false);

        View tabLayout = view.findViewById(ViewIds.tab_layout);
        setTabLayout((TabLayout) tabLayout);

        // add icon to second tab
        TabLayout.Tab plusTab = getTabLayout().getTabAt(1);
        // getTabAt returns null when there is no second tab, and the icon is then skipped.
        if (plusTab != null) {
            addTabIcon(plusTab);
        }

        // active tab
        if (savedInstanceState != null) {
            // Saved state overrides the value given to newInstance when the fragment is recreated.
            showingPlusAuction = savedInstanceState.getBoolean(showPlusAuctionKey, false);
        }
        int tabIndex = getTabIndex();
        TabLayout.Tab tab = getTabLayout().getTabAt(tabIndex);
        if (tab != null) {
            // The listener is added only after this, so this selection does not reach
            // onTabSelected; content is shown directly here and updates start in onResume.
            getTabLayout().selectTab(tab);

            if(tabIndex == 0) {
                // show auction content
                showStandardTab(tab);
            } else {
                // show plus auction content
                showPlusTab(tab);
            }
        }

        // listen on selection change
        getTabLayout().addOnTabSelectedListener(this);

        return view;
    }

    @Override
    public void onPause() {
        super.onPause();
        Log.d("ablyconnection", "Stopping auction updates onPause");
        // Clearing the field also turns a start still pending from restartAuctionUpdates into a
        // no-op, since startAuctionUpdates reads the field when it runs.
        AuctionDataProvider provider = currentAuctionProvider;
        if (provider!= null) {
            provider.stop();
        }
        currentAuctionProvider = null;
    }

    @Override
    public void onResume() {
        super.onResume();
        restartAuctionUpdates(getTabIndex());
    }

    @Override
    public void onTabSelected(TabLayout.Tab tab) {
        if (tab!= null) {
            // Position 0 is the standard tab; any other position opens the Plus tab.
            if (tab.getPosition() == 0) {
                showStandardTab(tab);
            } else  {
                showPlusTab(tab);
            }
            restartAuctionUpdates(tab.getPosition());
        }
    }

    @Override
    public void onTabUnselected(TabLayout.Tab tab) {
        // nop
    }

    @Override
    public void onTabReselected(TabLayout.Tab tab) {
        // Reselecting leaves the content and the running provider unchanged.
        Log.d("TVD", "Tab reselected");
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putBoolean(showPlusAuctionKey, showingPlusAuction);
    }

    @Override
    public void onViewStateRestored(Bundle savedInstanceState) {
        super.onViewStateRestored(savedInstanceState);
        // onViewStateRestored runs after onCreateView, which already applies the restored tab.
        if (savedInstanceState != null) {
            showingPlusAuction = savedInstanceState.getBoolean(showPlusAuctionKey, false);
            Log.d("ably", "ShowPlusAuction instance state: " + showingPlusAuction);
        }
    }

    private void showPlusTab(TabLayout.Tab tab) {
        showingPlusAuction = true;
        FragmentManager childFrowManager = getChildFragmentManager();
        // replace swaps out whatever child fragment is in the container; commit schedules the
        // transaction rather than running it at once.
        AuctionPlusFragment fragment = AuctionPlusFragment.Companion.newInstance(plusAuctionDate);

        childFrowManager.beginTransaction().replace(ViewIds.content_container, fragment)
                .commit();

        plusAuctionDate = null;
    }

    private void showStandardTab(TabLayout.Tab tab) {
        showingPlusAuction = false;
        FragmentManager childFragmentManager = getChildFragmentManager();

        Fragment contentFragment = RedesignAuctionFragment.Companion.newInstance();

        childFragmentManager.beginTransaction()
                .replace(ViewIds.content_container, contentFragment)
                .commit();
    }

    private void addTabIcon(TabLayout.Tab plusTab) {
        Context context = getContext();
        if (context != null) {
            ImageView plusIcon = new ImageView(context);

            LinearLayout.LayoutParams params
                    = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            // The icon is added after the tab's existing children with a 4 dp gap, and is skipped
            // when the fragment has no Context.
            params.leftMargin = DimensionUtils.DpUtils.dpToPx(context, 4);
            plusIcon.setLayoutParams(params);

            plusTab.view.setOrientation(LinearLayout.HORIZONTAL);
            plusTab.view.addView(plusIcon);
        }
    }

    /**
     * Example: switching from tab 0 to 1 stops the standard provider, makes the Plus provider
     * current and calls its start2 500 ms later on the main thread. The delayed start reads the
     * field when it runs, so two switches within 500 ms both start whichever provider is current
     * then.
     */
    private void restartAuctionUpdates(int index) {
        Log.d("ablyconnection", "AuctionTabFragment stopping auction updates. TabIndex: " + index + ". On instance: " + currentAuctionProvider);

        AuctionDataProvider provider = currentAuctionProvider;
        if (provider != null) {
            provider.stop();
        }

        // Index 0 picks the standard provider and 1 the Plus one; any other index keeps the
        // provider just stopped.
        switch (index) {
            case 0:
                currentAuctionProvider = standardAutionProvider;
                break;
            case 1:
                currentAuctionProvider = plusAutionProvider;
                break;
        }

        // start updates of the chosen provider after a short delay
        new Handler(Looper.getMainLooper()).postDelayed(() -> startAuctionUpdates(AuctionTabFragment.this), 500);
    }

    private int getTabIndex() {
        return showingPlusAuction ? 1 : 0;
    }

    public static final class Companion {
        private Companion() {
        }

        /** Opens at the Plus tab when asked, whose auction shows the given day (null for today). */
        public AuctionTabFragment newInstance(boolean showPlusAuction, Date plusAuctionDate) {
            AuctionTabFragment fragment = new AuctionTabFragment();
            // The values go straight into fields rather than fragment arguments.
            fragment.showingPlusAuction = showPlusAuction;
            fragment.plusAuctionDate = plusAuctionDate;
            return fragment;
        }
    }

    /**
     * Does nothing when no provider is current, as after onPause.
     */
    private static final void startAuctionUpdates(AuctionTabFragment fragment) {
        AuctionDataProvider provider = fragment.getAuctionProvider();
        if (provider != null) {
            provider.start2();
        }
    }

    public final AuctionDataProvider getAuctionProvider() {
        return this.currentAuctionProvider;
    }

    public final TabLayout getTabLayout() {
        return this.tabLayout;
    }

    public final void setTabLayout(TabLayout tabLayout) {
        this.tabLayout = tabLayout;
    }
}
