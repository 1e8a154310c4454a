/*
 * Declares an empty model class with no fields and no behaviour.
 */
package com.mirevik.mods.forminecraftpe.ui.Models;

public class SliderModel{
}
