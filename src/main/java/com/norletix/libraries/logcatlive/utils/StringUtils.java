package com.norletix.libraries.logcatlive.utils;

import java.util.List;

/**
 * Random string utility methods
 */
public class StringUtils {

	/**
	 * Concatenates a list of strings to one big string
	 * @param stringList String list that should be concatenated. May be null if you want a blank string back ;)
	 * @return All strings in the same order as in the list. Or blank if list was null
	 */
	public static String concatListOfStrings(List<String> stringList) {
		if (stringList == null) {
			return "";
		}
		// Every string, including the last, is followed by a newline, so ["a","b"] gives "a\nb\n".
		StringBuffer str = new StringBuffer();
		for (String string : stringList) {
			str.append(string);
			str.append("\n");
		}
		return str.toString();
	}

	/**
	 * Counts the occurrences of a string in another string
	 * @param stringTo string to search in
	 * @param stringFrom string to search for
	 * @return occurrences of stringFrom in stringTo. Also if string from is a sequence in string to
	 */
	public static int countOccurencesInString(String stringTo, String stringFrom) {
		int occurences = 0;
		// Starts at -1 so the first increment searches from index 0.
		int from = -1;
		// A null or empty text gives 0.
		if (stringTo != null && !stringTo.isEmpty()) {
		
			do {
				// Stepping one past the last hit counts overlaps: "aa" in "aaa" gives 2.
				from++;
	
				// A null stringFrom throws here.
				from = stringTo.indexOf(stringFrom, from);
	
				if (from >= 0) {
					occurences++;
				}
			} while (from >= 0 && from < stringTo.length());
		}
		return occurences;
	}

}
