/*
 * Writes a skin pack to disk. buildPack creates the folder Download/name under the app's external
 * files directory, saves each bitmap as a PNG, and writes skins.json and manifest.json naming
 * them. It then has McpackZipper zip the folder. The folder is remembered in a static field so
 * that clear() can delete it and its files later; prepare() only makes sure the Download directory
 * exists.
 */
package com.mirevik.mods.forminecraftpe.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Environment;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.UUID;

/**
 * Builds a skin pack for the game: a folder in the app's external files Download folder holding
 * the skin PNGs, manifest.json and skins.json naming them, zipped by McpackZipper into a .mcpack
 * beside the folder.
 */
public class MakeSkinPack {
    // The pack folder of the last build; clear() removes it.
    private static File lastPackFolder;

    public static void clear() {
        if (lastPackFolder != null && lastPackFolder.isDirectory()) {
            // The direct files are deleted first because File.delete removes a directory only when
            // it is empty; the field is reset even if a delete fails.
            for (File file : lastPackFolder.listFiles()) {
                file.delete();
            }
            lastPackFolder.delete();
        }
        lastPackFolder = null;
    }

    public static void prepare(Context context) {
        new File(context.getExternalFilesDir(null), Environment.DIRECTORY_DOWNLOADS).mkdirs();
    }

    /**
     * Writes the pack folder Download/name and zips it to Download/name.mcpack. Returns the
     * folder's path, so the pack is that path plus ".mcpack".
     */
    public static String buildPack(String description, String name, Context context, ArrayList<Bitmap> skins) throws IOException, JSONException {
        File folder = new File(new File(context.getExternalFilesDir(null), Environment.DIRECTORY_DOWNLOADS), name);
        folder.mkdirs();
        // The folder is recorded before any file is written, so clear() can also remove a partly
        // written pack after an exception.
        lastPackFolder = folder;

        JSONArray skinList = new JSONArray();
        for (int i = 0; i < skins.size(); i++) {
            // The first skin takes the bare name and later ones a numbered suffix: with the name
            // "Steve" and three bitmaps the files are Steve.png, Steve_1.png and Steve_2.png, and
            // the localization names follow the same pattern.
            String texture = i == 0 ? name + ".png" : name + "_" + i + ".png";
            // Try-with-resources closes each PNG stream even when writing fails, and the
            // IOException then ends the build.
            try (OutputStream out = new FileOutputStream(new File(folder, texture))) {
                skins.get(i).compress(Bitmap.CompressFormat.PNG, 100, out);
            }
            skinList.put(new JSONObject()
                    .put("localization_name", i == 0 ? name : name + "_" + i)
                    .put("geometry", "geometry.humanoid.custom")
                    .put("texture", texture)
                    .put("type", "free"));
        }
        JSONObject skinsJson = new JSONObject()
                .put("skins", skinList)
                .put("serialize_name", name)
                .put("localization_name", name);

        JSONArray version = new JSONArray().put(1).put(0).put(0);
        // Both UUIDs are name-based (type 3), built from the pack name plus a fixed suffix.
        // Rebuilding a pack of the same name therefore gives the same header and module ids, while
        // the two ids still differ from each other.
        JSONObject manifest = new JSONObject()
                .put("format_version", 1)
                .put("header", new JSONObject()
                        .put("name", name)
                        .put("description", description)
                        .put("uuid", UUID.nameUUIDFromBytes((name + ".header").getBytes(StandardCharsets.UTF_8)).toString())
                        .put("version", version))
                .put("modules", new JSONArray().put(new JSONObject()
                        .put("type", "skin_pack")
                        .put("uuid", UUID.nameUUIDFromBytes((name + ".skin_pack").getBytes(StandardCharsets.UTF_8)).toString())
                        .put("version", version)));

        writeText(new File(folder, "manifest.json"), manifest.toString(2));
        writeText(new File(folder, "skins.json"), skinsJson.toString(2));

        // A null from zipFolder is treated as a failed zip; the folder stays on disk and remains
        // what clear() will remove.
        if (McpackZipper.zipFolder(folder) == null) {
            throw new IOException("Could not write " + folder.getPath() + ".mcpack");
        }
        return folder.getPath();
    }

    private static void writeText(File file, String text) throws IOException {
        try (OutputStream out = new FileOutputStream(file)) {
            out.write(text.getBytes(StandardCharsets.UTF_8));
        }
    }
}
