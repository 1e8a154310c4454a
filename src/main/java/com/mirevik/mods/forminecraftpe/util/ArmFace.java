/*
 * Lists the six faces of a box-shaped arm part, each with a texture origin (U, V) and a width and
 * height. Only the origin can be read, through the two getters.
 */
package com.mirevik.mods.forminecraftpe.util;

public enum ArmFace {
    /**
     * Side faces share V 52 and are 4 wide by 12 tall, placed left to right as RIGHT at U 32,
     * FRONT at 36, LEFT at 40 and BACK at 44. TOP and BOTTOM are 4 by 4 in the row above, at V 48.
     */
    FRONT(0, "Front", 36, 52, 4, 12),
    RIGHT(1, "Right", 32, 52, 4, 12),
    BACK(2, "Back", 44, 52, 4, 12),
    LEFT(3, "Left", 40, 52, 4, 12),
    TOP(4, "Top", 36, 48, 4, 4),
    BOTTOM(5, "Bottom", 40, 48, 4, 4);

    private int id;
    private String label;
    private int textureU;
    private int textureV;
    private int width;
    private int height;

    ArmFace(int id, String label, int textureU, int textureV, int width, int height) {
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
