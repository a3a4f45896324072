/*
 * Size tables chosen by screen resolution in two steps. resolutionIndex turns an exact width and
 * height into a resolution index, and levelBucket folds that index into a bucket from 0 to 3,
 * which indexes the four-entry public tables. For example, 240 by 320 gives index 25 and bucket 2,
 * so pinWidth gives 6 and pinHeight gives 26. Either step returns -1 for a size or index it does
 * not list, and callers must check for that before using the result as an array index.
 */
package com.symetix.ui;

public final class ScreenSizes
{
    /**
     * Each public table has exactly four entries, one per levelBucket result, and the static block
     * fills them once when the class loads.
     */
    public static final short[] pickRadius;
    public static final short[] zoomButtonMarginRight;
    public static final short[] zoomInButtonOffset;
    public static final short[] zoomOutButtonOffset;
    public static final short[] bubblePaddingX;
    public static final short[] tapOffsetY;
    public static final short[] bubbleAnchorOffset;
    public static final short[] tapTolerance;
    public static final int[] pinOffsetX;
    public static final int[] pinOffsetY;
    public static final int[] pinWidth;
    public static final int[] pinHeight;
    public static final short[] bubblePaddingY;

    static {
        pickRadius = new short[] { 24, 24, 24, 24 };
        final short[] barLengths = { 30, 30, 30, 30 };
        final short[] barHeights = { 20, 20, 20, 20 };
        final short[] barThicknesses = { 14, 14, 14, 14 };
        final short[] largeCircleDiameters = { 4, 5, 6, 8 };
        final short[] largeDiskDiameters = { 4, 5, 6, 6 };
        final short[] largeSmallArcThicknesses = { 2, 2, 2, 2 };
        final short[] largeArcHeights = { 16, 16, 16, 16 };
        final short[] largeArcLengths = { 20, 20, 20, 20 };
        final short[] largeArcThicknesses = { 8, 8, 8, 8 };
        final short[] mediumSmallArcThicknesses = { 2, 2, 2, 2 };
        final short[] mediumSmallArcHeights = { 3, 3, 3, 3 };
        final short[] mediumSmallArcLengths = { 13, 13, 13, 13 };
        final short[] smallDisksOffsets = { 3, 3, 3, 3 };
        final short[] smallDisksSpacing = { 3, 3, 3, 3 };
        final short[] smallDisksDiameter = { 5, 5, 5, 5 };
        final short[] middleDisksRadius = { 9, 9, 9, 9 };
        final short[] middleDisksDiameter = { 3, 3, 3, 3 };
        final short[] fontHeightSteps = { 2, 4, 6, 10 };
        zoomButtonMarginRight = new short[] { 45, 45, 45, 47 };
        zoomInButtonOffset = new short[] { 41, 41, 41, 44 };
        zoomOutButtonOffset = new short[] { 2, 2, 2, 5 };
        bubblePaddingX = new short[] { 0, 0, 0, 2 };
        // In bucket 0 both tapOffsetY and bubbleAnchorOffset are 0, so they add no offset at the
        // smallest sizes.
        tapOffsetY = new short[] { 0, 23, 32, 43 };
        bubbleAnchorOffset = new short[] { 0, 31, 43, 57 };
        tapTolerance = new short[] { 4, 6, 8, 15 };
        final int[] lineHeights = { 19, 19, 25, 30 };
        pinOffsetX = new int[] { 6, 6, 7, 9 };
        pinOffsetY = new int[] { 19, 19, 26, 34 };
        pinWidth = new int[] { 5, 5, 6, 8 };
        pinHeight = new int[] { 19, 19, 26, 34 };
        bubblePaddingY = new short[] { 20, 25, 30, 40 };
    }

    /**
     * Only exact pairs match: the width picks a branch and the height must be one listed under it.
     * So 176 by 220 gives 21, while 176 by 221, or the rotated 220 by 176, gives -1. Portrait and
     * landscape of one size are separate entries, such as 240 by 320 (25) and 320 by 240 (26). 480
     * by 360 gives 30, and any other 480-wide size gives -1.
     */
    public static int resolutionIndex(final int width, final int height) {
        if (width == 104) {
            if (height == 208) {
                return 0;
            }
        }
        else if (width == 118) {
            if (height == 256) {
                return 1;
            }
        }
        else if (width == 120) {
            if (height == 145) {
                return 2;
            }
            if (height == 160) {
                return 3;
            }
        }
        else if (width == 128) {
            if (height == 143) {
                return 4;
            }
            if (height == 160) {
                return 5;
            }
        }
        else if (width == 132) {
            if (height == 144) {
                return 6;
            }
            if (height == 147) {
                return 7;
            }
            if (height == 156) {
                return 8;
            }
            if (height == 158) {
                return 9;
            }
            if (height == 162) {
                return 10;
            }
            if (height == 176) {
                return 11;
            }
        }
        else if (width == 144) {
            if (height == 144) {
                return 12;
            }
            if (height == 176) {
                return 13;
            }
        }
        else if (width == 160) {
            if (height == 180) {
                return 15;
            }
        }
        else if (width == 162) {
            if (height == 216) {
                return 16;
            }
        }
        else if (width == 176) {
            if (height == 176) {
                return 17;
            }
            if (height == 192) {
                return 18;
            }
            if (height == 200) {
                return 19;
            }
            if (height == 208) {
                return 20;
            }
            if (height == 220) {
                return 21;
            }
        }
        else if (width == 170) {
            if (height == 220) {
                return 22;
            }
        }
        else if (width == 240) {
            if (height == 160) {
                return 23;
            }
            if (height == 260) {
                return 24;
            }
            if (height == 320) {
                return 25;
            }
        }
        else if (width == 320) {
            if (height == 240) {
                return 26;
            }
            if (height == 480) {
                return 27;
            }
        }
        else if (width == 352) {
            if (height == 416) {
                return 28;
            }
        }
        else if (width == 360) {
            if (height == 640) {
                return 29;
            }
        }
        else if (width == 480 && height == 360) {
            return 30;
        }
        return -1;
    }

    /**
     * Groups resolution indices into the four table columns: 5 to 13 give 0, 14 to 22 give 1, 23
     * to 25 give 2, and 26 to 29 give 3. Indices 0 to 4, 30 and -1 give -1, so 104 by 208 (index
     * 0) and 480 by 360 (index 30) have no bucket.
     */
    public static int levelBucket(final int index) {
        if (index >= 5 && index <= 13) {
            return 0;
        }
        if (index >= 14 && index <= 22) {
            return 1;
        }
        if (index >= 23 && index <= 25) {
            return 2;
        }
        if (index >= 26 && index <= 29) {
            return 3;
        }
        return -1;
    }
}
