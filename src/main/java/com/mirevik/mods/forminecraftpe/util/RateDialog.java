/*
 * Constructing this class builds and immediately shows a rating dialog from the rate_download
 * layout, logging Firebase Analytics events along the way. The Dialog this class extends is only
 * initialised; the visible window is a second Dialog created inside the constructor, and every
 * button acts on that one. The rate button first opens the app's Play Store page. Each RatingBar
 * change then replaces that click action, so the most recent rating decides what a tap does.
 */
package com.mirevik.mods.forminecraftpe.util;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;
import android.widget.Toast;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.mirevik.mods.forminecraftpe.R;
import com.mirevik.mods.forminecraftpe.ui.activity.FeedBackActivity;

public class RateDialog extends Dialog {
    FirebaseAnalytics mFirebaseAnalytics ;
    /**
     * One Bundle is shared by every event this dialog logs, and keys are added or overwritten but
     * never removed. After rating 2 and then 5, the "submit" event still carries RateUS=feedback,
     * and its Dowload_Activity value has changed from "onrate" to "submit".
     */
    Bundle bundleanalytics;

    public RateDialog(final Context context) {
        super(context);
        final Dialog dialog = new Dialog(context);
        dialog.setCancelable(true);
        dialog.setContentView(R.layout.rate_download);
        mFirebaseAnalytics = FirebaseAnalytics.getInstance(context);
        bundleanalytics = new Bundle();
        ImageView close = dialog.findViewById(R.id.close);
        final TextView rate = dialog.findViewById(R.id.rate_now);
        final TextView title = dialog.findViewById(R.id.txt_title);
        final ImageView img = dialog.findViewById(R.id.img_emoji);
        final TextView skip = dialog.findViewById(R.id.maybe_later);
        skip.setText("Cancel");
        title.setText("Rate Us!");
        final RatingBar simpleRatingBar = dialog.findViewById(R.id.ratingBar);
        bundleanalytics.putString("Dowload_Activity","onrate");
        // Logged once per construction, before the user touches anything.
        mFirebaseAnalytics.logEvent("onrate",bundleanalytics);
        
        close.setOnClickListener(v -> dialog.cancel());
        
        // The initial action before any rating change; a rating change discards it.
        rate.setOnClickListener(view -> {
            dialog.cancel();
            Intent browse = new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id="+context.getPackageName()));
            context.startActivity(browse);
            dialog.cancel();
            bundleanalytics.putString("RateUS","ratenow");
            mFirebaseAnalytics.logEvent("DownloadActivity",bundleanalytics);

        });
        

        skip.setOnClickListener(view -> {
            dialog.cancel();
            bundleanalytics.putString("RateUS","maybelater");
            mFirebaseAnalytics.logEvent("DownloadActivity",bundleanalytics);

        });
        
        img.setBackgroundResource(R.drawable.smilemood);
        // Called on every rating change, user-driven or not, so each change re-picks the emoji,
        // the label and the click action.
        simpleRatingBar.setOnRatingBarChangeListener((ratingBar, rating, fromUser) -> {

            // The float rating splits into 0, above 0 up to 2, above 2 up to 3, and above 3; for
            // example 2.0 takes the sad branch, 3.0 the middle one and 4.0 the last. At 0 the
            // button only shows a toast and logs on every tap, leaving the dialog open.
            if(rating == 0) {
                img.setBackgroundResource(R.drawable.midmoood);
                rate.setText("Submit");
                rate.setOnClickListener(view -> {
                    bundleanalytics.putString("RateUS","feedback_rating0");
                    mFirebaseAnalytics.logEvent("DownloadActivity",bundleanalytics);

                    Toast.makeText(context,"Please Rate US!",Toast.LENGTH_SHORT).show();});
            } else if(rating <= 2) {
                img.setBackgroundResource(R.drawable.sadmood);
                rate.setText("Feedback");
                // In the two feedback branches the event is logged when the rating changes, not
                // when the button is tapped.
                bundleanalytics.putString("RateUS","feedback");
                mFirebaseAnalytics.logEvent("DownloadActivity",bundleanalytics);

                rate.setOnClickListener(view -> {
                    dialog.cancel();
                    context.startActivity(new Intent(context, FeedBackActivity.class));

                });
            } else if(rating <= 3) {
                img.setBackgroundResource(R.drawable.midmoood);
                rate.setText("Feedback");
                bundleanalytics.putString("RateUS","feedback");
                mFirebaseAnalytics.logEvent("DownloadActivity",bundleanalytics);

                rate.setOnClickListener(view -> {
                    dialog.cancel();
                    context.startActivity(new Intent(context, FeedBackActivity.class));

                });
                
            }else{
                // Ratings above 3 log a "submit" event immediately and make the button open the
                // Play Store page.
                img.setBackgroundResource(R.drawable.smilemood);
                rate.setText("Submit");
                bundleanalytics.putString("Dowload_Activity","submit");
                mFirebaseAnalytics.logEvent("submit",bundleanalytics);


                rate.setOnClickListener(view -> {
                    dialog.cancel();
                    Intent chrome = new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id="+context.getPackageName()));
                    context.startActivity(chrome);
                });
            }});
        dialog.show();
        
    }
}
