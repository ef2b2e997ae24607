/*
 * Three text density levels, each giving lines, font pixel width and columns per block face. next
 * cycles through them in order, and byId maps any integer onto one of them.
 */
package belvirio.content.dotmatrix;

/**
 * Text density levels: how many lines and columns fit on one block face.
 */
public enum DotMatrixDensity {
    LARGE(1, 8, 2), MEDIUM(2, 16, 4), SMALL(4, 32, 8);

    public final int linesPerBlock;
    public final int fontPixelsWidePerBlock;
    public final int columnsPerBlock;
    DotMatrixDensity(int linesPerBlock, int fontPixelsWidePerBlock, int columnsPerBlock) {
        this.linesPerBlock = linesPerBlock; this.fontPixelsWidePerBlock = fontPixelsWidePerBlock;
        this.columnsPerBlock = columnsPerBlock;
    }

    public DotMatrixDensity next() { return values()[(ordinal() + 1) % values().length]; }
    /**
     * floorMod wraps ids that are out of range, so -1 gives SMALL and 3 gives LARGE.
     */
    public static DotMatrixDensity byId(int id) { return values()[Math.floorMod(id, values().length)]; }
}
