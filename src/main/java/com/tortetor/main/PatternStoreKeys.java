package com.tortetor.main;

/**
 * Preference file names and keys of the stored patterns: the main pattern, and the one drawn on
 * the edit screen that waits to be confirmed.
 */
public final class PatternStoreKeys {
	public static String cloudFileKey = "com.tortetor.lockpattern";
	public static String cloudFileValue = "pattern";
	public static String cloudFileConfirmKey = "com.tortetor.lockpattern_confirm";
	public static String cloudFileConfirmValue = "pattern_confirm";
}
