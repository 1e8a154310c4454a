/*
 * Lists the six faces of a box-shaped part on a larger texture, each with a texture origin (U, V)
 * and a width and height. Only the origin can be read, through the two getters.
 */
package com.mirevik.mods.forminecraftpe.util;

public enum SkinFace {
    /**
     * Side faces share V 104 and are 8 wide by 24 tall, placed left to right as RIGHT at U 64,
     * FRONT at 72, LEFT at 80 and BACK at 88. TOP and BOTTOM are 8 by 8 at V 96.
     */
    FRONT(0, "Front", 72, 104, 8, 24),
    RIGHT(1, "Right", 64, 104, 8, 24),
    BACK(2, "Back", 88, 104, 8, 24),
    LEFT(3, "Left", 80, 104, 8, 24),
    TOP(4, "Top", 72, 96, 8, 8),
    BOTTOM(5, "Bottom", 80, 96, 8, 8);

    private int id;
    private String label;
    private int textureU;
    private int textureV;
    private int width;
    private int height;

    SkinFace(int id, String label, int textureU, int textureV, int width, int height) {
        this.id = id;
        this.width = width;
        this.height = height;
        this.label = label;
        this.textureU = textureU;
        this.textureV = textureV;
    }

    public int getTextureU() {
        return textureU;
    }

    public int getTextureV() {
        return textureV;
    }
}
