/*
 * Packs a folder into a zip named after it with the ".mcpack" extension, placed beside it, walking
 * subfolders recursively. Entry names are relative to the packed folder: a file at
 * /x/pack/textures/a.png inside /x/pack becomes the entry "textures/a.png" in /x/pack.mcpack. On
 * any failure the partial file is deleted and null is returned.
 */
package com.mirevik.mods.forminecraftpe.util;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

public class McpackZipper {

    public static File zipFolder(File folder) {
        File zipFile = new File(folder.getParent(), String.format("%s.mcpack", folder.getName()));
        try (ZipOutputStream out = new ZipOutputStream(new FileOutputStream(zipFile))) {
            addFilesToZip(out, folder, folder.getPath().length());
        } catch (Exception e) {
            e.printStackTrace();
            zipFile.delete();
            return null;
        }
        return zipFile;
    }

    /**
     * Only files become entries, so empty subfolders leave nothing in the archive.
     */
    private static void addFilesToZip(ZipOutputStream out, File folder, int length) throws IOException {
        for (File file : folder.listFiles()) {
            if (file.isDirectory()) {
                addFilesToZip(out, file, length); //recursively add child folder
            } else {
                byte[] buffer = new byte[2048];
                String absolutePath = file.getPath();
                // The extra 1 skips the separator after the root path, so names have no leading
                // slash.
                String filePath = absolutePath.substring(length + 1);
                try (BufferedInputStream in = new BufferedInputStream(new FileInputStream(absolutePath), 2048)) {
                    ZipEntry entry = new ZipEntry(filePath);
                    // Each entry keeps its source file's modification time.
                    entry.setTime(file.lastModified());
                    out.putNextEntry(entry);
                    int count;
                    while ((count = in.read(buffer, 0, 2048)) != -1) {
                        out.write(buffer, 0, count);
                    }
                }
                out.closeEntry();
            }
        }
    }

}
