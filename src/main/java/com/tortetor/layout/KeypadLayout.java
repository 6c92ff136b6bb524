/*
 * Holds the pixel offsets of the ten keypad keys. KeypadMetrics.getKeypadLayout fills it in and
 * caches it.
 */
package com.tortetor.layout;

/**
 * Keypad layout
 *
 * @see KeypadMetrics#getKeypadLayout
 */
public final class KeypadLayout {

    /**
     * Each right-side key has a matching left-side key with the same top offset.
     */
    public Position keyRight;
    public Position keyRightLower;
    public Position keyRightOuter;
    public Position keyRightOuterLower;
    public Position keyBottom;
    public Position keyLeftOuterLower;
    public Position keyLeftOuter;
    public Position keyLeftLower;
    public Position keyLeft;
    public Position keyTop;

    /**
     * Every Position is created here, so the layout code can set fields directly without null
     * checks.
     */
    public KeypadLayout() {
        keyRight = new Position();
        keyRightLower = new Position();
        keyRightOuter = new Position();
        keyRightOuterLower = new Position();
        keyBottom = new Position();
        keyLeftOuterLower = new Position();
        keyLeftOuter = new Position();
        keyLeftLower = new Position();
        keyLeft = new Position();
        keyTop = new Position();
    }
}
