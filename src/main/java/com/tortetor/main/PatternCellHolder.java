/*
 * Holds a public pattern cell list that getCells returns by reference.
 */
package com.tortetor.main;

import java.util.List;

public class PatternCellHolder {
    public List<LockPatternViewV1.Cell> cells;

    public List<LockPatternViewV1.Cell> getCells() {
        return this.cells;
    }
}
