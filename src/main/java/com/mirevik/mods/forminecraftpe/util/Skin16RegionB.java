package com.mirevik.mods.forminecraftpe.util;

/** Right leg of a 64x32 skin, its block starting at (0,16): the right face's x and the top face's y. */
public enum Skin16RegionB {
    /**
     * Same layout as the arm at x 0: TOP at x+4, RIGHT at y+4.
     */
    RIGHT(0, 20),
    TOP(4, 16);

    private final int x;
    private final int y;

    Skin16RegionB(int x, int y) {
        this.x = x;
        this.y = y;
    }

    public int getX() {
        return x;
    }

    public int getY() {
        return y;
    }
}
