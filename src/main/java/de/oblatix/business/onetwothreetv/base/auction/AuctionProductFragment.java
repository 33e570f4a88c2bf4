/*
 * Shows a product image page and a live stream page in a ViewPager, and keeps the shown product in
 * step with auction updates received over the Otto bus. Each AuctionUpdateEvent goes one of two
 * ways. Either handleAuctionOffer fetches the offer's product and publishes it with its rating,
 * or, when PriceFormatter reports that a fallback is needed, loadFallbackRecommendations loads a
 * template and publishes its first recommended product. lastProductId and the
 * screenState/lastScreenState pair keep the same product from being fetched twice and the fallback
 * template from being reloaded. onResume resets these, registers with the bus and the live-TV
 * manager, and onPause unregisters; launch flags live in the arguments bundle and the saved state
 * under the same keys.
 */
package de.oblatix.business.onetwothreetv.base.auction;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import res.LayoutIds;
import common.PriceFormatter;
import res.StringIds;
import res.ViewIds;

import com.squareup.otto.Bus;
import com.squareup.otto.Subscribe;

import templates.TemplateLoader;

import de.oblatix.business.onetwothreetv.base.TVFragment;
import de.oblatix.business.onetwothreetv.base.apis.BoxType;
import de.oblatix.business.onetwothreetv.base.apis.OneTwoThreeApi;
import de.oblatix.business.onetwothreetv.base.apis.RecommendationItem;
import de.oblatix.business.onetwothreetv.base.auction.model.Auction;
import de.oblatix.business.onetwothreetv.base.auction.model.AuctionDataRoot;
import de.oblatix.business.onetwothreetv.base.auction.model.Offer;
import de.oblatix.business.onetwothreetv.base.live.LiveTVManager;
import de.oblatix.business.onetwothreetv.base.media.DetachEventListener;
import de.oblatix.business.onetwothreetv.base.media.LiveStreamPlayerFragment;
import de.oblatix.business.onetwothreetv.base.model.onetwothree.Product;
import de.oblatix.business.onetwothreetv.base.model.prudsys.TemplateResponse;
import de.oblatix.business.onetwothreetv.base.product.ProductAuctionImageFragment;
import de.oblatix.business.onetwothreetv.base.product.ProductLargeDetailPagerFragment;

import java.util.List;

import javax.inject.Inject;

import navigation.PageSelectionListener;
import jb.AuctionPlusListener;

import okhttp3.Headers;

import events.AuctionUpdateEvent;
import events.ImageClickEvent;
import events.ProductPublishEvent;
import events.ShowFragmentEvent;

import callbacks.FactFinderCallback;
import templates.TemplateCallback;

@SuppressLint("CutPasteId")
public class AuctionProductFragment extends TVFragment implements DetachEventListener {

	/**
	 * UNKNOWN is set on every resume, so the first fallback afterwards counts as a state change in
	 * hasScreenStateChanged.
	 */
	private enum ScreenState {
	    AUCTION,
	    FALLBACK,
	    UNKNOWN
	}

	/**
	 * The three keys written here must match those read in onCreate and written in
	 * onSaveInstanceState.
	 */
	public static AuctionProductFragment newInstance(boolean plus, boolean isAutomatedAuction, int automatedAuctionIndex) {
		AuctionProductFragment fragment = new AuctionProductFragment();
		Bundle bundle = new Bundle();
		bundle.putBoolean("is_plus", plus);
		bundle.putBoolean("isAutomatedAuction", isAutomatedAuction);
		bundle.putInt("automatedAuctionIndex", automatedAuctionIndex);
		fragment.setArguments(bundle);
		return fragment;
	}

	static final String TAG = AuctionProductFragment.class.getName();

	@Inject
	OneTwoThreeApi api;

	@Inject
	Bus bus;

	@Inject
	LiveTVManager liveTVManager;

	/**
	 * Filled by cacheProductImages with 546x546 URLs; it stays null until a product with at least
	 * one image is published, and onProductMediaClick ignores clicks until then.
	 */
	protected String[] productImageUrls;
	private View rootView;
	private ViewPager viewPager;
	/**
	 * Last page reported to the listeners; onPageScrolled compares against it so that each settle
	 * on a new page is reported once.
	 */
	private int currentPage = 0;

	protected Product product;
	private AuctionDataRoot auctionData;
	private AuctionDataRoot previousAuctionData;
	private ScreenState screenState;
	private ScreenState lastScreenState;

	private LiveStreamPlayerFragment livePlayerFragment;
	private ProductAuctionImageFragment auctionImageFragment;

	private String fallbackTitle;
	public String fallbackTrackingToken;
	public long fallbackProductId;
	/**
	 * Id of the product last requested in either mode; onResume resets it to -1 so the next
	 * product id normally differs and triggers a fetch.
	 */
	private long lastProductId;
	private Auction.Status auctionStatus;
	private boolean automatedAuction = false;
	private int automatedAuctionIndex = -1;

	public PageSelectionListener pageSelectionListener;
	public AuctionPlusListener listener;

	private boolean plusUser = false;

	/**
	 * A null product is ignored; images are cached before the event is posted so that a click
	 * handled after the event already finds the URLs.
	 */
	private void publishRatedProduct(Product product, float topX, long countRatings) {
		if (product != null) {
			cacheProductImages(product);
			bus.post(new ProductPublishEvent(product, topX, countRatings));
		}
	}

	/**
	 * The tracking token is stored on the product itself before the BOX1 event carrying the title
	 * is posted.
	 */
	private void publishProductWithBox(Product product, String title, String trackingToken) {
		if (product != null) {
			cacheProductImages(product);
			product.setPrudSysTrackingToken(trackingToken);
			bus.post(new ProductPublishEvent(product, title, BoxType.BOX1));
		}
	}

	private void cacheProductImages(Product product) {
		if (product != null && product.getImages() != null && product.getImages().size() > 0)
		{
			String[] imageUrls = new String[product.getImages().size()];
			for (int i = 0; i < product.getImages().size(); i++)
			{
				imageUrls[i] = product.getImages().get(i).getImgUrl546x546();
			}
			this.productImageUrls = imageUrls;
		}
	}

	/**
	 * If the update has no auction, this returns after setting screenState to AUCTION but leaves
	 * auctionStatus and lastScreenState unchanged.
	 */
	private void handleAuctionOffer() {
		screenState = ScreenState.AUCTION;
		if(auctionData.getAuction() != null) {
			auctionStatus = auctionData.getAuction().getStatus();
		} else {
			return;
		}

		if (auctionData.getOffer() != null)
        {
            final Offer offer = auctionData.getOffer();
            long newProductId = offer.getProductId();
			// A request starts only when the offered product id changes; two updates both offering
			// product 42 fetch it once.
			if (newProductId != lastProductId)
            {
                api.getProduct(newProductId,
						new FactFinderCallback<Product>(Product.class)
						{
							@Override
                            public void onSuccess(Product product)
                            {
                                // The response can arrive after the fragment has been removed, so
                                // the result is dropped when it is no longer added.
                                if(!isAdded())
                                {
                                    return;
                                }
								AuctionProductFragment.this.product = product;
								publishRatedProduct(AuctionProductFragment.this.product, offer.getRating(), offer.getNumberOfRatings());
							}
						}
				);
                // Set when the request starts rather than on success, so a failed request is not
                // retried until the id changes or onResume resets it.
                lastProductId = newProductId;
			}
		}
		// Recording AUCTION here means a later switch to fallback is seen as a change and reloads
		// the template.
		lastScreenState = screenState;
	}

	private void loadFallbackRecommendations() {
		screenState = ScreenState.FALLBACK;
		auctionStatus = Auction.Status.UNKNOWN;

		// The template is loaded only on entering fallback mode or on the first fallback after
		// resume; further fallback updates keep the product already published.
		if(hasScreenStateChanged()) {
			// Updated before the asynchronous load, so updates arriving while it runs do not start
			// a second load.
			lastScreenState = screenState;

			TemplateLoader.loadFallbackTemplate(api, new TemplateCallback() {
				@Override
				public void onSuccess(TemplateResponse templateResponse) {
					Log.d(TAG, "getFallbackScreenRecommendations -> onSuccess");
					fallbackTitle = templateResponse.getGlobal().getService();

					List<RecommendationItem> recommendations = templateResponse.getBox1().getItems();
					// An empty box publishes nothing and leaves the previous fallback id and token
					// as they were.
					if(recommendations.isEmpty()) {
						return;
					}
					RecommendationItem firstRecommendation = recommendations.get(0);

					fallbackProductId = firstRecommendation.getProductNumber();
					fallbackTrackingToken = firstRecommendation.getTrackingToken();

					// Don't reload the product if it is already loaded
					if(fallbackProductId != lastProductId) {
						Log.d("TVD", "Auth: Starting getProductByProductIdRequest");
						api.getProduct(fallbackProductId, new FactFinderCallback<Product>(Product.class) {
							@Override
							public void onSuccess(Product product) {
								// rootView is null after onDestroyView, so results arriving for a
								// destroyed view are discarded.
								if (rootView == null) {
									Log.d(TAG, "View is null -> no product update");
									return;
								}
								// Two events are posted for the fallback product: this one with
								// zero rating and count, then the boxed one with title and
								// tracking token.
								bus.post(new ProductPublishEvent(product, 0, 0));

								AuctionProductFragment.this.product = product;
								publishProductWithBox(product, fallbackTitle, fallbackTrackingToken);
							}

							@Override
							public void onFailure(int statusCode, Headers headers, String body, Throwable error) {
								Log.e(TAG, body);
							}
						});
						// As in handleAuctionOffer, the id is recorded when the request starts, so
						// a failure does not cause a retry for the same product.
						lastProductId = fallbackProductId;
					}
				}

				@Override
				public void onFailure(int statusCode, cz.msebera.android.httpclient.Header[] headers, byte[] response, Throwable error) {
					super.onFailure(statusCode, headers, response, error);
					Log.d(TAG, "getFallbackScreenRecommendations -> onFailure");
				}
			});
		}
	}

	@Subscribe
    public void onAuctionUpdate(AuctionUpdateEvent event) {
		// Events are received only between onResume and onPause; this check also drops those
		// arriving while no view exists.
		if (rootView == null) {
			Log.d(TAG, "View is null -> no auction update");
			return;
		}
		auctionData = event.getAuctionData();

		if (previousAuctionData == null)
		{
			previousAuctionData = auctionData;
		}

		// PriceFormatter alone decides between the fallback and the auction path for each update.
		if(PriceFormatter.isFallbackNeeded(auctionData))
        {
			loadFallbackRecommendations();
		} else {
			handleAuctionOffer();
		}
		previousAuctionData = auctionData;
	}

	private boolean hasScreenStateChanged() {
		// For example, lastScreenState AUCTION with screenState FALLBACK gives true, FALLBACK with
		// FALLBACK gives false, and UNKNOWN right after resume always gives true.
		return this.lastScreenState == ScreenState.UNKNOWN || this.screenState != this.lastScreenState;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// Saved state takes precedence over the arguments; missing keys fall back to false and -1.
		if(savedInstanceState != null) {
			plusUser = savedInstanceState.getBoolean("is_plus", false);
			automatedAuction = savedInstanceState.getBoolean("isAutomatedAuction", false);
			automatedAuctionIndex = savedInstanceState.getInt("automatedAuctionIndex", -1);
		}
		else if(getArguments() != null) {
			plusUser = getArguments().getBoolean("is_plus", false);
			automatedAuction = getArguments().getBoolean("isAutomatedAuction", false);
			automatedAuctionIndex = getArguments().getInt("automatedAuctionIndex", -1);
		}
	}

	@Override public View onCreateView(LayoutInflater inflater, ViewGroup parent, Bundle savedState) {
		rootView = inflater.inflate(LayoutIds.fragment_auction_product, parent, false);
		viewPager = rootView.findViewById(ViewIds.auction_view_pager);
		// getItem runs when the pager needs to create a page, so the two fragment fields hold
		// whichever instances it created last.
		viewPager.setAdapter(new FragmentPagerAdapter(getChildFragmentManager()) {
			@Override public CharSequence getPageTitle(int position) {
				if (position == 0)
				{
					return getString(StringIds.auction_tab_product);
				}
				else
				{
					return getString(StringIds.auction_tab_live);
				}
			}

			@Override public Fragment getItem(int position)
			{
				if (position == 0)
				{
					auctionImageFragment = ProductAuctionImageFragment.newInstance();
					return auctionImageFragment;
				}
				else
				{
					// The live page is created with the plus flag read in onCreate.
					livePlayerFragment = LiveStreamPlayerFragment.newInstanceAutoStart(true, plusUser);
					return livePlayerFragment;
				}
			}

			@Override public int getCount() {
				// Page 0 is the product page and page 1 is the live page; showAuctionPage,
				// showLivePage and onResume rely on these indexes.
				return 2;
			}
		});

		viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			@Override
			public void onPageSelected(int position) {
			}
			
			@Override
			public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
				// Report a page change once scrolling has settled on a new page
				if(currentPage != position && positionOffset == 0.0f) {
					if(pageSelectionListener != null)
						pageSelectionListener.onPageSelected(position);
					if(listener != null)
						listener.onInfoSelected(position);
					currentPage = position;
				}
			}
			
			@Override
			public void onPageScrollStateChanged(int state) {
			}
		});

		return rootView;
	}
    @Override
    public void onDestroyView()
    {
        // Cleared before super so that asynchronous callbacks and bus events can test it for null.
        rootView = null;
        super.onDestroyView();
    }
    @Override
	public void onPause() {
		super.onPause();
		// Pairs with the registrations in onResume, so no bus events or live-TV callbacks reach
		// the fragment while it is paused.
		bus.unregister(this);
		liveTVManager.removeListener(this);
	}
	
	@Subscribe
	public void onProductMediaClick(ImageClickEvent event) {
		// A null or empty array means no product images are cached yet, and the click is ignored.
		String[] images = productImageUrls;
		if (images == null || images.length == 0) return;

		// The event's index selects the image the detail pager opens on; the automated-auction
		// flags are passed through unchanged.
		TVFragment fragment = ProductLargeDetailPagerFragment.newInstance(images, null, event.index, automatedAuction, automatedAuctionIndex);
		bus.post(new ShowFragmentEvent(fragment, true, true));
	}
	
	@Override
	public void onResume() {
		super.onResume();
		// These resets make the first update after resuming fetch its product again and reload the
		// fallback template if it is needed.
		lastProductId = (long) -1;
		lastScreenState = screenState = ScreenState.UNKNOWN;
		auctionStatus = Auction.Status.UNKNOWN;
		bus.register(this);
		liveTVManager.addListener(this);
		// Switch to the live page shortly after resuming
		new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
            @Override
            public void run() {
            	viewPager.setCurrentItem(1, false);
            }

		}, 100);
	}

	@Override
	public void onSaveInstanceState(Bundle outstate) {
		super.onSaveInstanceState(outstate);
		// Same keys as in newInstance, so onCreate can read either source with one set of names.
		outstate.putBoolean("is_plus", plusUser);
		outstate.putBoolean("isAutomatedAuction", automatedAuction);
		outstate.putInt("automatedAuctionIndex", automatedAuctionIndex);
	}

	@Override
	public void onDetachedVideoJustOpened() {
		// When the video is detached, the pager moves to the product page.
		viewPager.setCurrentItem(0);
	}
	
	public void showAuctionPage() {
		viewPager.setCurrentItem(0);
	}
	
	public void showLivePage() {
		viewPager.setCurrentItem(1);
	}

	@Override
	public void onFragmentVisible() {
		// Becoming visible always selects the live page.
		viewPager.setCurrentItem(1);
	}
}
