/*
 * setUp starts the app through AppLauncher, storing a remembered login first when loggedIn() is
 * true. It takes the event bus and shop API from a CartFragment that the main activity injects, so
 * tests use the app's own instances. addToCart and openCart go through that API and bus, and the
 * screen finders read the two fragment containers. Each step idles the main looper for a fixed
 * time so background answers can arrive, and the tests depend on these waits being long enough.
 */
package de.oblatix.business.onetwothreetv.base.checkout;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import callbacks.FactFinderCallback;

import com.squareup.otto.Bus;

import de.oblatix.business.onetwothreetv.base.apis.OneTwoThreeApi;
import de.oblatix.business.onetwothreetv.base.events.NavigationSectionSelectedEvent;
import de.oblatix.business.onetwothreetv.base.main.AppLauncher;
import de.oblatix.business.onetwothreetv.base.main.MainActivity;
import de.oblatix.business.onetwothreetv.base.main.NavigationSection;
import de.oblatix.business.onetwothreetv.base.model.onetwothree.Product;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.junit.After;
import org.junit.Before;

import res.ViewIds;

/**
 * Opens the app with the shop stand-in's customer kunde@example.org logged in (as after an earlier
 * login: the stored login is sent on start), puts products into the cart as a product page does and
 * finds the cart's screens.
 */
abstract class CheckoutTestBase {

    AppLauncher launcher;
    MainActivity main;
    Bus bus;
    OneTwoThreeApi api;

    @Before
    public void setUp() throws Exception {
        launcher = new AppLauncher();
        // The login must be stored before launch, because the app reads it while starting.
        if (loggedIn()) AppLauncher.rememberLogin("cart-session-1");
        main = launcher.launch();
        // This fresh fragment is injected only to reach the bus and API it receives; it is not
        // added to any screen here.
        CartFragment injected = new CartFragment();
        main.inject(injected);
        bus = injected.bus;
        api = injected.oneTwoThreeApi;
        // Waits up to 100 × 100 ms = 10 s for the start-up login to answer, and does not run when
        // not logged in. It ends without error on timeout, so a missing login only shows up later
        // as a failed assertion.
        for (int i = 0; i < 100 && loggedIn() && !api.hasLoginResponse(); i++) {
            AppLauncher.idle(100);
        }
    }

    /** Whether the customer is logged in when the app starts. */
    boolean loggedIn() {
        return true;
    }

    @After
    public void tearDown() {
        launcher.stop();
    }

    /** Loads the product's details and adds the amount to the cart, as the product page's button does. */
    void addToCart(long productId, int amount) throws Exception {
        List<Product> loaded = new ArrayList<>();
        // The callback fills the list, and the loop below idles until it has an element, up to 100
        // × 50 ms = 5 s.
        api.getProduct(productId, new FactFinderCallback<Product>(Product.class) {
            @Override
            public void onSuccess(Product product) {
                loaded.add(product);
            }
        });
        for (int i = 0; i < 100 && loaded.isEmpty(); i++) {
            AppLauncher.idle(50);
        }
        // If the product never arrived the list is empty, and get(0) throws
        // IndexOutOfBoundsException.
        Product product = loaded.get(0);
        // The amount is set on the loaded product before adding, so addToCart(id, 2) adds two
        // pieces as one product.
        product.setAmount(amount);
        api.getCart().addProduct(product);
        AppLauncher.idle(300);
    }

    void openCart() throws Exception {
        // Posting this event on the bus opens the cart the same way a drawer choice would.
        bus.post(new NavigationSectionSelectedEvent(NavigationSection.CART));
        AppLauncher.idle(1500);
    }

    /** Opens the cart and goes on with its checkout button to the address step. */
    CartAddressFragment addressStep() throws Exception {
        openCart();
        main.findViewById(ViewIds.checkout_continue_button).performClick();
        AppLauncher.idle(1500);
        return (CartAddressFragment) screen();
    }

    /** The screen in the cart's own container (empty cart or cart with items). */
    Fragment cartScreen() {
        // Looks in fragmentContainer, not container: the cart swaps its empty and filled screens
        // in there.
        return main.getSupportFragmentManager().findFragmentById(ViewIds.fragmentContainer);
    }

    Fragment screen() {
        // The activity's main container holds the checkout steps and the finished screen.
        return main.getSupportFragmentManager().findFragmentById(ViewIds.container);
    }

    int requests(String line) {
        // Counts the received lines equal to the given one, so a line differing in any character
        // is not counted.
        return Collections.frequency(launcher.server.received(), line);
    }

    static String text(View view) {
        return ((TextView) view).getText().toString();
    }

    /** The texts of all visible text views under the view. */
    static List<String> texts(View view) {
        List<String> found = new ArrayList<>();
        // An invisible view is skipped along with all its children, so hidden rows add no text.
        if (view.getVisibility() != View.VISIBLE) {
            return found;
        }
        if (view instanceof TextView) {
            found.add(((TextView) view).getText().toString());
        }
        // Not else-if: a view that is both TextView and ViewGroup adds its own text and then its
        // children's.
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                found.addAll(texts(((ViewGroup) view).getChildAt(i)));
            }
        }
        return found;
    }
}
