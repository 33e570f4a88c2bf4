package de.oblatix.business.onetwothreetv.base.events;

import de.oblatix.business.onetwothreetv.base.main.NavigationSection;
import de.oblatix.business.onetwothreetv.base.main.NavigationSubSection;
import de.oblatix.business.onetwothreetv.base.model.factfinder.SearchResult;

import java.util.Date;

/**
 * Posted on the bus to ask the main activity to open a section of the app, optionally with a
 * subsection, or with a search result and its title for the category sections. Unless given, the
 * section replaces the current screen without a back stack entry and counts as opened by the user.
 */
public class NavigationSectionSelectedEvent {

	public final NavigationSection section;
	public final NavigationSubSection subSection;
	public final SearchResult searchResult;
	public final String title;
	public final boolean addToBackStack;
	public final boolean isVisibleByUser;

	/**
	 * Text for the SEARCH section, put into the drawer's search field.
	 */
	public String searchText;

	private String infoTextTop;
	private String infoTextBottom;
	private boolean counterActive;
	private Date validTo;
	/**
	 * The show day the Plus auction section opens at, for a Plus show picked in the guide.
	 */
	private Date initialShowDatePlus;

	public NavigationSectionSelectedEvent(NavigationSection section, NavigationSubSection subSection, SearchResult searchResult, String title, boolean addToBackStack, boolean isVisibleByUser) {
		this.section = section;
		this.subSection = subSection;
		this.searchResult = searchResult;
		this.title = title;
		this.addToBackStack = addToBackStack;
		this.isVisibleByUser = isVisibleByUser;
	}

	public NavigationSectionSelectedEvent(NavigationSection section) {
		this(section, null, null, null, false, true);
	}

	public NavigationSectionSelectedEvent(NavigationSection section, boolean addToBackStack, boolean isVisibleByUser) {
		this(section, null, null, null, addToBackStack, isVisibleByUser);
	}

	public NavigationSectionSelectedEvent(NavigationSection section, NavigationSubSection subSection) {
		this(section, subSection, null, null, false, true);
	}

	public NavigationSectionSelectedEvent(NavigationSection section, SearchResult searchResult, String title, boolean addToBackStack) {
		this(section, null, searchResult, title, addToBackStack, true);
	}

	public NavigationSectionSelectedEvent(NavigationSection section, SearchResult searchResult, String title, boolean addToBackStack, boolean isVisibleByUser) {
		this(section, null, searchResult, title, addToBackStack, isVisibleByUser);
	}

	public String getInfoTextTop() {
		return infoTextTop;
	}

	public String getInfoTextBottom() {
		return infoTextBottom;
	}

	public void setInfoTextTop(String infoTextTop) {
		this.infoTextTop = infoTextTop;
	}

	public void setInfoTextBottom(String infoTextBottom) {
		this.infoTextBottom = infoTextBottom;
	}

	public boolean isCounterActive() {
		return counterActive;
	}

	public void setCounterActive(boolean counterActive) {
		this.counterActive = counterActive;
	}

	public Date getValidTo() {
		return validTo;
	}

	public void setValidTo(Date validTo) {
		this.validTo = validTo;
	}

	public Date getInitialShowDatePlus() {
		return initialShowDatePlus;
	}

	public void setInitialShowDatePlus(Date initialShowDatePlus) {
		this.initialShowDatePlus = initialShowDatePlus;
	}
}
