package com.tortetor.main;

/**
 * Preference file names and keys of the stored patterns: the main pattern, and the one drawn on
 * the edit screen that waits to be confirmed.
 */
public final class PatternStoreKeys {
	public static String patternPrefsName = "com.tortetor.lockpattern";
	public static String patternKey = "pattern";
	public static String confirmPrefsName = "com.tortetor.lockpattern_confirm";
	public static String confirmPatternKey = "pattern_confirm";
}
