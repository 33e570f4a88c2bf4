/*
 * One entry of a filter spinner. It holds the label, the search parameters it adds to a request,
 * and flags marking it as the reset entry, the trailing hint or the selected choice. Two entries
 * are equal when both label and search parameters match, nulls included; the flags and range
 * fields play no part in equality or hashing.
 */
package de.oblatix.business.onetwothreetv.base.product;

import java.io.Serializable;

public class FilterItem implements Serializable {

	public boolean isRangeFilter = false;
	public double absoluteMinValue = 0;
	public double absoluteMaxValue = 0;
	public double selectedMinValue = 0;
	public double selectedMaxValue = 0;

	public String description;

	@Override
	public boolean equals(Object obj) {
		
		if (this == obj)
			return true;
		if (obj == null)
			return false;
		if (getClass() != obj.getClass())
			return false;
		FilterItem other = (FilterItem) obj;
		if (searchParam == null) {
			if (other.searchParam != null)
				return false;
		} else if (!searchParam.equals(other.searchParam))
			return false;
		if (spinnerString == null) {
			if (other.spinnerString != null)
				return false;
		} else if (!spinnerString.equals(other.spinnerString))
			return false;
		return true;
	}

	@Override
	public int hashCode() {
		// Combines the same two fields that equals compares, using the usual factor 31, so equal
		// items always hash alike.
		final int prime = 31;
		int result = 1;
		result = (prime * result)
				+ ((searchParam == null) ? 0 : searchParam.hashCode());
		result = (prime * result)
				+ ((spinnerString == null) ? 0 : spinnerString.hashCode());
		return result;
	}

	boolean isHint;
	boolean isReset;

	private String searchParam;

	private String spinnerString;
	
	boolean isSelected;

	@Override
	public String toString() {
		// The label serves as the text form; without one, Object's default class-and-hash text is
		// returned.
		String s = getSpinnerString();
		if (s == null) {
			return super.toString();
		} else {
			return s;
		}
	}

	public String getSearchParam() {
		return searchParam;
	}

	public String getSpinnerString() {
		return spinnerString;
	}

	public boolean isHint() {
		return isHint;
	}

	public boolean isReset() {
		return isReset;
	}

	public boolean isSelected() {
		return isSelected;
	}

	/**
	 * Die Spinneranzeige ist ein Hint
	 * @param isHint True wenn der Eintrag ein Hint ist
	 */
	public void setHint(boolean isHint) {
		this.isHint = isHint;
	}

	/**
	 * Der Eintrag setzt den Filter zurück
	 * @param isReset True für den Reset-Eintrag
	 */
	public void setReset(boolean isReset) {
		this.isReset = isReset;
	}

	/**
	 * Der Nutzdatenstring, der dem Request hinzugefügt werden muss
	 */
	public void setSearchParam(String searchParam) {
		this.searchParam = searchParam;
	}

	public void setSelected(boolean isSelected) {
		this.isSelected = isSelected;
	}

	public void setSpinnerString(String spinnerString) {
		this.spinnerString = spinnerString;
	}

}
