/*
 * Splits a rectangle into cells for a collage. Each cell's bounds are computed on demand from only
 * the area count and the column count, so one layout fits any view size and gap.
 */
package com.beltalio.imagegenerator.features.featuresfoto.puzzle;

import android.graphics.RectF;

/**
 * A grid of areaCount areas: as many columns as the square root rounded up, rows filled left to
 * right; a last row with fewer areas shares the whole width. Example: 3 areas give two on top and
 * one below.
 */
public final class PuzzleLayout {
    private final int areaCount;
    private final int columns;

    public PuzzleLayout(int areaCount) {
        // Counts below 1 become 1, so columns is at least 1 and getArea never divides by zero.
        this.areaCount = Math.max(1, areaCount);
        this.columns = (int) Math.ceil(Math.sqrt(this.areaCount));
    }

    public int getAreaCount() {
        return areaCount;
    }

    /** Bounds of area index inside width x height, with gap pixels between areas. */
    public RectF getArea(int index, float width, float height, float gap) {
        int rows = (areaCount + columns - 1) / columns;
        int row = index / columns;
        // Example with 5 areas: columns 3, rows 2. Index 4 is in row 1, the last row, so inRow = 5
        // - 3 = 2 and each of its cells is width / 2 wide.
        int inRow = row == rows - 1 ? areaCount - row * columns : columns;
        float cellWidth = width / inRow;
        float cellHeight = height / rows;
        float left = (index % columns) * cellWidth;
        float top = row * cellHeight;
        // Every side is inset by gap, so two neighbours are 2 * gap apart and the outer edge is
        // gap in.
        return new RectF(left + gap, top + gap, left + cellWidth - gap, top + cellHeight - gap);
    }
}
