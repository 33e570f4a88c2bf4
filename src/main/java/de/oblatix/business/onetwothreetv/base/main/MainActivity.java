package de.oblatix.business.onetwothreetv.base.main;

import android.net.Uri;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;

import androidx.appcompat.widget.Toolbar;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.squareup.otto.Bus;

import de.oblatix.business.onetwothreetv.base.R;
import de.oblatix.business.onetwothreetv.base.TVActivity;
import de.oblatix.business.onetwothreetv.base.appbirthday.AppBirthdayFragment;
import de.oblatix.business.onetwothreetv.base.auction.redesign.AuctionTabFragment;
import de.oblatix.business.onetwothreetv.base.brand.BrandsFragment;
import de.oblatix.business.onetwothreetv.base.checkout.CartFragment;
import de.oblatix.business.onetwothreetv.base.moderator.ModeratorFragment;
import de.oblatix.business.onetwothreetv.base.newHere.AreYouNewFragment;
import de.oblatix.business.onetwothreetv.base.newsletter.ShowReminderLandingPageFragment;
import de.oblatix.business.onetwothreetv.base.parallel_auctions.ParallelAuctionFragment;
import de.oblatix.business.onetwothreetv.base.preview.PreviewFragment;
import de.oblatix.business.onetwothreetv.base.product.ProductFragment;
import de.oblatix.business.onetwothreetv.base.recommendations.RecommendationsFragment;
import de.oblatix.business.onetwothreetv.base.sale.SaleOverviewFragment;
import de.oblatix.business.onetwothreetv.base.setting.redesign.SettingsFragment;
import de.oblatix.business.onetwothreetv.base.shop.ShopLandingPageFragment;
import de.oblatix.business.onetwothreetv.base.shows.ShowsOverviewFragment;
import de.oblatix.business.onetwothreetv.base.shows.redesign.ProgramTabsFragment;
import de.oblatix.business.onetwothreetv.base.events.NavigationSectionSelectedEvent;

import events.LoadingEvent;
import events.ShowFragmentEvent;

import java.util.Date;

import javax.inject.Inject;

import res.LayoutIds;
import res.ViewIds;

/**
 * The main screen: toolbar, content and the navigation drawer. Screens are opened through the bus:
 * a NavigationSectionSelectedEvent switches to a section of the app, a ShowFragmentEvent shows a
 * given screen and a LoadingEvent shows or hides the loading indicator. Otto only finds the
 * handlers declared on the registered class itself, so MainSmartphoneActivity and
 * MainTabletActivity repeat them with @Subscribe.
 */
public abstract class MainActivity extends TVActivity implements PreviewFragment.PreviewListener
{
	private static final String DRAWER_TAG = "navigation_drawer";

	@Inject
	public Bus bus;

	private NavigationDrawerFragment navigationDrawerFragment;
	private View loadingIndicator;

	@Override
	protected void onCreate(Bundle state)
	{
		super.onCreate(state);
		setContentView(LayoutIds.activity_main);

		Toolbar toolbar = findViewById(ViewIds.toolbar);
		setSupportActionBar(toolbar);
		DrawerLayout drawerLayout = findViewById(ViewIds.drawer_layout);
		loadingIndicator = findViewById(ViewIds.loading_indicator);

		FragmentManager fm = getSupportFragmentManager();
		navigationDrawerFragment = (NavigationDrawerFragment) fm.findFragmentByTag(DRAWER_TAG);
		if (navigationDrawerFragment == null)
		{
			navigationDrawerFragment = new NavigationDrawerFragment();
			fm.beginTransaction().replace(ViewIds.navigation_drawer, navigationDrawerFragment, DRAWER_TAG).commitNow();
		}
		navigationDrawerFragment.setUpDrawer(ViewIds.navigation_drawer, drawerLayout, toolbar);

		// A fresh start opens the section its page link names (as the drawer does), else the live
		// auction; a recreated activity keeps the screen it had.
		if (state == null && getIntent().getData() != null)
		{
			showSection(new NavigationSectionSelectedEvent(linkedSection(getIntent().getData())));
		}
		else if (state == null)
		{
			showFragment(createSectionFragment(new NavigationSectionSelectedEvent(NavigationSection.STARTPAGE)), false);
		}
	}

	@Override
	protected void onResume()
	{
		super.onResume();
		bus.register(this);
	}

	@Override
	protected void onPause()
	{
		bus.unregister(this);
		super.onPause();
	}

	@Override
	public void onBackPressed()
	{
		if (navigationDrawerFragment.isDrawerOpen())
		{
			navigationDrawerFragment.closeDrawer();
		}
		else
		{
			super.onBackPressed();
		}
	}

	/** The toolbar's cart item; CartFragment hides it on the cart's own screen. */
	@Override
	public boolean onCreateOptionsMenu(Menu menu)
	{
		getMenuInflater().inflate(R.menu.menu_main, menu);
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item)
	{
		if (item.getItemId() == ViewIds.cartMenuItem)
		{
			bus.post(new NavigationSectionSelectedEvent(NavigationSection.CART));
			return true;
		}
		return super.onOptionsItemSelected(item);
	}

	/** The preview tells the main screen when it is shown; the main screen has nothing to change for it. */
	@Override
	public void setActive(boolean active)
	{
	}

	public NavigationDrawerFragment getNavigationDrawerFragment()
	{
		return navigationDrawerFragment;
	}

	public void setLoading(boolean loading)
	{
		loadingIndicator.setVisibility(loading ? View.VISIBLE : View.GONE);
	}

	public void onLoadingIndicatorChange(LoadingEvent event)
	{
		setLoading(event.loading);
	}

	public void onNavigationSectionSelected(NavigationSectionSelectedEvent event)
	{
		showSection(event);
	}

	public void onPushFragment(ShowFragmentEvent event)
	{
		showFragment(event.fragment, event.addToBackStack);
	}

	/**
	 * The SEARCH section opens the drawer with the given text in its search field; every other
	 * section shows its screen. A section that is not added to the back stack starts a new one.
	 */
	private void showSection(NavigationSectionSelectedEvent event)
	{
		if (event.section == NavigationSection.SEARCH)
		{
			navigationDrawerFragment.setSearchQuery(event.searchText);
			return;
		}

		navigationDrawerFragment.closeDrawer();
		if (!event.addToBackStack)
		{
			getSupportFragmentManager().popBackStackImmediate(null, FragmentManager.POP_BACK_STACK_INCLUSIVE);
		}
		showFragment(createSectionFragment(event), event.addToBackStack);
	}

	/** The section the seite parameter of a page link (onboarding's links) names; the live auction for any other. */
	private static NavigationSection linkedSection(Uri link)
	{
		switch (String.valueOf(link.getQueryParameter("seite")))
		{
			case "kundenkonto":
				return NavigationSection.SETTINGS;
			case "tvprogramm":
				return NavigationSection.GUIDE;
			case "neuhier":
				return NavigationSection.ARE_YOU_NEW;
			default:
				return NavigationSection.STARTPAGE;
		}
	}

	/**
	 * The screen of a section. Sections whose screen the app doesn't have show a placeholder with
	 * the section's title.
	 */
	protected Fragment createSectionFragment(NavigationSectionSelectedEvent event)
	{
		switch (event.section)
		{
			case TV_AUCTION:
			case STARTPAGE:
				return new AuctionTabFragment();
			case STARTPAGE_PLUS:
				return AuctionTabFragment.Companion.newInstance(true, event.getInitialShowDatePlus());
			case PARALLEL_AUCTIONS:
				return ParallelAuctionFragment.FACTORY.create();
			case PREVIEW:
				return PreviewFragment.newInstance(new Date(), false);
			case GUIDE:
				return new ProgramTabsFragment();
			case SHOW_OVERVIEW:
				return ShowsOverviewFragment.FACTORY.newInstance();
			case HOSTS:
				return ModeratorFragment.newInstance();
			case SHOW_REMINDER_LANDING_PAGE:
				return ShowReminderLandingPageFragment.Companion.newInstance();
			case APP_BIRTHDAY:
				return new AppBirthdayFragment();
			case ARE_YOU_NEW:
			case ARE_YOU_NEW_INTRO:
				return AreYouNewFragment.Companion.newInstance();
			case CATEGORIES:
			case FACT_FINDER_CAMPAIGN:
				return ProductFragment.newInstance(event.searchResult, event.getInfoTextTop(), event.getInfoTextBottom(),
						event.getValidTo(), event.isCounterActive());
			case SHOP_LANDING_PAGE:
				return ShopLandingPageFragment.factory.create();
			case SALE:
			case SALE_NEW:
			case ALL_SALES:
			case ONLINE_DEALS:
				return SaleOverviewFragment.factory.newInstance();
			case RECOMMENDATION:
				return RecommendationsFragment.newInstance();
			case BRANDS:
				return BrandsFragment.newInstance();
			case SETTINGS:
				return SettingsFragment.Companion.newInstance(event.subSection);
			case CART:
				return CartFragment.newInstance();
			default:
				return PlaceholderFragment.newInstance(event.section.titleResource);
		}
	}

	private void showFragment(Fragment fragment, boolean addToBackStack)
	{
		FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
		transaction.replace(ViewIds.container, fragment);
		if (addToBackStack)
		{
			transaction.addToBackStack(null);
		}
		transaction.commit();
	}
}
