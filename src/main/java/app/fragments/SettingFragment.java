/*
 * Builds the settings screen by inflating its layout, binding the rows and attaching click
 * handlers. Each handler logs a Firebase Analytics event and then opens an activity, a browser
 * page, the share sheet or a dialog. Two rows appear only when remote configuration returns 1, and
 * the policy and terms addresses are read from the same remote source on each tap. Both rating
 * dialogs hang a RatingBar listener that swaps the action button's label and handler: ratings of 3
 * or less lead to the feedback screen, higher ones to the store listing. Most events reuse one
 * Bundle created in onCreateView, so every handler relies on that method having run first.
 */
package app.fragments;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.text.Html;
import android.text.method.LinkMovementMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;

import com.google.android.ads.nativetemplates.TemplateView;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.mirevik.mods.forminecraftpe.R;
import com.mirevik.mods.forminecraftpe.ads.NativeAdLoader;
import com.mirevik.mods.forminecraftpe.ui.activity.DownloadedActivity;
import com.mirevik.mods.forminecraftpe.ui.activity.FavoriteActivity;
import com.mirevik.mods.forminecraftpe.ui.activity.FeedBackActivity;
import com.mirevik.mods.forminecraftpe.ui.activity.LicenseActivity;
import com.mirevik.mods.forminecraftpe.util.RemoteConfigHelper;

public class SettingFragment extends Fragment {
    /**
     * Used in onCreateView only after a null check, and onCreateView assigns it no view from the
     * layout.
     */
    LinearLayout extraLayout;
    /**
     * prefs is opened under the app-name string and read for the "Purchased" flag in
     * showExitDialog; adCountPrefs is the separate "adcount" file.
     */
    SharedPreferences prefs, adCountPrefs;
    FirebaseAnalytics mFirebaseAnalytics;
    Toolbar toolbar;
    RelativeLayout adView, adViewContainer;
    LinearLayout   licenceLayout, policyLayout, agreementLayout,
            aboutLayout, shareLayout, rateLayout, disclaimerLayout,
            removeAdLayout, adsLabelLayout,myFileLayout,myFavLayout;
    Button removeAdsButton;
    TextView emptyText;
    ImageView removeAdsCross;
    /**
     * Shared analytics payload for the fragment's life. Each putString overwrites only its own
     * key, so an event also carries any other keys put by earlier taps.
     */
    Bundle bundle;
    /**
     * Editor for adCountPrefs, created once per view creation.
     */
    SharedPreferences.Editor countEditor;

    /**
     * The framework needs a public no-argument constructor to re-create the fragment after a
     * configuration change or process restart.
     */
    public SettingFragment() {
    }

    @SuppressLint({"SdCardPath", "SetTextI18n"})
    @Override
    public View onCreateView(LayoutInflater inflater,
                             ViewGroup container,
                             Bundle savedInstanceState) {
            // attachToRoot is false because the fragment manager adds the returned view to the
            // container itself.
            View rootView = inflater.inflate(R.layout.setting_fragment, container, false);
            mFirebaseAnalytics = FirebaseAnalytics.getInstance(getActivity());
            bundle = new Bundle();
            licenceLayout = rootView.findViewById(R.id.lay_licence);
            policyLayout = rootView.findViewById(R.id.lay_policy);
            agreementLayout = rootView.findViewById(R.id.lay_agreement);
            aboutLayout = rootView.findViewById(R.id.lay_about);
            shareLayout = rootView.findViewById(R.id.lay_share);
            rateLayout = rootView.findViewById(R.id.lay_rate);
            disclaimerLayout = rootView.findViewById(R.id.lay_disclaimer);
            adsLabelLayout = rootView.findViewById(R.id.ads_lbl);
            toolbar = rootView.findViewById(R.id.setting_toolbar);
            // Must be loaded here, before any tap can reach showExitDialog, which reads
            // "Purchased" from it.
            prefs = getActivity().getSharedPreferences(getString(R.string.app_name), Context.MODE_PRIVATE);
            adView = rootView.findViewById(R.id.adView);
            removeAdsCross = rootView.findViewById(R.id.remove_adscross);
            adView = rootView.findViewById(R.id.adView);
            removeAdLayout = rootView.findViewById(R.id.ad_removead);
            emptyText = rootView.findViewById(R.id.txt_empty);
            removeAdsButton = rootView.findViewById(R.id.remove_Ads);
            myFileLayout = rootView.findViewById(R.id.lay_myfile);
            myFavLayout = rootView.findViewById(R.id.lay_myfav);


            bundle.putString("SettingActivity", "settingoncreate");
            mFirebaseAnalytics.logEvent("settingoncreate", bundle);

            // A new editor is taken each time the view is created, tied to this preferences file.
            adCountPrefs = getActivity().getSharedPreferences("adcount", Context.MODE_PRIVATE);
            countEditor = adCountPrefs.edit();
            adViewContainer = rootView.findViewById(R.id.adView);


            licenceLayout.setOnClickListener(new View.OnClickListener() {
                @SuppressLint("WrongConstant")
                @Override
                public void onClick(View view) {
                    bundle.putString("SettingActivity", "Click_Licence");
                    mFirebaseAnalytics.logEvent("Click_Licence", bundle);
                    Intent i = new Intent(getActivity(), LicenseActivity.class);
                    startActivity(i);
                }
            });
            policyLayout.setOnClickListener(new View.OnClickListener() {
                @SuppressLint("WrongConstant")
                @Override
                public void onClick(View view) {
                    bundle.putString("SettingActivity", "Click_Policy");
                    mFirebaseAnalytics.logEvent("Click_Policy", bundle);
                    // The address is fetched from remote config at tap time, so a changed value
                    // applies without rebuilding the view. Pinning the intent to one browser
                    // package makes startActivity throw ActivityNotFoundException when that
                    // browser is absent. The catch only prints the trace, so the tap then does
                    // nothing visible.
                    try {
                        Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(RemoteConfigHelper.getPrivacyPolicy()));
                        browserIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        browserIntent.setPackage("com.android.chrome");
                        startActivity(browserIntent);
                    } catch (ActivityNotFoundException e) {
                        e.printStackTrace();
                    }
                }
            });

            // Only an exact value of 1 shows the row and attaches its listener. Any other value,
            // such as 0 or 2, leaves the layout's own visibility and no click handler.
            if (RemoteConfigHelper.getMyFileHideShow() == 1) {
                myFileLayout.setVisibility(View.VISIBLE);
                myFileLayout.setOnClickListener(new View.OnClickListener() {
                    @SuppressLint("WrongConstant")
                    @Override
                    public void onClick(View view) {
                        bundle.putString("SettingActivity", "Click_MyFile");
                        mFirebaseAnalytics.logEvent("Click_MyFile", bundle);
                        Intent i = new Intent(getActivity(), DownloadedActivity.class);
                        startActivity(i);
                    }
                });
            }
            // Same gate as the file row, with its own remote flag and FavoriteActivity as the
            // target.
            if (RemoteConfigHelper.getMyFavHideShow() == 1) {
                myFavLayout.setVisibility(View.VISIBLE);
                myFavLayout.setOnClickListener(new View.OnClickListener() {
                    @SuppressLint("WrongConstant")
                    @Override
                    public void onClick(View view) {
                        bundle.putString("SettingActivity", "Click_MyFav");
                        mFirebaseAnalytics.logEvent("Click_MyFav", bundle);
                        Intent i = new Intent(getActivity(), FavoriteActivity.class);
                        startActivity(i);
                    }
                });
            }
            agreementLayout.setOnClickListener(new View.OnClickListener() {
                @SuppressLint("WrongConstant")
                @Override
                public void onClick(View view) {
                    bundle.putString("SettingActivity", "Click_Agreement");
                    mFirebaseAnalytics.logEvent("Click_Agreement", bundle);
                    // Same pinned-browser pattern as the policy row, using the terms-of-use
                    // address; a missing browser is likewise swallowed.
                    try {
                        Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(RemoteConfigHelper.getTermsUseLink()));
                        browserIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        browserIntent.setPackage("com.android.chrome");
                        startActivity(browserIntent);
                    } catch (ActivityNotFoundException e) {
                        e.printStackTrace();
                    }
                }
            });
            disclaimerLayout.setOnClickListener(new View.OnClickListener() {
                @SuppressLint("SetTextI18n")
                @Override
                public void onClick(View view) {
                    bundle.putString("SettingActivity", "disclaimerclick");
                    mFirebaseAnalytics.logEvent("disclaimerclick", bundle);
                    // The style, together with MATCH_PARENT on both axes, makes this dialog fill
                    // the screen. The no-title feature must be requested before setContentView.
                    Dialog dialog = new Dialog(getActivity(), R.style.MyDialog);
                    dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                    dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);

                    dialog.setContentView(R.layout.desclaimerdialog);
                    TextView txtDis = dialog.findViewById(R.id.txt_disclaimer);
                    TextView txt_accept = dialog.findViewById(R.id.ok);
                    // The string resource is parsed as HTML, and the movement method below makes
                    // any links in it tappable rather than plain styled text.
                    txtDis.setText(Html.fromHtml(getString(R.string.disclaimer)));

                    txtDis.setMovementMethod(LinkMovementMethod.getInstance());

                    txt_accept.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // The guard keeps a repeated tap from dismissing a dialog that is no
                            // longer shown.
                            if (dialog.isShowing()) {
                                dialog.dismiss();
                            }
                        }
                    });
                    dialog.show();
                }
            });

            aboutLayout.setOnClickListener(new View.OnClickListener() {
                @SuppressLint("WrongConstant")
                @Override
                public void onClick(View view) {
                    // Unlike the other rows, this one writes the key "Button_click" and logs under
                    // the event name "SettingActivity".
                    bundle.putString("Button_click", "aboutclick");
                    mFirebaseAnalytics.logEvent("SettingActivity", bundle);
                    showAboutDialog();
                }
            });
            shareLayout.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View view) {
                    bundle.putString("SettingActivity", "shareclick");
                    mFirebaseAnalytics.logEvent("shareclick", bundle);
                    // Plain-text share intent started directly, without wrapping it in a chooser.
                    Intent shareIntent = new Intent();
                    shareIntent.setAction(Intent.ACTION_SEND);
                    shareIntent.putExtra(Intent.EXTRA_TEXT, "Hey check out my app at: https://play.google.com/store/apps/details?id=com.mirevik.mods.forminecraftpe");
                    shareIntent.setType("text/plain");

                    startActivity(shareIntent);
                }
            });
            rateLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    bundle.putString("SettingActivity", "rateclick");
                    mFirebaseAnalytics.logEvent("rateclick", bundle);
                    // The rate row opens the exit-style dialog with the optional native ad, not
                    // showRateDialog.
                    showExitDialog();
                }
            });
            // extraLayout is the only path to showRateDialog in this class, and it is wired only
            // when non-null.
            if (extraLayout != null) {
                extraLayout.setOnClickListener(this::onRateClicked);
            }
        return rootView;
    }

    /**
     * Cancels the dialog, then logs with a fresh local Bundle and instance under the event name
     * "Home", so the shared bundle is left untouched.
     */
    private void onFeedbackClicked(Dialog dialog, View view) {
        dialog.cancel();
        FirebaseAnalytics firebaseAnalytics = FirebaseAnalytics.getInstance(getActivity()); // Obtain the FirebaseAnalytics instance.
        Bundle bundle = new Bundle();
        bundle.putString("Navigation_rate", "feedbackclick");
        firebaseAnalytics.logEvent("Home", bundle);
        Intent i = new Intent(getActivity(), FeedBackActivity.class);
        startActivity(i);
    }

    /**
     * Same logging as the feedback path. The store address is built from the running package name,
     * so it follows whatever application id the app is installed under.
     */
    private void onRatePlayStoreClicked(Dialog dialog, View view) {
        dialog.cancel();
        FirebaseAnalytics firebaseAnalytics = FirebaseAnalytics.getInstance(getActivity()); // Obtain the FirebaseAnalytics instance.
        Bundle bundle = new Bundle();
        bundle.putString("Navigation_rate", "rateonplaystore");
        firebaseAnalytics.logEvent("Home", bundle);
        Uri uri = Uri.parse("https://play.google.com/store/apps/details?id=" + getActivity().getPackageName());
        startActivity(new Intent(Intent.ACTION_VIEW, uri));
        dialog.cancel();
    }
    /**
     * The rate-us variants write to the shared bundle and log under "SettingActivity", so their
     * events also carry keys from earlier setting taps.
     */
    private void onRateUsFeedbackClicked(Dialog dialog, View view) {
        dialog.cancel();
        bundle.putString("RateUs", "feedback");
        mFirebaseAnalytics.logEvent("SettingActivity", bundle);
        Intent i = new Intent(getActivity(), FeedBackActivity.class);
        startActivity(i);
    }

    /**
     * Store counterpart of onRateUsFeedbackClicked, building the listing address from the runtime
     * package name.
     */
    private void onRateUsPlayStoreClicked(Dialog dialog, View view) {
        dialog.cancel();
        bundle.putString("RateUs", "goplaystore");
        mFirebaseAnalytics.logEvent("SettingActivity", bundle);
        Uri uri = Uri.parse("https://play.google.com/store/apps/details?id=" + getActivity().getPackageName());
        startActivity(new Intent(Intent.ACTION_VIEW, uri));
        dialog.cancel();
    }
    /**
     * Method-reference target for extraLayout; the view argument is ignored.
     */
    private void onRateClicked(View view) {
        showRateDialog();
    }

    /**
     * Serves only as the action button's initial handler. The first rating change replaces it
     * through updateRatingButton, so this toast can appear only before any star is picked, when
     * the rating is exactly 0.
     */
    private void validateRating(RatingBar ratingBar, View view) {
        if (ratingBar.getRating() == 0.0F){
            Toast.makeText(getActivity(), "Please select star", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Chooses the action from the new rating. For example, 3.0 gives "Feedback" and the feedback
     * screen, while 3.5 gives "Submit" and the store. Every change replaces the previous listener.
     * The ratingBar and fromUser arguments are unused, so programmatic changes switch the button
     * too.
     */
    private void updateRatingButton(TextView rateNow, Dialog dialog,
                                    RatingBar ratingBar, float rating, boolean fromUser) {
        View.OnClickListener listener;

        if (rating <= 3  ) {
            rateNow.setText("Feedback");
            listener = v -> onFeedbackClicked(dialog, v);
        } else {
            rateNow.setText("Submit");
            listener = v -> onRatePlayStoreClicked(dialog, v);
        }
        rateNow.setOnClickListener(listener);
    }
        /**
         * Same threshold as updateRatingButton, but routed to the rate-us handlers used by
         * showRateDialog.
         */
        private void updateRateUsButton(TextView rateNow, Dialog dialog,
                                        RatingBar ratingBar, float rating, boolean fromUser) {
            View.OnClickListener listener;

            if (rating <= 3) {
                rateNow.setText("Feedback");
                listener = v -> onRateUsFeedbackClicked(dialog, v);
            } else {
                rateNow.setText("Submit");
                listener = v -> onRateUsPlayStoreClicked(dialog, v);
            }
            rateNow.setOnClickListener(listener);
    }

    /**
     * Plain dialog showing the app name and a fixed version string, closed by its accept button.
     */
    public void showAboutDialog() {
        final Dialog dialog = new Dialog(getActivity());
        dialog.setContentView(R.layout.aboutdialog);
        TextView txtName = dialog.findViewById(R.id.txt_name);
        TextView txtCode = dialog.findViewById(R.id.txt_code);
        TextView accept = dialog.findViewById(R.id.accept);
        txtCode.setText("1.0.34");
        txtName.setText(R.string.app_name);
        accept.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (dialog.isShowing()) {
                    dialog.dismiss();
                }
            }
        });
        dialog.show();
    }
    /**
     * Non-cancelable rating dialog: back and outside taps do nothing, so it ends only through the
     * close icon or a rating action. Width fills the screen and height wraps the content.
     */
    @SuppressLint("SetTextI18n")
    public void showExitDialog() {
        Dialog dialog = new Dialog(getActivity(), R.style.MyDialog);
        dialog.setCancelable(false);
        dialog.setContentView(R.layout.exit_dialog);
        Window window = dialog.getWindow();
        window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);

        TemplateView templateView = dialog.findViewById(R.id.my_template);
        // A native ad loads only when "Purchased" is false (the default) and the remote flag
        // equals 1. Every other combination hides the template view.
        if (!prefs.getBoolean("Purchased", false)) {
            if (RemoteConfigHelper.getExitNativeHideShow() == 1) {
                NativeAdLoader nativeAdLoader = new NativeAdLoader();
                nativeAdLoader.loadNativeAd(getActivity(), templateView);
            }else
                templateView.setVisibility(View.GONE);
        }else{
            templateView.setVisibility(View.GONE);}

        ImageView ivClose = dialog.findViewById(R.id.close);
        TextView txtRateMain = dialog.findViewById(R.id.rate_now);
        TextView txtMaybeLater = dialog.findViewById(R.id.maybe_later);
        // The "maybe later" option is hidden here, leaving the close icon as the only way out
        // without rating.
        txtMaybeLater.setVisibility(View.GONE);
        RatingBar ratingBar = dialog.findViewById(R.id.ratingBar);
        ivClose.setOnClickListener(v -> dialog.cancel());
        // Until a star is chosen, tapping the action button only shows the validation toast.
        txtRateMain.setOnClickListener(v -> validateRating(ratingBar,v));
        ratingBar.setOnRatingBarChangeListener((ratingBar1, rating, fromUser) -> updateRatingButton(txtRateMain,dialog,ratingBar1,rating,fromUser));
        dialog.show();
    }

    /**
     * Cancelable rating dialog that logs a "rateus" event each time it opens. Its cancel text
     * replaces the "maybe later" label.
     */
    public void showRateDialog() {
        final Dialog dialog = new Dialog(getActivity());
        dialog.setCancelable(true);
        dialog.setContentView(R.layout.rate);

        ImageView close = dialog.findViewById(R.id.close);
        // rateNow gets no click listener until the rating first changes, so tapping it before
        // choosing a star does nothing.
        TextView rateNow = dialog.findViewById(R.id.rate_now);
        TextView txt_maybelater = dialog.findViewById(R.id.maybe_later);
        txt_maybelater.setText("Cancel");
        RatingBar ratingBar = dialog.findViewById(R.id.ratingBar);
        bundle.putString("RateUs", "rateus");
        mFirebaseAnalytics.logEvent("SettingActivity", bundle);
        close.setOnClickListener(v -> dialog.cancel());
        txt_maybelater.setOnClickListener(v -> dialog.cancel());
        ratingBar.setOnRatingBarChangeListener((ratingBar1, rating, fromUser) -> updateRateUsButton(rateNow,dialog,ratingBar1,rating,fromUser));
        dialog.show();
    }


}
