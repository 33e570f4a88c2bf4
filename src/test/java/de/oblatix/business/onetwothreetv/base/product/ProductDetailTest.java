package de.oblatix.business.onetwothreetv.base.product;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Rect;
import android.util.Base64;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import de.oblatix.business.onetwothreetv.base.apis.OneTwoThreeApi;
import de.oblatix.business.onetwothreetv.base.connectionError.apiError.ConnectionErrorApiContainerFragment;
import de.oblatix.business.onetwothreetv.base.main.AppLauncher;
import de.oblatix.business.onetwothreetv.base.main.MainActivity;
import de.oblatix.business.onetwothreetv.base.model.onetwothree.Product;

import events.ShowFragmentEvent;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import de.oblatix.business.onetwothreetv.base.R;

import res.ViewIds;

/** A product's page as the product lists open it: the shop's data, add to cart, variants and media. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ProductDetailTest {

    private AppLauncher launcher;
    private MainActivity main;
    private OneTwoThreeApi api;

    @Before
    public void setUp() throws Exception {
        launcher = new AppLauncher();
        main = launcher.launch();
        ProductDetailFragment injected = new ProductDetailFragment();
        main.inject(injected);
        api = injected.oneTwoThreeApi;
        main.getNavigationDrawerFragment().closeDrawer();
        AppLauncher.idle(800);
    }

    @After
    public void tearDown() {
        launcher.stop();
    }

    private Fragment open(long productId, String name) throws Exception {
        main.bus.post(new ShowFragmentEvent(ProductDetailFragment.newAuctionInstance(productId, name, false), true, true));
        AppLauncher.idle(1500);
        return main.getSupportFragmentManager().findFragmentById(ViewIds.container);
    }

    private String text(int id) {
        return ((TextView) main.findViewById(id)).getText().toString();
    }

    @Test
    @Config(qualifiers = "w360dp-h1300dp")
    public void addToCartPutsTheChosenQuantityIntoTheCart() throws Exception {
        assertTrue(open(4711001, "Silberkette") instanceof ProductDetailFragment);
        assertTrue(launcher.server.received().contains("GET /api.shopchannel.example/fetch/product/details/4711001"));
        assertEquals("Silberkette mit Anhänger", text(ViewIds.product_name));
        assertTrue(text(ViewIds.product_price).startsWith("29,99"));
        assertEquals("-40%", text(ViewIds.product_discount));
        assertTrue(text(ViewIds.shippingText).contains("2-4 Werktage"));
        AppLauncher.savePng(main, "product_detail.png");

        main.findViewById(R.id.plus_imagebutton).performClick();
        main.findViewById(ViewIds.add_to_cart_button).performClick();
        AppLauncher.idle(300);

        assertEquals(1, api.getCart().getProducts().size());
        Product inCart = api.getCart().getProducts().get(0);
        assertEquals(4711001, inCart.getProductId());
        assertEquals(2, inCart.getAmount());
    }

    @Test
    @Config(qualifiers = "w360dp-h1300dp")
    public void showsOfTheProgrammeThatPresentTheProductAreListed() throws Exception {
        open(4711001, "Silberkette");
        AppLauncher.idle(1500);
        assertTrue(launcher.server.received().contains("GET /api.shopchannel.example/product/shows/4711001"));
        assertEquals(View.VISIBLE, main.findViewById(ViewIds.auction_container).getVisibility());
        assertEquals(View.VISIBLE, main.findViewById(ViewIds.show_format_teaser).getVisibility());
        ViewGroup days = main.findViewById(ViewIds.day_list_container);
        assertEquals("This product is auctioned in the show Schmuckzeit.", ((TextView) days.getChildAt(0).findViewById(ViewIds.showDetailsText)).getText().toString());
        days.requestRectangleOnScreen(new Rect(0, 0, days.getWidth(), days.getHeight()), true);
        AppLauncher.savePng(main, "product_detail_shows.png");
    }

    @Test
    public void recommendationsAreOthersOfTheProductsCategoryOrBrand() throws Exception {
        open(4711001, "Silberkette");
        AppLauncher.idle(1500);
        ViewPager pager = main.findViewById(ViewIds.recommendations_pager);
        assertEquals(1, pager.getAdapter().getCount());
        assertEquals("Goldring mit Zirkonia", ((TextView) pager.findViewById(ViewIds.tvName)).getText().toString());
    }

    @Test
    public void chosenVariantGoesIntoTheCart() throws Exception {
        open(4711002, "Goldring");
        Spinner variants = main.findViewById(ViewIds.variantSpinner);
        assertEquals(View.VISIBLE, variants.getVisibility());
        variants.setSelection(1);
        main.findViewById(ViewIds.add_to_cart_button).performClick();
        AppLauncher.idle(300);

        Product inCart = api.getCart().getProducts().get(0);
        assertEquals("471100218", inCart.getProductVariantId());
        assertEquals("Ringgröße 18", inCart.getProductVariantName());
    }

    @Test
    public void quantityStaysWithinTheStock() throws Exception {
        open(4712001, "Pfannenset");
        main.findViewById(R.id.plus_imagebutton).performClick();
        assertEquals("1", text(R.id.quantity_value_textview));
    }

    @Test
    public void unknownProductOpensTheErrorScreen() throws Exception {
        assertTrue(open(999, "Nicht mehr im Sortiment") instanceof ConnectionErrorApiContainerFragment);
        assertTrue(api.getCart().getProducts().isEmpty());
    }

    @Test
    public void tappedImageOpensTheFullScreenMedia() throws Exception {
        open(4711001, "Silberkette");
        ViewPager pager = main.findViewById(ViewIds.product_image_pager);
        assertEquals(2, pager.getAdapter().getCount());
        pager.getChildAt(0).performClick();
        AppLauncher.idle(800);
        AppLauncher.savePng(main, "product_media.png");
        assertTrue(main.getSupportFragmentManager().findFragmentById(ViewIds.container) instanceof ProductLargeDetailPagerFragment);
        WebView page = main.findViewById(ViewIds.largeImageWebView);
        assertTrue(new String(Base64.decode(shadowOf(page).getLastLoadData().data, Base64.DEFAULT)).contains("<img src=\"http"));
    }
}
