/*
 * Holds one search suggestion with its attributes, hit count, image, name, search parameters and
 * type. It classifies the suggestion by comparing the type against four fixed strings.
 */
package de.oblatix.business.onetwothreetv.base.model.factfinder;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class Suggestion implements Serializable {
	@SerializedName("attributes")
	private Attributes attributes;
	@SerializedName("hitCount")
	private int hitCount;

	@SerializedName("image")
	private String imgUrl;

	@SerializedName("name")
	private String name;

	@SerializedName("searchParams")
	private String searchParams;

	@SerializedName("type")
	private String type;

	/**
	 * The type strings are static methods, so the is-checks below and any caller share one
	 * spelling.
	 */
	public static String brandType() {
		return "brand";
	}

	public static String categoryType() {
		return "category";
	}

	public static String productNameType() {
		return "productName";
	}

	public static String searchTermType() {
		return "searchTerm";
	}

	public Attributes getAttributes() {
		return attributes;
	}

	public int getHitCount() {
		return hitCount;
	}

	public String getImgUrl() {
		return imgUrl;
	}

	public String getName() {
		return name;
	}

	public String getSearchParams() {
		return searchParams;
	}

	public String getType() {
		return type;
	}

	public boolean isBrand() {
		// The comparison is case-sensitive and starts from the constant, so a null type yields
		// false rather than throwing.
		return brandType().equals(type);
	}

	public boolean isCategory() {
		return categoryType().equals(type);
	}

	public boolean isProductName() {
		return productNameType().equals(type);
	}

	public boolean isSearchTerm() {
		return searchTermType().equals(type);
	}

	@Override
	public String toString() {
		// Returns the bare name, which is null when the JSON omitted it.
		return name;
	}
}
