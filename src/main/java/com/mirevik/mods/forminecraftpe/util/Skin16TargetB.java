package com.mirevik.mods.forminecraftpe.util;

/** Left leg of a 64x64 skin, its block starting at (16,48), where convertSkin copies the leg. */
public enum Skin16TargetB {
    /**
     * Same offsets from (16,48) as the source leg from (0,16), so the faces copy one to one.
     */
    RIGHT(16, 52),
    TOP(20, 48);

    private final int x;
    private final int y;

    Skin16TargetB(int x, int y) {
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
