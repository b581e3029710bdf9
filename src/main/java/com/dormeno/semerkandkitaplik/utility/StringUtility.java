/*
 * Turns a phrase into title case using the default locale.
 */
package com.dormeno.semerkandkitaplik.utility;

public class StringUtility {

    /**
     * Trims the text, lowercases it and splits it on single spaces. Empty pieces from repeated
     * spaces are skipped. For example, "  hello   WORLD " becomes "Hello World". Null or blank
     * input gives "".
     */
    public static String capitalize(String str) {
        if (str == null)
            return "";

        str = str.trim();

        if (str.isEmpty())
            return "";

        String[] words = str.toLowerCase().split(" ");
        StringBuffer capitalizedStr = new StringBuffer();

        for (String word : words) {
            if (!word.isEmpty()) {
                capitalizedStr.append(word.substring(0, 1).toUpperCase());
                capitalizedStr.append(word.substring(1));
                capitalizedStr.append(" ");
            }
        }
        
        return capitalizedStr.toString().trim();
    }
}
