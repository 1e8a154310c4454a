/*
 * Runs local checks with no server: the QR writer's output size, its quiet zone and its refusal of
 * empty text. It also checks that SkinBitmapUtils turns a 64x32 skin into a 64x64 one with the arm
 * and leg moved, and how it classes a skin with two arm columns cleared.
 */
package com.mirevik.mods.forminecraftpe;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import android.graphics.Bitmap;
import android.graphics.Color;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.mirevik.mods.forminecraftpe.util.SkinBitmapUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The QR writer d.c.d.n.QrCodeWriter and the skin conversions of SkinBitmapUtils. */
@RunWith(RobolectricTestRunner.class)
public class QrAndSkinTest {

    @Test
    public void qrWriterEncodesToTheAskedSizeAndRefusesEmptyText() throws Exception {
        // Width and height differ, 200 by 180, so a swapped pair would fail the asserts.
        BitMatrix m = new d.c.d.n.QrCodeWriter().encode("https://example.org/pack", BarcodeFormat.QR_CODE, 200, 180);
        assertEquals(200, m.getWidth());
        assertEquals(180, m.getHeight());
        // the code sits in the middle, the corners are the quiet zone
        assertFalse(m.get(0, 0));
        int dark = 0;
        // More than 1000 dark modules out of 36000 shows that a code was drawn rather than a blank
        // matrix.
        for (int x = 0; x < 200; x++) for (int y = 0; y < 180; y++) if (m.get(x, y)) dark++;
        assertTrue(dark > 1000);
        try {
            // Empty text must throw IllegalArgumentException; reaching fail means it did not.
            new d.c.d.n.QrCodeWriter().encode("", BarcodeFormat.QR_CODE, 100, 100);
            fail();
        } catch (IllegalArgumentException expected) {
        }
    }

    @Test
    public void oldSkinGetsArmAndLegAtTheirNewPlaces() {
        Bitmap old = Bitmap.createBitmap(64, 32, Bitmap.Config.ARGB_8888);
        for (int x = 0; x < 16; x++) {
            for (int y = 0; y < 16; y++) {
                // Each pixel in a block is unique, and red 200 marks the arm while red 10 marks
                // the leg, so a wrong offset or a swap of the two shows up.
                old.setPixel(40 + x, 16 + y, Color.rgb(200, x * 10, y * 10)); // right arm
                old.setPixel(x, 16 + y, Color.rgb(10, x * 10, y * 10));       // right leg
            }
        }
        Bitmap skin = SkinBitmapUtils.convertSkin(old);
        assertEquals(64, skin.getHeight());
        for (int x = 0; x < 16; x++) {
            for (int y = 0; y < 16; y++) {
                // The arm block from (40,16) must reappear at (32,48), and the leg block from
                // (0,16) at (16,48), pixel for pixel.
                assertEquals(old.getPixel(40 + x, 16 + y), skin.getPixel(32 + x, 48 + y));
                assertEquals(old.getPixel(x, 16 + y), skin.getPixel(16 + x, 48 + y));
            }
        }
    }

    @Test
    public void slimArmSkinIsToldFromClassic() {
        Bitmap classic = Bitmap.createBitmap(64, 64, Bitmap.Config.ARGB_8888);
        for (int x = 0; x < 64; x++) for (int y = 0; y < 64; y++) classic.setPixel(x, y, Color.rgb(x * 4, y * 4, 90));
        Bitmap slim = classic.copy(Bitmap.Config.ARGB_8888, true);
        // Columns 54 and 55 are cleared over rows 16 to 31, and that is the only difference
        // between the two bitmaps.
        for (int y = 16; y < 32; y++) {
            slim.setPixel(54, y, Color.TRANSPARENT);
            slim.setPixel(55, y, Color.TRANSPARENT);
        }
        assertTrue(SkinBitmapUtils.isSlimModelLegacy(classic));
        assertFalse(SkinBitmapUtils.isSlimModelLegacy(slim));
    }
}
