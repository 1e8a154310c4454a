/*
 * Tests Skin_Dowload_Activity against the stub server, with the legacy storage permissions granted
 * before each test. openFreeSkin fetches the free Skins list through ModsApi (skins) and opens the
 * page at the named skin's position. serverSkin reads the current likes and download count back
 * from the server by searching the free list and then the premium list. assertSkinPack unzips the
 * built .mcpack and compares its PNG with the server's, pixel by pixel. One test serves the files
 * through a local HttpServer that holds the PNG back; the @After method stops that server and
 * restores the published configuration.
 */
package com.mirevik.mods.forminecraftpe;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.mirevik.mods.forminecraftpe.ui.Models.Addons;
import com.mirevik.mods.forminecraftpe.ui.activity.Skin_Dowload_Activity;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

import app.network.ApiFactory;
import app.network.ModsApi;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

/** Job 7: the skin page, its save button building a .mcpack that opens in the game, its like. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class SkinPackTest {

    /**
     * Set only by the held-PNG test; JUnit makes a new instance for each test, so it is null in
     * every other test.
     */
    private HttpServer slowServer;

    @BeforeClass
    public static void server() {
        AppHost.startServer();
    }

    @Before
    public void providers() {
        // Runs before each test.
        AppHost.startProviders();
        // the user has allowed storage on an earlier visit
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);
    }

    @After
    public void republish() {
        // Cleans up only after the test that started the slow server, stopping it and restoring
        // all_image_url.
        if (slowServer != null) {
            slowServer.stop(0);
            AppHost.publish();
        }
    }

    @Test
    public void savingASkinBuildsThePackAndOpensItInTheGame() throws Exception {
        Skin_Dowload_Activity page = openFreeSkin("Knight Steve");
        // the skin's image (not the error icon), its counts, the related skins
        ImageView skin = page.findViewById(R.id.img_mainskin);
        assertTrue(AppHost.await(() -> skin.getDrawable() instanceof BitmapDrawable, 15000));
        assertEquals(View.VISIBLE, page.findViewById(R.id.button_download).getVisibility());
        String likes = serverSkin("Knight Steve").getLikes();
        assertTrue(AppHost.await(() -> likes.equals(((TextView) page.findViewById(R.id.tv_likes)).getText().toString()), 10000));
        RecyclerView related = page.findViewById(R.id.recycler_recomdedapp);
        assertTrue(AppHost.await(() -> related.getAdapter() != null, 10000));
        // On this page the related list holds as many skins as the free grid.
        assertEquals(skins(0).size(), related.getAdapter().getItemCount());

        page.findViewById(R.id.button_download).performClick();
        // The open button appears once the pack has been written.
        assertTrue(AppHost.await(() -> page.findViewById(R.id.RUN_download).getVisibility() == View.VISIBLE, 10000));
        // The pack is named after the skin with spaces turned into underscores: "Knight Steve"
        // becomes Knight_Steve.mcpack in the app's external Download folder.
        File pack = new File(page.getExternalFilesDir(null), "Download/Knight_Steve.mcpack");
        assertSkinPack(pack, "Knight_Steve");
        // the download is counted: the screen shows the server's count
        assertTrue(AppHost.await(() -> serverSkin("Knight Steve").getDownloadCount()
                .equals(((TextView) page.findViewById(R.id.txt_down)).getText().toString()), 10000));

        page.findViewById(R.id.RUN_download).performClick();
        // The open button starts a chooser wrapping an ACTION_VIEW Intent for a content: Uri of
        // the app's .provider authority, with a read grant.
        Intent chooser = AppHost.nextStarted();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent open = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_VIEW, open.getAction());
        Uri uri = open.getData();
        assertEquals("content", uri.getScheme());
        assertEquals(page.getPackageName() + ".provider", uri.getAuthority());
        assertTrue((open.getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION) != 0);
        // the provider hands out the pack (left open: closing its stream fails in Robolectric on Java 17)
        assertArrayEquals(Files.readAllBytes(pack.toPath()), readAll(page.getContentResolver().openInputStream(uri)));
    }

    @Test
    public void saveTappedWhileTheSkinPngIsStillLoadingWaitsForIt() throws Exception {
        // the files come through a server that holds the skin PNG back until the test lets it go
        CountDownLatch pngAsked = new CountDownLatch(1);
        // pngAsked counts down when the page requests the PNG; pngLetGo releases that request.
        CountDownLatch pngLetGo = new CountDownLatch(1);
        InetAddress loopback = InetAddress.getLoopbackAddress();
        // Port 0 lets the system pick a free port on the loopback address.
        slowServer = HttpServer.create(new InetSocketAddress(loopback, 0), 0);
        // A cached pool serves the other files while one thread waits on the held PNG.
        slowServer.setExecutor(Executors.newCachedThreadPool());
        slowServer.createContext("/", exchange -> {
            String path = exchange.getRequestURI().getPath();
            if (path.endsWith("/Robot/Robot.png")) {
                pngAsked.countDown();
                try {
                    // Waits at most 20 seconds, then serves the PNG anyway, so a failing test
                    // cannot hang.
                    pngLetGo.await(20, TimeUnit.SECONDS);
                } catch (InterruptedException e) {
                    Thread.currentThread().interrupt();
                }
            }
            // Every request is forwarded to the stub server under the same path, with the leading
            // slash dropped to fit its base URL.
            byte[] body = readAll(new URL(System.getProperty("stubs.server") + path.substring(1)).openStream());
            exchange.sendResponseHeaders(200, body.length);
            exchange.getResponseBody().write(body);
            exchange.close();
        });
        slowServer.start();
        // Points all_image_url at the slow server's /files/, so the page's image downloads pass
        // through it.
        AppHost.publish("all_image_url", new URL("http", loopback.getHostAddress(), slowServer.getAddress().getPort(), "/files/").toString());

        Skin_Dowload_Activity page = openFreeSkin("Robot");
        // The tap must come while the PNG request is still held, so the test first waits until the
        // page has asked for it.
        assertTrue(AppHost.await(() -> pngAsked.getCount() == 0, 10000));
        // the PNG arrives two seconds after the tap
        new Thread(() -> {
            try {
                Thread.sleep(2000);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
            pngLetGo.countDown();
        }).start();
        // The tap happens about two seconds before the PNG is released.
        page.findViewById(R.id.button_download).performClick();
        assertTrue(AppHost.await(() -> page.findViewById(R.id.RUN_download).getVisibility() == View.VISIBLE, 10000));
        // Even though save was tapped before the PNG arrived, the pack must hold the full image.
        assertSkinPack(new File(page.getExternalFilesDir(null), "Download/Robot.mcpack"), "Robot");
    }

    @Test
    public void savingASkinNeedsNoStoragePermission() throws Exception {
        // a recent Android grants the legacy storage permissions to no app
        shadowOf(RuntimeEnvironment.getApplication()).denyPermissions(
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);
        // Both permissions are denied here, and the pack must still be written to the app's own
        // external files folder.
        Skin_Dowload_Activity page = openFreeSkin("Princess Alex");
        RecyclerView related = page.findViewById(R.id.recycler_recomdedapp);
        assertTrue(AppHost.await(() -> related.getAdapter() != null, 10000));
        // Waits for the related list and settles before tapping, so the page's loading is done.
        AppHost.settle(500);
        page.findViewById(R.id.button_download).performClick();
        assertTrue(AppHost.await(() -> page.findViewById(R.id.RUN_download).getVisibility() == View.VISIBLE, 10000));
        assertSkinPack(new File(page.getExternalFilesDir(null), "Download/Princess_Alex.mcpack"), "Princess_Alex");
    }

    @Test
    public void aServerAnsweringErrorsLeavesTheSkinPageUsable() {
        List<Addons> skins = new ArrayList<>(skins(0));
        AppHost.publish("apilink", System.getProperty("stubs.server") + "missing/"); // every v1.1 call answers 404
        // opened from the Home slider, whose related list is the slider's mods
        Skin_Dowload_Activity page = (Skin_Dowload_Activity) AppHost.launch(AppHost.detailIntent(Skin_Dowload_Activity.class, skins, 0, "Skins", "All")
                .putExtra("price", (String) null).putExtra("from", "slider"));
        // The like tap must not crash while every API call answers 404, and the related header
        // stays hidden.
        page.findViewById(R.id.btn_floating_like).performClick();
        AppHost.settle(2000);
        assertEquals(View.GONE, page.findViewById(R.id.txt_related).getVisibility());
        // no download address came: the tap says so and builds nothing
        page.findViewById(R.id.button_download).performClick();
        assertEquals("Please try after sometime later.", ShadowToast.getTextOfLatestToast());
        assertEquals(View.GONE, page.findViewById(R.id.RUN_download).getVisibility());
    }

    @Test
    public void likeAndUnlikeFollowTheServer() {
        Skin_Dowload_Activity page = openFreeSkin("Princess Alex");
        TextView likes = page.findViewById(R.id.tv_likes);
        // Reads the server's count, so the screen can be checked against it before and after each
        // tap.
        long before = Long.parseLong(serverSkin("Princess Alex").getLikes());
        assertTrue(AppHost.await(() -> likes.getText().toString().equals(String.valueOf(before)), 10000));
        AppHost.settle(1000);

        // A first tap adds one like on both the screen and the server; the second tap removes it.
        page.findViewById(R.id.btn_floating_like).performClick();
        assertTrue(AppHost.await(() -> likes.getText().toString().equals(String.valueOf(before + 1)), 10000));
        assertEquals(String.valueOf(before + 1), serverSkin("Princess Alex").getLikes());

        page.findViewById(R.id.btn_floating_like).performClick();
        assertTrue(AppHost.await(() -> likes.getText().toString().equals(String.valueOf(before)), 10000));
        assertEquals(String.valueOf(before), serverSkin("Princess Alex").getLikes());
    }

    /** Opens a free skin as SubCategoryAdapter2 does from the Skins free grid (price null). */
    private static Skin_Dowload_Activity openFreeSkin(String name) {
        List<Addons> skins = new ArrayList<>(skins(0));
        // Walks the list until the name matches; a name missing from the free list ends in an
        // IndexOutOfBoundsException.
        int position = 0;
        while (!skins.get(position).getName().equals(name)) position++;
        return (Skin_Dowload_Activity) AppHost.launch(AppHost.detailIntent(Skin_Dowload_Activity.class, skins, position, "Skins", "All")
                .putExtra("price", (String) null));
    }

    /** The Skins grid as SubCategoryFragment asks for it (isPremium 0: free, 1: premium). */
    private static List<Addons> skins(int premium) {
        try {
            return ApiFactory.createService().create(ModsApi.class)
                    .subSkin("Skins", "All", 20, 0, String.valueOf(System.currentTimeMillis()), premium, 3, "").execute().body();
        } catch (IOException e) {
            throw new RuntimeException(e);
        }
    }

    private static Addons serverSkin(String name) {
        // Searches the free list (0) and then the premium list (1); the AssertionError names a
        // skin found in neither.
        for (int premium = 0; premium < 2; premium++) {
            for (Addons skin : skins(premium)) if (skin.getName().equals(name)) return skin;
        }
        throw new AssertionError(name);
    }

    /** The pack holds manifest.json, skins.json naming the PNG, and the PNG with the pixels the server served. */
    private static void assertSkinPack(File pack, String name) throws Exception {
        assertTrue(pack.getPath(), pack.isFile());
        Map<String, byte[]> entries = new HashMap<>();
        try (ZipInputStream zip = new ZipInputStream(Files.newInputStream(pack.toPath()))) {
            // ZipInputStream reports the end of each entry as end of stream, so readAll reads one
            // entry's bytes at a time.
            for (ZipEntry e; (e = zip.getNextEntry()) != null; ) entries.put(e.getName(), readAll(zip));
        }
        // Exactly three entries: manifest.json, skins.json and the PNG.
        assertEquals(3, entries.size());
        JSONObject manifest = new JSONObject(new String(entries.get("manifest.json"), StandardCharsets.UTF_8));
        assertEquals("skin_pack", manifest.getJSONArray("modules").getJSONObject(0).getString("type"));
        JSONObject skins = new JSONObject(new String(entries.get("skins.json"), StandardCharsets.UTF_8));
        assertEquals(name + ".png", skins.getJSONArray("skins").getJSONObject(0).getString("texture"));

        // Underscores are turned back into spaces to find the server's skin: "Princess_Alex"
        // becomes "Princess Alex".
        Addons skin = serverSkin(name.replace('_', ' '));
        // The server keeps the PNG at files/Skins/<subcategory>/<name>/<name>.png, with the
        // underscored name.
        byte[] served = readAll(new URL(System.getProperty("stubs.server") + "files/Skins/" + skin.getSubCategory()
                + "/" + name + "/" + name + ".png").openStream());
        Bitmap expected = BitmapFactory.decodeByteArray(served, 0, served.length);
        Bitmap actual = BitmapFactory.decodeByteArray(entries.get(name + ".png"), 0, entries.get(name + ".png").length);
        // The packed skin must be 64 by 64 pixels.
        assertEquals(64, actual.getWidth());
        assertEquals(64, actual.getHeight());
        // Pixels are compared rather than bytes, so a re-encoded PNG with the same image still
        // passes.
        for (int x = 0; x < 64; x++) {
            for (int y = 0; y < 64; y++) assertEquals(expected.getPixel(x, y), actual.getPixel(x, y));
        }
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        // Copies in 4096-byte chunks until read returns -1; the stream is left open for the
        // caller.
        for (int n; (n = in.read(buffer)) != -1; ) out.write(buffer, 0, n);
        return out.toByteArray();
    }
}
