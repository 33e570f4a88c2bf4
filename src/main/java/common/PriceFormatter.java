package common;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.content.res.Resources;
import android.graphics.Paint;
import android.net.Uri;
import android.text.Html;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.URLSpan;
import android.util.Base64;
import android.util.TypedValue;
import android.view.View;
import android.webkit.MimeTypeMap;
import android.widget.RatingBar;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.core.content.ContextCompat;
import androidx.core.content.FileProvider;

import com.google.gson.GsonBuilder;

import de.oblatix.appkit.DeviceUtils;
import de.oblatix.business.onetwothreetv.base.R;
import de.oblatix.business.onetwothreetv.base.auction.model.AuctionDataRoot;
import de.oblatix.business.onetwothreetv.base.model.onetwothree.AuctionPaymentMethod;
import de.oblatix.business.onetwothreetv.base.model.onetwothree.PaymentMethodVariant;
import de.oblatix.business.onetwothreetv.base.model.onetwothree.Product;
import de.oblatix.business.onetwothreetv.base.utils.LinkClickHandler;
import de.oblatix.gson.DoubleTypeAdapter;
import de.oblatix.gson.FloatTypeAdapter;
import de.oblatix.gson.TypeAdapterWrapper;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import events.AuctionUpdateEvent;

import util.DateFormats;

import za.BaseApplication;

/**
 * Static helpers shared by many screens: prices and product names for display, product and
 * variant ids, the Gson setup for the API's JSON, payment methods, and small view helpers.
 */
public class PriceFormatter {

    /**
     * A variant id is the product number followed by a five digit variant number; "00000" is the
     * product itself.
     */
    private static final long VARIANT_FACTOR = 100000L;

    /**
     * Product numbers stay below this value, variant ids reach it.
     */
    private static final long MIN_VARIANT_ID = 1000000000L;

    /**
     * Most pieces of one product a customer can order at once.
     */
    private static final int MAX_ORDER_AMOUNT = 5;

    // Prices

    /**
     * Two decimals with German separators, e.g. 1234.5 gives "1.234,50".
     */
    public static DecimalFormat getPriceFormat() {
        return new DecimalFormat("#,##0.00", DecimalFormatSymbols.getInstance(Locale.GERMANY));
    }

    /**
     * The price with the euro sign after it, e.g. "1.234,50 €"; with newLine the sign goes on the
     * next line.
     */
    public static String formatPrice(double price, boolean newLine) {
        return getPriceFormat().format(price) + (newLine ? "\n" : " ") + "€";
    }

    /**
     * The price with the euro sign before it, e.g. "€ 1.234,50".
     */
    public static String formatPriceAlt(double price, boolean newLine) {
        return "€" + (newLine ? "\n" : " ") + getPriceFormat().format(price);
    }

    public static String format(double price, boolean newLine) {
        return formatPrice(price, newLine);
    }

    /**
     * Formats a price sent as text, with a decimal point or comma; null, empty or other text gives
     * null.
     */
    public static String formatPriceString(String price, boolean newLine) {
        if (price == null) {
            return null;
        }
        try {
            return formatPrice(Double.parseDouble(price.replace(',', '.')), newLine);
        } catch (NumberFormatException e) {
            return null;
        }
    }

    /**
     * The bare amount with a decimal comma and no grouping, e.g. 1234.5 gives "1234,50".
     */
    public static String formatPrice(double price) {
        return String.format(Locale.GERMANY, "%.2f", price);
    }

    /**
     * The price in cents, as the API expects it.
     */
    public static long toApiPrice(double price) {
        return Math.round(price * 100);
    }

    // Texts

    /**
     * Decodes HTML entities and tags and trims the text; null gives "".
     */
    public static String formatText(String text) {
        if (text == null) {
            return "";
        }
        return Html.fromHtml(text).toString().trim();
    }

    public static String formatName(String name) {
        return formatText(name);
    }

    public static String formatProductName(String name) {
        return formatText(name);
    }

    public static String format(String name) {
        return formatText(name);
    }

    public static String sanitizeName(String name) {
        return formatText(name);
    }

    public static String formatDate(Date date) {
        return date == null ? "" : new SimpleDateFormat("dd.MM.yyyy", Locale.GERMANY).format(date);
    }

    /**
     * The lines of a text, split at line breaks and &lt;br&gt; tags; blank lines are left out.
     */
    public static List<String> splitLines(String text) {
        List<String> lines = new ArrayList<>();
        if (text != null) {
            for (String line : text.split("\\r?\\n|<br\\s*/?>")) {
                if (!line.trim().isEmpty()) {
                    lines.add(line.trim());
                }
            }
        }
        return lines;
    }

    // Product and variant ids

    public static long toProductId(long id) {
        return isVariantId(id) ? id / VARIANT_FACTOR : id;
    }

    public static long toMasterProductId(long id) {
        return toProductId(id);
    }

    public static long normalizeProductId(long id) {
        return toProductId(id);
    }

    public static long getBaseProductId(long id) {
        return toProductId(id);
    }

    public static long formatId(long id) {
        return toProductId(id);
    }

    public static String formatNumber(long id) {
        return String.valueOf(toProductId(id));
    }

    /**
     * The id itself if it is a variant id, -1 otherwise.
     */
    public static long getVariantId(long id) {
        return isVariantId(id) ? id : -1;
    }

    /**
     * The variant id; a product number gives the id of the product itself, e.g. 12345 gives
     * "1234500000".
     */
    public static String formatProductNumber(long id) {
        return String.valueOf(isVariantId(id) ? id : id * VARIANT_FACTOR);
    }

    private static boolean isVariantId(long id) {
        return id >= MIN_VARIANT_ID;
    }

    /**
     * The most pieces of the product that can go into the cart: its stock, at most 5. An unknown
     * stock allows 5.
     */
    public static int getMaxAmount(Product product) {
        long stock = product.getStockTotal();
        return stock > 0 && stock < MAX_ORDER_AMOUNT ? (int) stock : MAX_ORDER_AMOUNT;
    }

    // JSON

    /**
     * A builder whose Gson reads numbers sent as text, with a decimal point or comma; a missing
     * or unreadable value of a primitive field gives 0.
     */
    public static GsonBuilder gsonBuilder() {
        return new GsonBuilder()
                .registerTypeAdapter(Double.class, new DoubleTypeAdapter())
                .registerTypeAdapter(double.class, TypeAdapterWrapper.defaultValueTypeAdapter(new DoubleTypeAdapter(), 0d))
                .registerTypeAdapter(Float.class, new FloatTypeAdapter())
                .registerTypeAdapter(float.class, TypeAdapterWrapper.defaultValueTypeAdapter(new FloatTypeAdapter(), 0f));
    }

    public static GsonBuilder getGsonBuilder() {
        return gsonBuilder();
    }

    public static GsonBuilder createGsonBuilder() {
        return gsonBuilder();
    }

    public static GsonBuilder newGsonBuilder() {
        return gsonBuilder();
    }

    /**
     * Reads "key=value" pairs joined by "&amp;", as in a URL query or a PayPal NVP response, and
     * URL-decodes them. For a URL only the part after "?" is read.
     */
    public static Map<String, String> parseResponse(String response) throws UnsupportedEncodingException {
        Map<String, String> values = new HashMap<>();
        String query = response.substring(response.indexOf('?') + 1);
        for (String pair : query.split("&")) {
            int separator = pair.indexOf('=');
            if (separator > 0) {
                values.put(URLDecoder.decode(pair.substring(0, separator), "UTF-8"), URLDecoder.decode(pair.substring(separator + 1), "UTF-8"));
            }
        }
        return values;
    }

    // Payment methods

    /**
     * The variants whose payment code the app knows, in their order.
     */
    public static PaymentMethodVariant[] cleanUpPaymentMethodsVariants(List<PaymentMethodVariant> variants) {
        List<PaymentMethodVariant> known = new ArrayList<>();
        for (PaymentMethodVariant variant : variants) {
            if (PaymentMethodVariant.labelsByCode.containsKey(variant.getCode())) {
                known.add(variant);
            }
        }
        return known.toArray(new PaymentMethodVariant[0]);
    }

    /**
     * The payment methods whose code the app knows, in their order; the others could not be shown.
     */
    public static List<AuctionPaymentMethod> mapPaymentMethods(List<AuctionPaymentMethod> methods) {
        List<AuctionPaymentMethod> known = new ArrayList<>();
        for (AuctionPaymentMethod method : methods) {
            if (AuctionPaymentMethod.NAMES_BY_CODE.containsKey(method.getPayment())) {
                known.add(method);
            }
        }
        return known;
    }

    // Auctions

    /**
     * True when the feed carries neither an auction nor an offer, so a recommended product is shown
     * instead.
     */
    public static boolean isFallback(AuctionDataRoot auctionData) {
        return !auctionData.isAutomaticAuctionActive() && auctionData.getAuction() == null && auctionData.getOffer() == null;
    }

    public static boolean isFallbackNeeded(AuctionDataRoot auctionData) {
        return isFallback(auctionData);
    }

    public static boolean isEnded(AuctionUpdateEvent.State state) {
        return state.ended;
    }

    /**
     * The app's birthday campaign runs from app_birthday_start to app_birthday_end, both in the
     * form "yyyy-MM-dd HH:mm:ss".
     */
    public static boolean isBirthdayActive() {
        Resources resources = BaseApplication.get().getResources();
        Date now = new Date();
        try {
            return !now.before(DateFormats.DATE_FORMAT.parse(resources.getString(R.string.app_birthday_start)))
                    && now.before(DateFormats.DATE_FORMAT.parse(resources.getString(R.string.app_birthday_end)));
        } catch (ParseException e) {
            return false;
        }
    }

    // Login

    /**
     * The MD5 digest of the text as lower-case hex.
     */
    public static String hash(String text) {
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8));
            StringBuilder hex = new StringBuilder();
            for (byte b : digest) {
                hex.append(String.format("%02x", b));
            }
            return hex.toString();
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * The password as it is sent to the login: Base64 of its UTF-8 bytes.
     */
    public static String encodePassword(String password) {
        return Base64.encodeToString(password.getBytes(StandardCharsets.UTF_8), Base64.NO_WRAP);
    }

    // Device

    public static boolean isTablet(Context context) {
        return DeviceUtils.isTablet(context);
    }

    public static void initialize(Context context) {
        DeviceUtils.initialize(context);
    }

    // Views

    public static int getColor(Context context, int colorId) {
        return ContextCompat.getColor(context, colorId);
    }

    public static void applyText(Context context, TextView textView, String text, int colorId) {
        textView.setText(text);
        textView.setTextColor(ContextCompat.getColor(context, colorId));
    }

    public static void styleAsLink(TextView textView) {
        textView.setPaintFlags(textView.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
        textView.setTextColor(ContextCompat.getColor(textView.getContext(), R.color.link_color));
    }

    /**
     * Shows the HTML text with its links in the given color; a tap on a link goes to the handler
     * instead of the browser.
     */
    public static void setLinkedHtml(Context context, TextView textView, String html, int linkColorId, final LinkClickHandler handler) {
        SpannableString text = new SpannableString(Html.fromHtml(html));
        for (final URLSpan link : text.getSpans(0, text.length(), URLSpan.class)) {
            int start = text.getSpanStart(link);
            int end = text.getSpanEnd(link);
            text.removeSpan(link);
            text.setSpan(new ClickableSpan() {
                @Override
                public void onClick(View widget) {
                    handler.onLinkClick(link.getURL());
                }
            }, start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        textView.setText(text);
        textView.setLinkTextColor(ContextCompat.getColor(context, linkColorId));
        textView.setMovementMethod(LinkMovementMethod.getInstance());
    }

    /**
     * Tints the stars with the theme's accent color.
     */
    public static void tintRatingBar(RatingBar ratingBar) {
        TypedValue accent = new TypedValue();
        ratingBar.getContext().getTheme().resolveAttribute(android.R.attr.colorAccent, accent, true);
        ratingBar.setProgressTintList(ColorStateList.valueOf(accent.data));
    }

    public static void styleRatingBar(RatingBar ratingBar) {
        tintRatingBar(ratingBar);
    }

    public static void applyRatingBarStyle(RatingBar ratingBar) {
        tintRatingBar(ratingBar);
    }

    public static void clearTable(TableLayout table) {
        table.removeAllViews();
    }

    public static void addDetailRow(String detail, Context context, TableLayout table) {
        TableRow row = new TableRow(context);
        TextView cell = new TextView(context);
        cell.setText(formatText(detail));
        row.addView(cell);
        table.addView(row);
    }

    /**
     * Opens the file in an app that shows its type; without such an app a dialog says so. The
     * file is shared through the app's FileProvider, as Android 7 refuses file URIs.
     */
    public static void openFile(File file, Activity activity) {
        Uri uri = FileProvider.getUriForFile(activity, activity.getPackageName() + ".fileprovider", file);
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setDataAndType(uri, MimeTypeMap.getSingleton().getMimeTypeFromExtension(MimeTypeMap.getFileExtensionFromUrl(uri.toString())));
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        try {
            activity.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            new AlertDialog.Builder(activity)
                    .setTitle(R.string.pdf_viewer_missing_title)
                    .setMessage(R.string.pdf_viewer_missing_message)
                    .create()
                    .show();
        }
    }
}
