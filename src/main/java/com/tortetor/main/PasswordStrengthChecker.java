package com.tortetor.main;

import java.util.List;

/**
 * Rates a drawn pattern by its number of cells.
 */
public class PasswordStrengthChecker {

	public enum PasswordStrength {
		WEAK, AVERAGE, GOOD, EXCELLENT
	}

	/**
	 * Under 4 cells is WEAK, 4-5 AVERAGE, 6-7 GOOD and 8-9 EXCELLENT.
	 */
	public PasswordStrength checkStrength(List<LockPatternViewV1.Cell> pattern) {
		int cells = pattern.size();
		if (cells < 4) {
			return PasswordStrength.WEAK;
		} else if (cells < 6) {
			return PasswordStrength.AVERAGE;
		} else if (cells < 8) {
			return PasswordStrength.GOOD;
		}
		return PasswordStrength.EXCELLENT;
	}
}
