/*
 * Stores the whole cart as one JSON array string under products in a private preferences file
 * named cart. load and save always read or replace the full list; there is no per-item update.
 */
package de.oblatix.business.onetwothreetv.base.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.google.gson.reflect.TypeToken;

import de.oblatix.business.onetwothreetv.base.model.onetwothree.Product;

import java.util.ArrayList;
import java.util.List;

/**
 * Keeps the cart's products between app starts, as JSON in the app's preferences. A missing or
 * unreadable entry gives an empty cart.
 */
public final class CartStorage {

    public static final CartStorage INSTANCE = new CartStorage();

    private static final String PREFERENCES = "cart";
    private static final String KEY_PRODUCTS = "products";

    private final Gson gson = new Gson();

    private CartStorage() {
    }

    public List<Product> load(Context context) {
        String json = preferences(context).getString(KEY_PRODUCTS, null);
        if (json != null) {
            try {
                // The anonymous TypeToken keeps the generic type ArrayList<Product>, so Gson
                // builds Product objects rather than plain maps.
                List<Product> products = gson.fromJson(json, new TypeToken<ArrayList<Product>>() {}.getType());
                // Gson gives null for the JSON text null, which is what saving a null list writes.
                // That case also ends in an empty list.
                if (products != null) {
                    return products;
                }
            } catch (JsonParseException e) {
                // an unreadable cart is dropped
            }
        }
        // A new list each time, so the caller may change it freely.
        return new ArrayList<>();
    }

    public void save(Context context, List<Product> products) {
        // apply updates the in-memory preferences at once and writes to disk in the background. A
        // load right after a save sees the new cart.
        preferences(context).edit().putString(KEY_PRODUCTS, gson.toJson(products)).apply();
    }

    private static SharedPreferences preferences(Context context) {
        return context.getSharedPreferences(PREFERENCES, Context.MODE_PRIVATE);
    }
}
