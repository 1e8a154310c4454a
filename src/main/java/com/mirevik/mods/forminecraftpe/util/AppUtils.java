/*
 * Holds app-wide mutable state as public static fields (counters, flags, offsets, a callback),
 * next to a few stateless helpers. The helpers log an analytics event named after an activity,
 * hand an .mcpack file to another app through the app's FileProvider, shorten large counts with a
 * magnitude suffix, and show a one-button message dialog. Callers read and write the fields
 * directly, and only isReady is volatile.
 */
package com.mirevik.mods.forminecraftpe.util;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.webkit.MimeTypeMap;

import androidx.appcompat.app.AlertDialog;
import androidx.core.content.FileProvider;

import com.google.firebase.analytics.FirebaseAnalytics;

import java.io.File;
import java.text.DecimalFormat;

public class AppUtils {
    public static int mainCounter = 0;
    public static int nextId = 0;
    public static int offsetO = 0;
    public static int offsetP = 0;
    public static int interstitialShowing = 0;
    public static int offsetS = 0;

    /**
     * Evaluated once, when AppUtils is first loaded, so the value RemoteConfigHelper returns at
     * that moment stays fixed for the rest of the process.
     */
    public static final String deviceToken = RemoteConfigHelper.getOneSignal();

    public interface DismissCallback {
        void onAccept();
        void onDismiss();
    }
    public interface DialogCallback {
        void onConfirm();
        void onCancel();
        void onDismiss();
    }

    public interface StringCallback {
        void onResult(String result);
    }

    public static boolean isEnabled = false;
    public static boolean isLoading = false;
    public static String detailSubCategory = "";
    public static int offset = 0;
    public static int selectedTab = 0;
    public static int itemUnlocked = 0;
    public static int successCount = 0;
    public static int errorCount = 0;
    public static int skipCount = 0;

    /**
     * Volatile makes a write from one thread visible to reads on other threads; the plain static
     * fields here carry no such guarantee.
     */
    public static volatile boolean isReady = false;
    /**
     * Starts at -1, a value no zero-based index can take.
     */
    public static int lastIndex = -1;
    public static int gameUserLife = 0;
    public static DismissCallback listener;
    public static int subCategoryPaused = 0;
    public static int resumeCounter = 0;
    public static int lastBoundPosition = 0;

    /**
     * Logs the bundle as an analytics event named after the activity.
     */
    public static void setEventBundle(Activity activity, Bundle bundle) {
        FirebaseAnalytics.getInstance(activity).logEvent(activity.getClass().getSimpleName(), bundle);
    }

    @SuppressLint("WrongConstant")
    public static void shareMcpack(Context context, Uri uri) {

        // The Uri's string form is used directly as a filesystem path, so callers must pass a Uri
        // whose toString() is a bare path such as one parsed from "/sdcard/x.mcpack".
        File packFile = new File(uri.toString());
        //__File Sharing___//
        Intent intent = new Intent(Intent.ACTION_VIEW);
        // The authority must equal the one registered for the app's FileProvider; getUriForFile
        // throws IllegalArgumentException when the file lies outside that provider's configured
        // paths.
        Uri packUri = FileProvider.getUriForFile(context, context.getPackageName() + ".provider", packFile);
        intent.setType(".mcpack");
        // Without this flag the receiving app could not open the provider Uri.
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        intent.putExtra(Intent.EXTRA_STREAM, packUri);
        String url = packUri.toString();
        // The extension is read from the end of the content Uri's path, e.g. "mcpack". When
        // MimeTypeMap knows no type for it, the text/plain fallback below is used.
        String extension = MimeTypeMap.getFileExtensionFromUrl(url);
        MimeTypeMap mime = MimeTypeMap.getSingleton();
        String mimeType = mime.getMimeTypeFromExtension(extension);
        if (mimeType == null) {
            mimeType = "text/plain";
        }
        intent.setDataAndType(packUri, mimeType);
        Intent intentShare = Intent.createChooser(intent, "Run with");
        // A non-Activity context would need FLAG_ACTIVITY_NEW_TASK to start the chooser.
        context.startActivity(intentShare);
    }

    /**
     * Picks the suffix from the decimal exponent: exp = floor(log10(value)) and i = exp / 3. For
     * example, 1234 gives exp 3 and i 1, so 1.234 prints as "1.2k", and 2,500,000 gives "2.5M".
     * DecimalFormat follows the default locale, so the decimal point may print as a comma.
     */
    public static String formatCount(long value) {
        char[] c = new char[]{' ', 'k', 'M', 'B', 'T', 'P', 'E'};
        double d = value;
        int exp = (int) Math.floor(Math.log10(d));
        int i = exp / 3;
        // A value of 0 gives log10 -Infinity, which casts to Integer.MIN_VALUE, and a negative
        // value gives NaN, which casts to 0. Both therefore take the grouped branch, e.g. "0" or
        // "-1,500". A long's exponent is at most 18, so i never exceeds 6 and slot 0 is never
        // used.
        if (exp >= 3 && i < 7) {
            DecimalFormat decimalFormat = new DecimalFormat("#0.0");
            return decimalFormat.format(d / Math.pow(10, i * 3)) + c[i];
        } else {
            DecimalFormat decimalFormat = new DecimalFormat("#,##0");
            return decimalFormat.format(value);
        }

    }
    @SuppressLint("ResourceType")
    public static void showMessageDialog(Context context, String description, String title) {
        // A null context shows nothing. show() can throw, for example when the window is gone; the
        // exception is printed and no dialog appears.
        if (context != null) {

            try {
                AlertDialog.Builder builder = new AlertDialog.Builder(context);
                builder.setMessage(description);
                builder.setTitle(title);
                builder.setCancelable(true);
                builder.setPositiveButton(context.getString(android.R.string.ok), (dialog, which) -> dialog.dismiss());
                builder.create().show();
            } catch (Exception e){
                e.printStackTrace();
            }
        }
    }
}
