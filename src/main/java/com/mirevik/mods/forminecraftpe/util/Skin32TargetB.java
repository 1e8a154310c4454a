package com.mirevik.mods.forminecraftpe.util;

/** Skin16TargetB at the 128 scale: the left leg block at (32,96). */
public enum Skin32TargetB {
    /**
     * Doubled from Skin16TargetB: TOP (20,48) becomes (40,96).
     */
    RIGHT(32, 104),
    TOP(40, 96);

    private final int x;
    private final int y;

    Skin32TargetB(int x, int y) {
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
