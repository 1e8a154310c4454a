package com.mirevik.mods.forminecraftpe.util;

/** Skin16RegionB at the 128 scale: the right leg block at (0,32). */
public enum Skin32RegionB {
    /**
     * Doubled from Skin16RegionB: RIGHT (0,20) becomes (0,40), TOP (4,16) becomes (8,32).
     */
    RIGHT(0, 40),
    TOP(8, 32);

    private final int x;
    private final int y;

    Skin32RegionB(int x, int y) {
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
