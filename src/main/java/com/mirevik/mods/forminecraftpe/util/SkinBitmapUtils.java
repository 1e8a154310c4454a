/*
 * Rebuilds skin bitmaps onto square canvases and classifies images by size or by sampling fixed
 * pixels. convertSkin sends 128-wide sources to upscaleSkin (128x128 canvas, 32x32 blocks) and
 * handles every other width itself (64x64 canvas, 16x16 blocks). Both copy the source unchanged at
 * the same coordinates, then crop two blocks from the source and paste their non-zero pixels at
 * target offsets. isCape reads only dimensions. isSlimModelLegacy probes 64 fixed pixels and hands
 * images 128 or more wide to isSlimModel, which probes the same positions doubled.
 */
package com.mirevik.mods.forminecraftpe.util;

import android.graphics.Bitmap;

public class SkinBitmapUtils {
    /**
     * Returns a new 64x64 bitmap and only reads the input. Any width other than exactly 128 takes
     * this path, so the source must fit inside 64x64 and still contain both 16x16 crop regions.
     */
    public static Bitmap convertSkin(Bitmap originalSkin) {
        // Only an exact width of 128 is redirected, regardless of height; a 96- or 256-wide image
        // stays on the 64x64 path.
        if (originalSkin.getWidth() == 128) {
            return SkinBitmapUtils.upscaleSkin(originalSkin);
        }
        // A new ARGB_8888 bitmap starts with every pixel 0 (fully transparent). Whatever the
        // source does not cover stays transparent, so a 64x32 source leaves rows 32–63 empty until
        // the block pastes below.
        Bitmap convertedSkin = Bitmap.createBitmap(64, 64, Bitmap.Config.ARGB_8888);
        // Straight per-pixel copy at identical coordinates, with no scaling. setPixel throws
        // IllegalArgumentException outside the 64x64 canvas, so a source wider or taller than 64
        // fails here.
        for (int x = 0; x < originalSkin.getWidth(); ++x) {
            for (int y = 0; y < originalSkin.getHeight(); ++y) {
                convertedSkin.setPixel(x, y, originalSkin.getPixel(x, y));
            }
        }
        // Crops a 16x16 block whose left edge is Skin16RegionA.RIGHT's x and top edge is
        // Skin16RegionA.TOP's y. createBitmap throws IllegalArgumentException if the block runs
        // past the source's edges. The crop reads the original, so the copy above cannot alter it.
        Bitmap arm = Bitmap.createBitmap(originalSkin, Skin16RegionA.RIGHT.getX(), Skin16RegionA.TOP.getY(), 16, 16);
        // Second 16x16 crop, from Skin16RegionB's RIGHT x and TOP y. Both blocks are taken before
        // either is pasted.
        Bitmap leg = Bitmap.createBitmap(originalSkin, Skin16RegionB.RIGHT.getX(), Skin16RegionB.TOP.getY(), 16, 16);
        // Pastes the first block with its top-left corner at ArmFace.RIGHT's u and ArmFace.TOP's
        // v.
        for (int x = 0; x < arm.getWidth(); ++x) {
            for (int y = 0; y < arm.getHeight(); ++y) {
                // A pixel of exactly 0 (transparent black) is skipped and never erases what the
                // straight copy placed. Any non-zero value, even a partly transparent one,
                // overwrites the canvas.
                if (arm.getPixel(x, y) == 0) continue;
                // The destination is the offset plus the loop index, so a block pixel at (3,5)
                // lands at (u + 3, v + 5). With 16-pixel blocks on a 64-pixel canvas, each offset
                // must be at most 48 for setPixel to stay in range.
                convertedSkin.setPixel(ArmFace.RIGHT.getTextureU() + x, ArmFace.TOP.getTextureV() + y, arm.getPixel(x, y));
            }
        }
        // The second block is pasted after the first, so where the two target areas overlap, its
        // non-zero pixels win.
        for (int x = 0; x < leg.getWidth(); ++x) {
            for (int y = 0; y < leg.getHeight(); ++y) {
                if (leg.getPixel(x, y) == 0) continue;
                // Same bound as the first paste: Skin16TargetB's RIGHT x and TOP y plus 15 must
                // stay within 63.
                convertedSkin.setPixel(Skin16TargetB.RIGHT.getX() + x, Skin16TargetB.TOP.getY() + y, leg.getPixel(x, y));
            }
        }
        // Always 64x64 and mutable, whatever the source height.
        return convertedSkin;
    }

    /**
     * The same rebuild as convertSkin at double size: a 128x128 canvas and 32x32 crops, taken at
     * Skin32RegionA and Skin32RegionB and pasted at SkinFace and Skin32TargetB. Pixels are copied
     * without resampling, so a 128x64 source fills rows 0–63 and leaves rows 64–127 transparent
     * until the blocks land.
     */
    public static Bitmap upscaleSkin(Bitmap originalSkin) {
        Bitmap convertedSkin = Bitmap.createBitmap(128, 128, Bitmap.Config.ARGB_8888);
        // The method is public, so it can be called directly. A source wider or taller than 128
        // throws at setPixel here, just as the 64 path does past 64.
        for (int x = 0; x < originalSkin.getWidth(); ++x) {
            for (int y = 0; y < originalSkin.getHeight(); ++y) {
                convertedSkin.setPixel(x, y, originalSkin.getPixel(x, y));
            }
        }
        // The crop reads the original; the source needs at least the origin plus 32 pixels in each
        // direction, e.g. an origin x of 40 needs a width of 72 or more.
        Bitmap arm = Bitmap.createBitmap(originalSkin, Skin32RegionA.RIGHT.getX(), Skin32RegionA.TOP.getY(), 32, 32);
        Bitmap leg = Bitmap.createBitmap(originalSkin, Skin32RegionB.RIGHT.getX(), Skin32RegionB.TOP.getY(), 32, 32);
        for (int x = 0; x < arm.getWidth(); ++x) {
            for (int y = 0; y < arm.getHeight(); ++y) {
                // Zero pixels are skipped as in the 64 path, so transparent parts of the block
                // leave the copied source visible underneath.
                if (arm.getPixel(x, y) == 0) continue;
                // Each offset plus 31 must stay within 127, so target offsets can be at most 96.
                convertedSkin.setPixel(SkinFace.RIGHT.getTextureU() + x, SkinFace.TOP.getTextureV() + y, arm.getPixel(x, y));
            }
        }
        for (int x = 0; x < leg.getWidth(); ++x) {
            for (int y = 0; y < leg.getHeight(); ++y) {
                if (leg.getPixel(x, y) == 0) continue;
                // Written after the first block, so in any overlap these pixels take precedence.
                convertedSkin.setPixel(Skin32TargetB.RIGHT.getX() + x, Skin32TargetB.TOP.getY() + y, leg.getPixel(x, y));
            }
        }
        // Always 128x128, whatever the source height.
        return convertedSkin;
    }
    public static boolean isCape(Bitmap image) {
        // A null image is reported as not matching instead of throwing.
        if (image == null) {
            return false;
        }
        // && binds tighter than ||, so this reads (width 128 and height 64) or height below 50.
        // For example, 64x32 gives true (32 < 50), 128x64 gives true, 64x64 gives false and
        // 128x128 gives false.
        return image.getWidth() == 128 && image.getHeight() == 64 || image.getHeight() < 50;
    }

    /**
     * Returns false for null, for a 0 pixel at (54,22), or when all 64 sampled positions share the
     * colour at (54,20); every other image gives true. Images 128 or more wide are handed to
     * isSlimModel instead.
     */
    public static boolean isSlimModelLegacy(Bitmap image) {
        if (image == null) {
            return false;
        }
        // Width alone picks the delegate; height is not checked, and isSlimModel's probes reach
        // row 126 once its earlier checks pass.
        if (image.getWidth() >= 128) {
            return isSlimModel(image);
        }
        // A value of 0 is fully transparent black, and it returns false before any comparison
        // runs.
        if (image.getPixel(54, 22) == 0) {
            return false;
        }
        // Everything below compares one sampled pixel with the reference at (54,20). The first
        // mismatch leaves the nest and reaches the final return true, so only a fully uniform
        // sample gives false. Because (54,22) has passed the zero test and is one of the samples,
        // that uniform colour is itself non-zero.
        if (image.getPixel(54, 20) == image.getPixel(54, 20)) {
            // First group: columns 54 and 55 across rows 20–31, read row by row, 24 positions
            // counting the reference.
            if (image.getPixel(54, 20) == image.getPixel(55, 20)) {
                if (image.getPixel(54, 20) == image.getPixel(54, 21)) {
                    if (image.getPixel(54, 20) == image.getPixel(55, 21)) {
                        // (54,22) reappears here as an ordinary sample; having passed the zero
                        // test, it must still equal the reference colour.
                        if (image.getPixel(54, 20) == image.getPixel(54, 22)) {
                            if (image.getPixel(54, 20) == image.getPixel(55, 22)) {
                                if (image.getPixel(54, 20) == image.getPixel(54, 23)) {
                                    if (image.getPixel(54, 20) == image.getPixel(55, 23)) {
                                        if (image.getPixel(54, 20) == image.getPixel(54, 24)) {
                                            if (image.getPixel(54, 20) == image.getPixel(55, 24)) {
                                                if (image.getPixel(54, 20) == image.getPixel(54, 25)) {
                                                    if (image.getPixel(54, 20) == image.getPixel(55, 25)) {
                                                        // Each level rereads the reference and makes two
                                                        // getPixel calls. If (55,20) differs, only about
                                                        // five pixel reads happen before the method returns
                                                        // true.
                                                        if (image.getPixel(54, 20) == image.getPixel(54, 26)) {
                                                            if (image.getPixel(54, 20) == image.getPixel(55, 26)) {
                                                                if (image.getPixel(54, 20) == image.getPixel(54, 27)) {
                                                                    if (image.getPixel(54, 20) == image.getPixel(55, 27)) {
                                                                        if (image.getPixel(54, 20) == image.getPixel(54, 28)) {
                                                                            if (image.getPixel(54, 20) == image.getPixel(55, 28)) {
                                                                                if (image.getPixel(54, 20) == image.getPixel(54, 29)) {
                                                                                    if (image.getPixel(54, 20) == image.getPixel(55, 29)) {
                                                                                        if (image.getPixel(54, 20) == image.getPixel(54, 30)) {
                                                                                            if (image.getPixel(54, 20) == image.getPixel(55, 30)) {
                                                                                                if (image.getPixel(54, 20) == image.getPixel(54, 31)) {
                                                                                                    if (image.getPixel(54, 20) == image.getPixel(55, 31)) {
                                                                                                        // Second group: columns 50–51, rows 16–19, eight
                                                                                                        // positions. Reaching it means all 24 positions of
                                                                                                        // the first group matched.
                                                                                                        if (image.getPixel(54, 20) == image.getPixel(50, 16)) {
                                                                                                            if (image.getPixel(54, 20) == image.getPixel(51, 16)) {
                                                                                                                if (image.getPixel(54, 20) == image.getPixel(50, 17)) {
                                                                                                                    if (image.getPixel(54, 20) == image.getPixel(51, 17)) {
                                                                                                                        if (image.getPixel(54, 20) == image.getPixel(50, 18)) {
                                                                                                                            if (image.getPixel(54, 20) == image.getPixel(51, 18)) {
                                                                                                                                if (image.getPixel(54, 20) == image.getPixel(50, 19)) {
                                                                                                                                    if (image.getPixel(54, 20) == image.getPixel(51, 19)) {
                                                                                                                                        // Third group: columns 42–43, rows 48–51, eight
                                                                                                                                        // positions. getPixel throws
                                                                                                                                        // IllegalArgumentException for a row outside the
                                                                                                                                        // bitmap, so these rows need a height of at least
                                                                                                                                        // 52, and the last group needs 64.
                                                                                                                                        if (image.getPixel(54, 20) == image.getPixel(42, 48)) {
                                                                                                                                            if (image.getPixel(54, 20) == image.getPixel(43, 48)) {
                                                                                                                                                if (image.getPixel(54, 20) == image.getPixel(42, 49)) {
                                                                                                                                                    if (image.getPixel(54, 20) == image.getPixel(43, 49)) {
                                                                                                                                                        if (image.getPixel(54, 20) == image.getPixel(42, 50)) {
                                                                                                                                                            if (image.getPixel(54, 20) == image.getPixel(43, 50)) {
                                                                                                                                                                if (image.getPixel(54, 20) == image.getPixel(42, 51)) {
                                                                                                                                                                    if (image.getPixel(54, 20) == image.getPixel(43, 51)) {
                                                                                                                                                                        // Fourth group: columns 46–47, rows 52–63, 24
                                                                                                                                                                        // positions, bringing the total to 24 + 8 + 8 + 24 =
                                                                                                                                                                        // 64.
                                                                                                                                                                        if (image.getPixel(54, 20) == image.getPixel(46, 52)) {
                                                                                                                                                                            if (image.getPixel(54, 20) == image.getPixel(47, 52)) {
                                                                                                                                                                                if (image.getPixel(54, 20) == image.getPixel(46, 53)) {
                                                                                                                                                                                    if (image.getPixel(54, 20) == image.getPixel(47, 53)) {
                                                                                                                                                                                        if (image.getPixel(54, 20) == image.getPixel(46, 54)) {
                                                                                                                                                                                            if (image.getPixel(54, 20) == image.getPixel(47, 54)) {
                                                                                                                                                                                                if (image.getPixel(54, 20) == image.getPixel(46, 55)) {
                                                                                                                                                                                                    if (image.getPixel(54, 20) == image.getPixel(47, 55)) {
                                                                                                                                                                                                        if (image.getPixel(54, 20) == image.getPixel(46, 56)) {
                                                                                                                                                                                                            if (image.getPixel(54, 20) == image.getPixel(47, 56)) {
                                                                                                                                                                                                                if (image.getPixel(54, 20) == image.getPixel(46, 57)) {
                                                                                                                                                                                                                    if (image.getPixel(54, 20) == image.getPixel(47, 57)) {
                                                                                                                                                                                                                        if (image.getPixel(54, 20) == image.getPixel(46, 58)) {
                                                                                                                                                                                                                            // Example: an image uniform at every sampled
                                                                                                                                                                                                                            // position except (47,58) passes every check down to
                                                                                                                                                                                                                            // here, fails at this one and returns true.
                                                                                                                                                                                                                            if (image.getPixel(54, 20) == image.getPixel(47, 58)) {
                                                                                                                                                                                                                                if (image.getPixel(54, 20) == image.getPixel(46, 59)) {
                                                                                                                                                                                                                                    if (image.getPixel(54, 20) == image.getPixel(47, 59)) {
                                                                                                                                                                                                                                        if (image.getPixel(54, 20) == image.getPixel(46, 60)) {
                                                                                                                                                                                                                                            if (image.getPixel(54, 20) == image.getPixel(47, 60)) {
                                                                                                                                                                                                                                                if (image.getPixel(54, 20) == image.getPixel(46, 61)) {
                                                                                                                                                                                                                                                    if (image.getPixel(54, 20) == image.getPixel(47, 61)) {
                                                                                                                                                                                                                                                        if (image.getPixel(54, 20) == image.getPixel(46, 62)) {
                                                                                                                                                                                                                                                            if (image.getPixel(54, 20) == image.getPixel(47, 62)) {
                                                                                                                                                                                                                                                                // Only when (46,63) also matches does the nest reach
                                                                                                                                                                                                                                                                // its last sample.
                                                                                                                                                                                                                                                                if (image.getPixel(54, 20) == image.getPixel(46, 63)) {
                                                                                                                                                                                                                                                                    // The last sample is folded into the return: a
                                                                                                                                                                                                                                                                    // difference at (47,63) gives true, and a match
                                                                                                                                                                                                                                                                    // completes the uniform case and gives false.
                                                                                                                                                                                                                                                                    return image.getPixel(54, 20) != image.getPixel(47, 63);
                                                                                                                                                                                                                                                                }
                                                                                                                                                                                                                                                            }
                                                                                                                                                                                                                                                        }
                                                                                                                                                                                                                                                    }
                                                                                                                                                                                                                                                }
                                                                                                                                                                                                                                            }
                                                                                                                                                                                                                                        }
                                                                                                                                                                                                                                    }
                                                                                                                                                                                                                                }
                                                                                                                                                                                                                            }
                                                                                                                                                                                                                        }
                                                                                                                                                                                                                    }
                                                                                                                                                                                                                }
                                                                                                                                                                                                            }
                                                                                                                                                                                                        }
                                                                                                                                                                                                    }
                                                                                                                                                                                                }
                                                                                                                                                                                            }
                                                                                                                                                                                        }
                                                                                                                                                                                    }
                                                                                                                                                                                }
                                                                                                                                                                            }
                                                                                                                                                                        }
                                                                                                                                                                    }
                                                                                                                                                                }
                                                                                                                                                            }
                                                                                                                                                        }
                                                                                                                                                    }
                                                                                                                                                }
                                                                                                                                            }
                                                                                                                                        }
                                                                                                                                    }
                                                                                                                                }
                                                                                                                            }
                                                                                                                        }
                                                                                                                    }
                                                                                                                }
                                                                                                            }
                                                                                                        }
                                                                                                    }
                                                                                                }
                                                                                            }
                                                                                        }
                                                                                    }
                                                                                }
                                                                            }
                                                                        }
                                                                    }
                                                                }
                                                            }
                                                        }
                                                    }
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        // Reached after any mismatch above.
        return true;
    }

    /**
     * Makes the same decision as the legacy check, with every probe position doubled: (54,20)
     * becomes (108,40), (55,31) becomes (110,62) and (46,63) becomes (92,126). Only even
     * coordinates are read, so each probe is the top-left pixel of a 2x2 block and the other three
     * pixels are never inspected. There is no size check: all probes are in range only for images
     * at least 111 wide and 127 tall.
     */
    public static boolean isSlimModel(Bitmap skinImage) {
        // Null gives false. isSlimModelLegacy also forwards here for any image 128 or more wide.
        if (skinImage == null) {
            return false;
        }
        // (108,44) is the doubled (54,22); a 0 value there returns false before any comparison.
        if (skinImage.getPixel(108, 44) == 0) {
            return false;
        }
        // The reference colour is read at (108,40). The first probe that differs drops through to
        // return true, and false comes only when all 64 probes match.
        if (skinImage.getPixel(108, 40) == skinImage.getPixel(108, 40)) {
            // First group: columns 108 and 110, rows 40 to 62 in steps of 2, 24 probes counting
            // the reference.
            if (skinImage.getPixel(108, 40) == skinImage.getPixel(110, 40)) {
                if (skinImage.getPixel(108, 40) == skinImage.getPixel(108, 42)) {
                    if (skinImage.getPixel(108, 40) == skinImage.getPixel(110, 42)) {
                        // (108,44) is probed again here, so a uniform result implies a non-zero
                        // shared colour.
                        if (skinImage.getPixel(108, 40) == skinImage.getPixel(108, 44)) {
                            if (skinImage.getPixel(108, 40) == skinImage.getPixel(110, 44)) {
                                if (skinImage.getPixel(108, 40) == skinImage.getPixel(108, 46)) {
                                    if (skinImage.getPixel(108, 40) == skinImage.getPixel(110, 46)) {
                                        if (skinImage.getPixel(108, 40) == skinImage.getPixel(108, 48)) {
                                            if (skinImage.getPixel(108, 40) == skinImage.getPixel(110, 48)) {
                                                if (skinImage.getPixel(108, 40) == skinImage.getPixel(108, 50)) {
                                                    if (skinImage.getPixel(108, 40) == skinImage.getPixel(110, 50)) {
                                                        if (skinImage.getPixel(108, 40) == skinImage.getPixel(108, 52)) {
                                                            if (skinImage.getPixel(108, 40) == skinImage.getPixel(110, 52)) {
                                                                if (skinImage.getPixel(108, 40) == skinImage.getPixel(108, 54)) {
                                                                    if (skinImage.getPixel(108, 40) == skinImage.getPixel(110, 54)) {
                                                                        if (skinImage.getPixel(108, 40) == skinImage.getPixel(108, 56)) {
                                                                            if (skinImage.getPixel(108, 40) == skinImage.getPixel(110, 56)) {
                                                                                if (skinImage.getPixel(108, 40) == skinImage.getPixel(108, 58)) {
                                                                                    if (skinImage.getPixel(108, 40) == skinImage.getPixel(110, 58)) {
                                                                                        if (skinImage.getPixel(108, 40) == skinImage.getPixel(108, 60)) {
                                                                                            if (skinImage.getPixel(108, 40) == skinImage.getPixel(110, 60)) {
                                                                                                if (skinImage.getPixel(108, 40) == skinImage.getPixel(108, 62)) {
                                                                                                    if (skinImage.getPixel(108, 40) == skinImage.getPixel(110, 62)) {
                                                                                                        // Second group: columns 100 and 102, rows 32 to 38
                                                                                                        // in steps of 2, eight probes, the doubled legacy
                                                                                                        // columns 50–51 at rows 16–19.
                                                                                                        if (skinImage.getPixel(108, 40) == skinImage.getPixel(100, 32)) {
                                                                                                            if (skinImage.getPixel(108, 40) == skinImage.getPixel(102, 32)) {
                                                                                                                if (skinImage.getPixel(108, 40) == skinImage.getPixel(100, 34)) {
                                                                                                                    if (skinImage.getPixel(108, 40) == skinImage.getPixel(102, 34)) {
                                                                                                                        if (skinImage.getPixel(108, 40) == skinImage.getPixel(100, 36)) {
                                                                                                                            if (skinImage.getPixel(108, 40) == skinImage.getPixel(102, 36)) {
                                                                                                                                if (skinImage.getPixel(108, 40) == skinImage.getPixel(100, 38)) {
                                                                                                                                    if (skinImage.getPixel(108, 40) == skinImage.getPixel(102, 38)) {
                                                                                                                                        // Third group: columns 84 and 86, rows 96 to 102,
                                                                                                                                        // eight probes; these rows need a height of at least
                                                                                                                                        // 103.
                                                                                                                                        if (skinImage.getPixel(108, 40) == skinImage.getPixel(84, 96)) {
                                                                                                                                            if (skinImage.getPixel(108, 40) == skinImage.getPixel(86, 96)) {
                                                                                                                                                if (skinImage.getPixel(108, 40) == skinImage.getPixel(84, 98)) {
                                                                                                                                                    if (skinImage.getPixel(108, 40) == skinImage.getPixel(86, 98)) {
                                                                                                                                                        if (skinImage.getPixel(108, 40) == skinImage.getPixel(84, 100)) {
                                                                                                                                                            if (skinImage.getPixel(108, 40) == skinImage.getPixel(86, 100)) {
                                                                                                                                                                if (skinImage.getPixel(108, 40) == skinImage.getPixel(84, 102)) {
                                                                                                                                                                    if (skinImage.getPixel(108, 40) == skinImage.getPixel(86, 102)) {
                                                                                                                                                                        // Fourth group: columns 92 and 94, rows 104 to 126
                                                                                                                                                                        // in steps of 2, 24 probes; row 126 needs a height
                                                                                                                                                                        // of 127 or more.
                                                                                                                                                                        if (skinImage.getPixel(108, 40) == skinImage.getPixel(92, 104)) {
                                                                                                                                                                            if (skinImage.getPixel(108, 40) == skinImage.getPixel(94, 104)) {
                                                                                                                                                                                if (skinImage.getPixel(108, 40) == skinImage.getPixel(92, 106)) {
                                                                                                                                                                                    if (skinImage.getPixel(108, 40) == skinImage.getPixel(94, 106)) {
                                                                                                                                                                                        if (skinImage.getPixel(108, 40) == skinImage.getPixel(92, 108)) {
                                                                                                                                                                                            if (skinImage.getPixel(108, 40) == skinImage.getPixel(94, 108)) {
                                                                                                                                                                                                if (skinImage.getPixel(108, 40) == skinImage.getPixel(92, 110)) {
                                                                                                                                                                                                    if (skinImage.getPixel(108, 40) == skinImage.getPixel(94, 110)) {
                                                                                                                                                                                                        if (skinImage.getPixel(108, 40) == skinImage.getPixel(92, 112)) {
                                                                                                                                                                                                            if (skinImage.getPixel(108, 40) == skinImage.getPixel(94, 112)) {
                                                                                                                                                                                                                if (skinImage.getPixel(108, 40) == skinImage.getPixel(92, 114)) {
                                                                                                                                                                                                                    if (skinImage.getPixel(108, 40) == skinImage.getPixel(94, 114)) {
                                                                                                                                                                                                                        if (skinImage.getPixel(108, 40) == skinImage.getPixel(92, 116)) {
                                                                                                                                                                                                                            if (skinImage.getPixel(108, 40) == skinImage.getPixel(94, 116)) {
                                                                                                                                                                                                                                if (skinImage.getPixel(108, 40) == skinImage.getPixel(92, 118)) {
                                                                                                                                                                                                                                    if (skinImage.getPixel(108, 40) == skinImage.getPixel(94, 118)) {
                                                                                                                                                                                                                                        if (skinImage.getPixel(108, 40) == skinImage.getPixel(92, 120)) {
                                                                                                                                                                                                                                            if (skinImage.getPixel(108, 40) == skinImage.getPixel(94, 120)) {
                                                                                                                                                                                                                                                if (skinImage.getPixel(108, 40) == skinImage.getPixel(92, 122)) {
                                                                                                                                                                                                                                                    if (skinImage.getPixel(108, 40) == skinImage.getPixel(94, 122)) {
                                                                                                                                                                                                                                                        if (skinImage.getPixel(108, 40) == skinImage.getPixel(92, 124)) {
                                                                                                                                                                                                                                                            if (skinImage.getPixel(108, 40) == skinImage.getPixel(94, 124)) {
                                                                                                                                                                                                                                                                // Example: a 128x128 image uniform at every probe
                                                                                                                                                                                                                                                                // except (94,126) passes each level, reaches here
                                                                                                                                                                                                                                                                // and gets true from the line below.
                                                                                                                                                                                                                                                                if (skinImage.getPixel(108, 40) == skinImage.getPixel(92, 126)) {
                                                                                                                                                                                                                                                                    // A difference at the last probe gives true; a match
                                                                                                                                                                                                                                                                    // makes all 64 probes equal and gives false.
                                                                                                                                                                                                                                                                    return skinImage.getPixel(108, 40) != skinImage.getPixel(94, 126);
                                                                                                                                                                                                                                                                }
                                                                                                                                                                                                                                                            }
                                                                                                                                                                                                                                                        }
                                                                                                                                                                                                                                                    }
                                                                                                                                                                                                                                                }
                                                                                                                                                                                                                                            }
                                                                                                                                                                                                                                        }
                                                                                                                                                                                                                                    }
                                                                                                                                                                                                                                }
                                                                                                                                                                                                                            }
                                                                                                                                                                                                                        }
                                                                                                                                                                                                                    }
                                                                                                                                                                                                                }
                                                                                                                                                                                                            }
                                                                                                                                                                                                        }
                                                                                                                                                                                                    }
                                                                                                                                                                                                }
                                                                                                                                                                                            }
                                                                                                                                                                                        }
                                                                                                                                                                                    }
                                                                                                                                                                                }
                                                                                                                                                                            }
                                                                                                                                                                        }
                                                                                                                                                                    }
                                                                                                                                                                }
                                                                                                                                                            }
                                                                                                                                                        }
                                                                                                                                                    }
                                                                                                                                                }
                                                                                                                                            }
                                                                                                                                        }
                                                                                                                                    }
                                                                                                                                }
                                                                                                                            }
                                                                                                                        }
                                                                                                                    }
                                                                                                                }
                                                                                                            }
                                                                                                        }
                                                                                                    }
                                                                                                }
                                                                                            }
                                                                                        }
                                                                                    }
                                                                                }
                                                                            }
                                                                        }
                                                                    }
                                                                }
                                                            }
                                                        }
                                                    }
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        // Any earlier mismatch ends here with true.
        return true;
    }
}
