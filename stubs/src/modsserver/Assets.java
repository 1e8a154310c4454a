// Part of the stand-in for the app's mods server: makes the files it serves (placeholder images of one
// solid shape, 64x64 skins with a solid colour per body part, .mcpack/.mcaddon zips with a manifest).
package modsserver;

import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.UUID;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import javax.imageio.ImageIO;

final class Assets {

    private Assets() {
    }

    /** A light background with one shape (square, circle or diamond) in a colour taken from the key. */
    static byte[] placeholder(String key, int width, int height, String format) {
        int hash = key.hashCode();
        Color color = Color.getHSBColor(((hash >>> 8) & 0xff) / 255f, 0.6f, 0.85f);
        BufferedImage image = format.equals("gif")
                ? new BufferedImage(width, height, BufferedImage.TYPE_BYTE_INDEXED)
                : new BufferedImage(width, height, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = image.createGraphics();
        g.setColor(new Color(0xEEEEEE));
        g.fillRect(0, 0, width, height);
        g.setColor(color);
        int size = Math.min(width, height) * 3 / 5;
        int x = (width - size) / 2;
        int y = (height - size) / 2;
        switch (Math.floorMod(hash, 3)) {
            case 0:
                g.fillRect(x, y, size, size);
                break;
            case 1:
                g.fillOval(x, y, size, size);
                break;
            default:
                g.fillPolygon(new int[]{x + size / 2, x + size, x + size / 2, x},
                        new int[]{y, y + size / 2, y + size, y + size / 2}, 4);
                break;
        }
        g.dispose();
        return encode(image, format);
    }

    /** A 64x64 skin (the 1.8 layout): head, body, arms and legs each in one colour, outer layer empty. */
    static byte[] skin(JsonObject colors) {
        BufferedImage image = new BufferedImage(64, 64, BufferedImage.TYPE_INT_ARGB);
        Graphics2D g = image.createGraphics();
        Color head = color(colors, "head");
        Color body = color(colors, "body");
        Color arms = color(colors, "arms");
        Color legs = color(colors, "legs");
        // Each limb's texture box: top and bottom faces on the first row, the four sides below.
        box(g, head, 0, 0, 8, 8, 8);
        box(g, legs, 0, 16, 4, 12, 4);
        box(g, body, 16, 16, 8, 12, 4);
        box(g, arms, 40, 16, 4, 12, 4);
        box(g, legs, 16, 48, 4, 12, 4);
        box(g, arms, 32, 48, 4, 12, 4);
        // Eyes, so the face can be told from the back of the head.
        g.setColor(Color.WHITE);
        g.fillRect(9, 12, 2, 1);
        g.fillRect(13, 12, 2, 1);
        g.dispose();
        return encode(image, "png");
    }

    /** The front view of a skin, as its display and sub images. */
    static byte[] skinPreview(JsonObject colors) {
        int unit = 6;
        BufferedImage image = new BufferedImage(20 * unit, 36 * unit, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = image.createGraphics();
        g.setColor(new Color(0xEEEEEE));
        g.fillRect(0, 0, image.getWidth(), image.getHeight());
        g.setColor(color(colors, "head"));
        g.fillRect(6 * unit, 2 * unit, 8 * unit, 8 * unit);
        g.setColor(color(colors, "body"));
        g.fillRect(6 * unit, 10 * unit, 8 * unit, 12 * unit);
        g.setColor(color(colors, "arms"));
        g.fillRect(2 * unit, 10 * unit, 4 * unit, 12 * unit);
        g.fillRect(14 * unit, 10 * unit, 4 * unit, 12 * unit);
        g.setColor(color(colors, "legs"));
        g.fillRect(6 * unit, 22 * unit, 4 * unit, 12 * unit);
        g.fillRect(10 * unit, 22 * unit, 4 * unit, 12 * unit);
        g.dispose();
        return encode(image, "png");
    }

    /**
     * A pack file: a .mcaddon holds a behavior and a resource pack, each in its own folder; a .mcpack
     * holds one pack at its root (resources for textures or a name ending in _RP, else behavior).
     */
    static byte[] pack(String fileName, String title, String description, String category) {
        String base = fileName.substring(0, fileName.lastIndexOf('.'));
        try {
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            try (ZipOutputStream zip = new ZipOutputStream(bytes)) {
                if (fileName.endsWith(".mcaddon")) {
                    UUID resources = uuid(base + "_RP");
                    put(zip, base + "_BP/manifest.json", manifest(title, description, base + "_BP", "data", resources));
                    put(zip, base + "_BP/pack_icon.png", placeholder(base + "_BP", 64, 64, "png"));
                    put(zip, base + "_RP/manifest.json", manifest(title, description, base + "_RP", "resources", null));
                    put(zip, base + "_RP/pack_icon.png", placeholder(base + "_RP", 64, 64, "png"));
                } else {
                    String type = category.equals("Textures") || base.endsWith("_RP") ? "resources" : "data";
                    put(zip, "manifest.json", manifest(title, description, base, type, null));
                    put(zip, "pack_icon.png", placeholder(base, 64, 64, "png"));
                }
            }
            return bytes.toByteArray();
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    private static byte[] manifest(String title, String description, String id, String type, UUID dependency) {
        JsonObject header = new JsonObject();
        header.addProperty("name", title);
        header.addProperty("description", description);
        header.addProperty("uuid", uuid(id).toString());
        header.add("version", version(1, 0, 0));
        header.add("min_engine_version", version(1, 16, 0));
        JsonObject module = new JsonObject();
        module.addProperty("type", type);
        module.addProperty("uuid", uuid(id + "/module").toString());
        module.add("version", version(1, 0, 0));
        JsonArray modules = new JsonArray();
        modules.add(module);
        JsonObject manifest = new JsonObject();
        manifest.addProperty("format_version", 2);
        manifest.add("header", header);
        manifest.add("modules", modules);
        if (dependency != null) {
            JsonObject dependsOn = new JsonObject();
            dependsOn.addProperty("uuid", dependency.toString());
            dependsOn.add("version", version(1, 0, 0));
            JsonArray dependencies = new JsonArray();
            dependencies.add(dependsOn);
            manifest.add("dependencies", dependencies);
        }
        return new GsonBuilder().setPrettyPrinting().create().toJson(manifest).getBytes(StandardCharsets.UTF_8);
    }

    private static JsonArray version(int major, int minor, int patch) {
        JsonArray version = new JsonArray();
        version.add(major);
        version.add(minor);
        version.add(patch);
        return version;
    }

    private static UUID uuid(String id) {
        return UUID.nameUUIDFromBytes(id.getBytes(StandardCharsets.UTF_8));
    }

    private static void put(ZipOutputStream zip, String name, byte[] data) throws IOException {
        zip.putNextEntry(new ZipEntry(name));
        zip.write(data);
        zip.closeEntry();
    }

    private static void box(Graphics2D g, Color color, int u, int v, int width, int height, int depth) {
        g.setColor(color);
        g.fillRect(u + depth, v, 2 * width, depth);
        g.fillRect(u, v + depth, 2 * (width + depth), height);
    }

    private static Color color(JsonObject colors, String part) {
        return Color.decode(colors.get(part).getAsString());
    }

    private static byte[] encode(BufferedImage image, String format) {
        try {
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            ImageIO.write(image, format, bytes);
            return bytes.toByteArray();
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }
}
