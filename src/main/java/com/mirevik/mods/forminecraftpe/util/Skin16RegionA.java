package com.mirevik.mods.forminecraftpe.util;

/** Right arm of a 64x32 skin, its block starting at (40,16): the right face's x and the top face's y. */
public enum Skin16RegionA {
    /**
     * Faces are 4 pixels wide at this scale: TOP starts 4 right of the block, RIGHT 4 below it.
     */
    RIGHT(40, 20),
    TOP(44, 16);

    private final int x;
    private final int y;

    Skin16RegionA(int x, int y) {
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
