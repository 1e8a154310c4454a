package com.mirevik.mods.forminecraftpe.util;

/** Skin16RegionA at the 128 scale: the right arm block at (80,32). */
public enum Skin32RegionA {
    /**
     * Each value is doubled from Skin16RegionA, e.g. TOP (44,16) becomes (88,32).
     */
    RIGHT(80, 40),
    TOP(88, 32);

    private final int x;
    private final int y;

    Skin32RegionA(int x, int y) {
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
