/*
 * Shows one category page as two two-column grids of addons, a premium list and a free list, each
 * filled by its own Retrofit request to ModsApi. onCreate reads the arguments set by newInstance.
 * onViewCreated builds the views, the empty adapters and four "more" buttons. onResume uses the
 * static AppUtils counters to decide whether to fetch both lists again or only redraw the row at
 * AppUtils.lastIndex. Each fetch callback replaces its adapter's data and hides the shared
 * progress bar, and every "more" button opens ViewmoreActivity for the same category, either
 * directly or after an interstitial or rewarded ad chosen from RemoteConfigHelper and the stored
 * Purchased flag.
 */
package app.fragments;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.SystemClock;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.mirevik.mods.forminecraftpe.R;
import com.mirevik.mods.forminecraftpe.ads.AdManager;
import com.mirevik.mods.forminecraftpe.ads.RewardedAdHelper;
import com.mirevik.mods.forminecraftpe.ui.Models.Addons;
import com.mirevik.mods.forminecraftpe.ui.activity.ViewmoreActivity;
import com.mirevik.mods.forminecraftpe.util.AppUtils;
import com.mirevik.mods.forminecraftpe.util.RemoteConfigHelper;

import app.network.ApiFactory;
import app.network.ModsApi;
import app.download.adapter.SubCategoryAdapter;
import app.download.adapter.SubCategoryAdapter2;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import java.util.ArrayList;
import java.util.List;

public class SubCategoryFragment extends Fragment {

	/**
	 * Grid adapter for the premium list; onResume sets it to null before a full reload so the
	 * premium response callback builds and attaches a fresh one.
	 */
	public SubCategoryAdapter gridAdapter;
	/**
	 * Grid adapter for the free list, handled the same way as gridAdapter but filled by
	 * loadFreeAddons.
	 */
	public SubCategoryAdapter2 freeAdapter;
	public RecyclerView mapRecycler,freeRecycler;
	ProgressBar progressBar;
	/**
	 * emptyText and progressBar are shared by both lists, so whichever request finishes first
	 * hides the progress bar, and one empty or failed list shows the empty text even when the
	 * other list has items.
	 */
	TextView emptyText,premiumMoreText,premiumMoreBottomText, freeMoreText,freeMoreBottomText;
	/**
	 * Opened in onViewCreated under the app name; only its Purchased flag is read, and a true
	 * value skips every ad path and opens the next screen at once.
	 */
	SharedPreferences prefs;
	/**
	 * Raw response bodies and the copies handed to the adapters; each successful response replaces
	 * the copy with a new list rather than appending to it.
	 */
	private List<Addons> fetchedAddons = new ArrayList<>();
	private List<Addons> addonList = new ArrayList<>();
	private List<Addons> fetchedFreeAddons = new ArrayList<>();
	private List<Addons> freeAddonList = new ArrayList<>();
	/**
	 * One bundle is reused for every click event: putString adds or overwrites keys but none are
	 * removed, so after a premium click and then a free click the second logged event carries both
	 * MorePremium_Click and MoreFree_Click.
	 */
	FirebaseAnalytics analytics;
	Bundle eventBundle;
	/**
	 * Set in onResume to the one-based page position, so position 0 gives "1"; loadPremiumAddons
	 * only replaces a null value with "1", and neither request sends it.
	 */
	public String pageNumber = "0";
	/**
	 * limit and offset come from the string arguments parsed in onCreate; loadCount is reset in
	 * onResume and is otherwise only logged.
	 */
	int position = 0,offset,limit,loadCount;
	int startPage = 1;
	/**
	 * Passed to both adapters with each new data set; nothing in this class writes to it.
	 */
	final int[] itemPositions = new int[100];
	String category,subCategory;
	/**
	 * Static, so all instances share it and it holds the name of whichever page last ran the
	 * reload branch of onResume.
	 */
	static String pageName;
	/**
	 * Shared by all four more buttons, so a click on any of them blocks clicks on every other one
	 * for the next 2000 ms of elapsed realtime.
	 */
	long lastClickTime = 0;
	/**
	 * Adds nothing to the saved state; the page's inputs are read again from its arguments in
	 * onCreate.
	 */
	@Override
	public void onSaveInstanceState(Bundle savedInstanceState) {
		super.onSaveInstanceState(savedInstanceState);
	}

	/**
	 * The reload branch runs only when subCategoryPaused is not 1 and both arguments and context
	 * are present. When AppUtils.lastIndex is -1, both adapters are dropped and both lists are
	 * fetched. Any other value is taken as the index of one changed row, which is redrawn in both
	 * grids and then reset to -1 so the next resume does not redraw it again.
	 */
	@Override
	public void onResume() {
		super.onResume();
		// A mainCounter of 0 reloads or refreshes this page, 2 does nothing, and any other value
		// only refreshes the adapters when this page's sub_cat equals AppUtils.detailSubCategory.
		if (AppUtils.mainCounter == 0) {
			if (AppUtils.subCategoryPaused != 1) {

				loadCount = 0;
				Log.d("frag101",""+"SubCategoryFragment onResume");
				if (getArguments() != null && getContext() != null) {
					Log.d("page102", "" + getArguments().getInt("position"));
					pageName = getArguments().getString("name");
					   pageNumber = String.valueOf(getArguments().getInt("position") + 1);
					if(AppUtils.lastIndex == -1)
					{
						// Nulling the fields first makes the response callbacks create and attach
						// new adapters instead of reusing the ones built in onViewCreated.
						gridAdapter = null;
						freeAdapter = null;
						loadPremiumAddons();
						loadFreeAddons();
					}
					else
					{
						if (gridAdapter != null)
							gridAdapter.notifyItemChanged(AppUtils.lastIndex);
						if (freeAdapter != null)
							freeAdapter.notifyItemChanged(AppUtils.lastIndex);
						AppUtils.lastIndex = -1;
					}

				}
			}
		} else if(AppUtils.mainCounter == 2){
			return;
		}else {
			String sub = getArguments().getString("sub_cat");
			// Only the page whose sub_cat matches the detail screen's subcategory redraws the row;
			// on other pages lastIndex is left as it is for the matching page to consume.
			if (AppUtils.detailSubCategory.equals(sub)) {
				if (gridAdapter != null)
					gridAdapter.notifyItemChanged(AppUtils.lastIndex);
				if (freeAdapter != null)
					freeAdapter.notifyItemChanged(AppUtils.lastIndex);
				AppUtils.lastIndex = -1;
			}
		}
		Log.d("totlas",""+loadCount);
	}


	/**
	 * limit and offset travel as strings and must be decimal integers, because onCreate parses
	 * them with Integer.parseInt: "20" becomes 20, while "abc" throws NumberFormatException and
	 * stops the fragment from being created.
	 */
	public static SubCategoryFragment newInstance(
			int position ,String name,String sub_cat,String limit,String offset) {
		Bundle args = new Bundle();
		args.putInt("position", position);
		args.putString("name", name);
		args.putString("sub_cat", sub_cat);
		args.putString("limit", limit);
		args.putString("offset", offset);
		SubCategoryFragment fragment = new SubCategoryFragment();
		fragment.setArguments(args);
		return fragment;
	}

	/**
	 * Copies the arguments into fields before any view exists, because onViewCreated passes
	 * category, subCategory and offset to the adapters and every more button reads them; without
	 * arguments the strings stay null and limit and offset stay 0.
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if (getArguments() != null) {
			position = getArguments().getInt("position");
			category = getArguments().getString("name");
			subCategory = getArguments().getString("sub_cat");
			limit = Integer.parseInt(getArguments().getString("limit"));
			offset = Integer.parseInt(getArguments().getString("offset"));
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

		// The layout supplies both grids, the progress bar, the empty text and the four more
		// labels looked up in onViewCreated.
		return inflater.inflate(R.layout.fragment_page, container, false);
	}

	/**
	 * Wires views and listeners but fetches nothing; the requests start in onResume, which runs
	 * after this. The four click handlers share one flow: a 2000 ms debounce, then an ad type
	 * chosen from the remote config value, where 0 means interstitial, 1 means rewarded, and any
	 * other value, or a true Purchased flag, opens ViewmoreActivity at once.
	 */
	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);

		mapRecycler = view.findViewById(R.id.rv_map);
		freeRecycler = view.findViewById(R.id.rv_mapfree);
		emptyText = view.findViewById(R.id.txt_empty);
		progressBar = view.findViewById(R.id.txt_prog);
		premiumMoreText = view.findViewById(R.id.txt_premore);
		freeMoreText = view.findViewById(R.id.txt_freemore);
		premiumMoreBottomText = view.findViewById(R.id.txt_premorebottom);
		freeMoreBottomText = view.findViewById(R.id.txt_freemorebottom);
		// Needs the fragment to be attached, since getActivity supplies both the preferences and
		// the analytics instance.
		prefs = getActivity().getSharedPreferences(
				getString(R.string.app_name), Context.MODE_PRIVATE);

		analytics = FirebaseAnalytics.getInstance(getActivity());
		eventBundle = new Bundle();

		// Resets the shared error counter each time this page's view is built.
		AppUtils.errorCount = 0;

		// Two-column grids; setHasFixedSize tells RecyclerView that adapter changes do not alter
		// the size of the RecyclerView itself.
		GridLayoutManager mapLayoutManager = new GridLayoutManager(getActivity(),2);
		mapRecycler.setLayoutManager(mapLayoutManager);
		mapRecycler.setHasFixedSize(true);
		// These adapters start empty and stay attached until onResume nulls the fields for a
		// reload; the response callbacks then attach replacements.
		gridAdapter = new SubCategoryAdapter(getActivity(), category,subCategory,offset);
		mapRecycler.setAdapter(gridAdapter);


		GridLayoutManager mapLayoutManager2 = new GridLayoutManager(getActivity(),2);
		freeRecycler.setLayoutManager(mapLayoutManager2);
		freeRecycler.setHasFixedSize(true);
		freeAdapter = new SubCategoryAdapter2(getActivity(), category,subCategory,offset);
		freeRecycler.setAdapter(freeAdapter);

		premiumMoreText.setOnClickListener(
				new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						// Prevent multiple rapid clicks (2-second window)
						if (SystemClock.elapsedRealtime() - lastClickTime < 2000) {
							return;
						}
						lastClickTime = SystemClock.elapsedRealtime();

						// Try to show interstitial ad first
						if (RemoteConfigHelper.getMoreClickPremium() == 0
								&& !prefs.getBoolean("Purchased", false)) {
							// In this branch navigation happens only through this lambda, so
							// opening the next screen depends on AdManager passing a loaded ad to
							// it.
							AdManager.loadInterstitial(getActivity(), ad -> {
								showInterstitial(ad);
							}, 0);
						}
						// Else try rewarded ad
						else if (RemoteConfigHelper.getMoreClickPremium() == 1
								&& !prefs.getBoolean("Purchased", false)) {
							// onConfirm and onCancel both open ViewmoreActivity with premium 1 and
							// differ only in the analytics label; onDismiss logs and shows a toast
							// without navigating, so the user has to click again.
							AppUtils.DialogCallback callback = new AppUtils.DialogCallback() {
								@Override
								public void onConfirm() {
									eventBundle.putString("MorePremium_Click", "rewarderror_click");
									analytics.logEvent("SubCategoryActivity", eventBundle);

									Intent intent = new Intent(getActivity(), ViewmoreActivity.class);
									intent.putExtra("cat", category);
									intent.putExtra("subcat", subCategory);
									intent.putExtra("limit", limit);
									intent.putExtra("offset", offset);
									intent.putExtra("premium", 1);
									intent.putExtra("from_home", 0);
									startActivity(intent);
								}

								@Override
								public void onCancel() {
									eventBundle.putString("MorePremium_Click", "rewardearn_click");
									analytics.logEvent("SubCategoryActivity", eventBundle);

									Intent intent = new Intent(getActivity(), ViewmoreActivity.class);
									intent.putExtra("cat", category);
									intent.putExtra("subcat", subCategory);
									intent.putExtra("limit", limit);
									intent.putExtra("offset", offset);
									intent.putExtra("premium", 1);
									intent.putExtra("from_home", 0);
									startActivity(intent);
								}

								@Override
								public void onDismiss() {
									// User closed dialog without watching
									eventBundle.putString("MorePremium_Click", "rewarddissmiss_click");
									analytics.logEvent("SubCategoryActivity", eventBundle);
									Toast.makeText(getActivity(), "Try again", Toast.LENGTH_SHORT).show();
								}
							};

							RewardedAdHelper.showRewardedAd(getActivity(), callback);
						}
						else {
							// Purchased or ad-free - proceed directly
							Intent moreIntent = new Intent(getActivity(), ViewmoreActivity.class);
							moreIntent.putExtra("cat", category);
							moreIntent.putExtra("subcat", subCategory);
							moreIntent.putExtra("limit", limit);
							moreIntent.putExtra("offset", offset);
							moreIntent.putExtra("premium", 1);
							moreIntent.putExtra("from_home", 0);
							startActivity(moreIntent);
						}
					}

					// Declared inside the anonymous listener so its callbacks can reach the
					// fragment's fields. The callback is stored in the static AppUtils.listener
					// before the show call, so a later interstitial click from any button replaces
					// it.
					private void showInterstitial(com.google.android.gms.ads.interstitial.InterstitialAd interstitialAd) {
						// Both outcomes open ViewmoreActivity and only the logged label differs,
						// so once an ad has loaded the user reaches the list whether or not it is
						// displayed.
						AppUtils.listener = new AppUtils.DismissCallback() {
							@Override
							public void onAccept() {
								// Interstitial failed to show
								eventBundle.putString("MorePremium_Click", "interror_click");
								analytics.logEvent("SubCategoryActivity", eventBundle);

								Intent intent = new Intent(getActivity(), ViewmoreActivity.class);
								intent.putExtra("cat", category);
								intent.putExtra("subcat", subCategory);
								intent.putExtra("limit", limit);
								intent.putExtra("offset", offset);
								intent.putExtra("premium", 1);
								intent.putExtra("from_home", 0);
								startActivity(intent);
								Log.d("Test123", "onAdLoaded err");
							}

							@Override
							public void onDismiss() {
								// Interstitial was shown and then closed
								eventBundle.putString("MorePremium_Click", "intdismiss_click");
								analytics.logEvent("SubCategoryActivity", eventBundle);

								Intent intent = new Intent(getActivity(), ViewmoreActivity.class);
								intent.putExtra("cat", category);
								intent.putExtra("subcat", subCategory);
								intent.putExtra("limit", limit);
								intent.putExtra("offset", offset);
								intent.putExtra("premium", 1);
								intent.putExtra("from_home", 0);
								startActivity(intent);
								Log.d("Test123", "onAdLoaded dissmiss");
							}
						};

						AdManager.showLoadedInterstitial(interstitialAd, getActivity(), AppUtils.listener);
					}
				});
		// Same flow as the top premium button, but driven by getMoreClickFree, logged under
		// MoreFree_Click and sending premium 0.
		freeMoreText.setOnClickListener(
				new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						// Prevent multiple rapid clicks (2-second window)
						if (SystemClock.elapsedRealtime() - lastClickTime < 2000) {
							return;
						}
						lastClickTime = SystemClock.elapsedRealtime();

						// Try to show interstitial ad first
						if (RemoteConfigHelper.getMoreClickFree() == 0
								&& !prefs.getBoolean("Purchased", false)) {
							AdManager.loadInterstitial(getActivity(), ad -> {
								showInterstitial(ad);
							}, 0);
						}
						// Else try rewarded ad
						else if (RemoteConfigHelper.getMoreClickFree() == 1
								&& !prefs.getBoolean("Purchased", false)) {
							AppUtils.DialogCallback callback = new AppUtils.DialogCallback() {
								@Override
								public void onConfirm() {
									eventBundle.putString("MoreFree_Click", "rewarderror_click");
									analytics.logEvent("SubCategoryActivity", eventBundle);

									Intent intent = new Intent(getActivity(), ViewmoreActivity.class);
									intent.putExtra("cat", category);
									intent.putExtra("subcat", subCategory);
									intent.putExtra("limit", limit);
									intent.putExtra("offset", offset);
									intent.putExtra("premium", 0);
									intent.putExtra("from_home", 0);
									startActivity(intent);
								}

								@Override
								public void onCancel() {
									eventBundle.putString("MoreFree_Click", "rewardearn_click");
									analytics.logEvent("SubCategoryActivity", eventBundle);

									Intent intent = new Intent(getActivity(), ViewmoreActivity.class);
									intent.putExtra("cat", category);
									intent.putExtra("subcat", subCategory);
									intent.putExtra("limit", limit);
									intent.putExtra("offset", offset);
									intent.putExtra("premium", 0);
									intent.putExtra("from_home", 0);
									startActivity(intent);
								}

								@Override
								public void onDismiss() {
									// User closed dialog without watching
									eventBundle.putString("MoreFree_Click", "rewarddissmiss_click");
									analytics.logEvent("SubCategoryActivity", eventBundle);
									Toast.makeText(getActivity(), "Try again", Toast.LENGTH_SHORT).show();
								}
							};

							RewardedAdHelper.showRewardedAd(getActivity(), callback);
						}
						else {
							// Purchased or ad-free - proceed directly
							Intent morefreeIntent = new Intent(getActivity(), ViewmoreActivity.class);
							morefreeIntent.putExtra("cat", category);
							morefreeIntent.putExtra("subcat", subCategory);
							morefreeIntent.putExtra("limit", limit);
							morefreeIntent.putExtra("offset", offset);
							morefreeIntent.putExtra("premium", 0);
							morefreeIntent.putExtra("from_home", 0);
							startActivity(morefreeIntent);
						}
					}

					private void showInterstitial(com.google.android.gms.ads.interstitial.InterstitialAd interstitialAd) {
						AppUtils.listener = new AppUtils.DismissCallback() {
							@Override
							public void onAccept() {
								// Interstitial failed to show
								eventBundle.putString("MoreFree_Click", "interror_click");
								analytics.logEvent("SubCategoryActivity", eventBundle);

								Intent intent = new Intent(getActivity(), ViewmoreActivity.class);
								intent.putExtra("cat", category);
								intent.putExtra("subcat", subCategory);
								intent.putExtra("limit", limit);
								intent.putExtra("offset", offset);
								intent.putExtra("premium", 0);
								intent.putExtra("from_home", 0);
								startActivity(intent);
							}

							@Override
							public void onDismiss() {
								// Interstitial was shown and then closed
								eventBundle.putString("MoreFree_Click", "indismiss_click");
								analytics.logEvent("SubCategoryActivity", eventBundle);

								Intent intent = new Intent(getActivity(), ViewmoreActivity.class);
								intent.putExtra("cat", category);
								intent.putExtra("subcat", subCategory);
								intent.putExtra("limit", limit);
								intent.putExtra("offset", offset);
								intent.putExtra("premium", 0);
								intent.putExtra("from_home", 0);
								startActivity(intent);
							}
						};

						AdManager.showLoadedInterstitial(interstitialAd, getActivity(), AppUtils.listener);
					}
				});

		// BOTTOM PREMIUM MORE BUTTON
		if (RemoteConfigHelper.getSubCatViewAllPreHideShow() == 1) {
			premiumMoreBottomText.setVisibility(View.VISIBLE);
			// Repeats the top premium button's flow under the ViewAll_Pre_Click key, using the
			// same shared lastClickTime, eventBundle and AppUtils.listener.
			premiumMoreBottomText.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if (SystemClock.elapsedRealtime() - lastClickTime < 2000) return;
					lastClickTime = SystemClock.elapsedRealtime();

					if (RemoteConfigHelper.getMoreClickPremium() == 0
							&& !prefs.getBoolean("Purchased", false)) {
						AdManager.loadInterstitial(getActivity(), ad -> showInterstitial(ad), 0);
					} else if (RemoteConfigHelper.getMoreClickPremium() == 1
							&& !prefs.getBoolean("Purchased", false)) {

						AppUtils.DialogCallback callback = new AppUtils.DialogCallback() {
							@Override
							public void onConfirm() {
								eventBundle.putString("ViewAll_Pre_Click", "rewarderror_click");
								analytics.logEvent("SubCategoryActivity", eventBundle);

								Intent intent = new Intent(getActivity(), ViewmoreActivity.class);
								intent.putExtra("cat", category);
								intent.putExtra("subcat", subCategory);
								intent.putExtra("limit", limit);
								intent.putExtra("offset", offset);
								intent.putExtra("premium", 1);
								intent.putExtra("from_home", 0);
								startActivity(intent);
							}

							@Override
							public void onCancel() {
								eventBundle.putString("ViewAll_Pre_Click", "rewardearn_click");
								analytics.logEvent("SubCategoryActivity", eventBundle);

								Intent intent = new Intent(getActivity(), ViewmoreActivity.class);
								intent.putExtra("cat", category);
								intent.putExtra("subcat", subCategory);
								intent.putExtra("limit", limit);
								intent.putExtra("offset", offset);
								intent.putExtra("premium", 1);
								intent.putExtra("from_home", 0);
								startActivity(intent);
							}

							@Override
							public void onDismiss() {
								eventBundle.putString("ViewAll_Pre_Click", "rewarddissmiss_click");
								analytics.logEvent("SubCategoryActivity", eventBundle);
								Toast.makeText(getActivity(), "Try again", Toast.LENGTH_SHORT).show();
							}
						};
						RewardedAdHelper.showRewardedAd(getActivity(), callback);
					} else {
						Intent moreIntent = new Intent(getActivity(), ViewmoreActivity.class);
						moreIntent.putExtra("cat", category);
						moreIntent.putExtra("subcat", subCategory);
						moreIntent.putExtra("limit", limit);
						moreIntent.putExtra("offset", offset);
						moreIntent.putExtra("premium", 1);
						moreIntent.putExtra("from_home", 0);
						startActivity(moreIntent);
					}
				}

				private void showInterstitial(com.google.android.gms.ads.interstitial.InterstitialAd interstitialAd) {
					AppUtils.listener = new AppUtils.DismissCallback() {
						@Override
						public void onAccept() {
							eventBundle.putString("ViewAll_Pre_Click", "interror_click");
							analytics.logEvent("SubCategoryActivity", eventBundle);

							Intent intent = new Intent(getActivity(), ViewmoreActivity.class);
							intent.putExtra("cat", category);
							intent.putExtra("subcat", subCategory);
							intent.putExtra("limit", limit);
							intent.putExtra("offset", offset);
							intent.putExtra("premium", 1);
							intent.putExtra("from_home", 0);
							startActivity(intent);
						}

						@Override
						public void onDismiss() {
							eventBundle.putString("ViewAll_Pre_Click", "intdismiss_click");
							analytics.logEvent("SubCategoryActivity", eventBundle);

							Intent intent = new Intent(getActivity(), ViewmoreActivity.class);
							intent.putExtra("cat", category);
							intent.putExtra("subcat", subCategory);
							intent.putExtra("limit", limit);
							intent.putExtra("offset", offset);
							intent.putExtra("premium", 1);
							intent.putExtra("from_home", 0);
							startActivity(intent);
						}
					};

					AdManager.showLoadedInterstitial(interstitialAd, getActivity(), AppUtils.listener);
				}
			});
		}

		// BOTTOM FREE MORE BUTTON
		if (RemoteConfigHelper.getSubCatViewAllFreeHideShow() == 1) {
			freeMoreBottomText.setVisibility(View.VISIBLE);
			// Repeats the top free button's flow under the ViewAll_Free_Click key, sending premium
			// 0.
			freeMoreBottomText.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if (SystemClock.elapsedRealtime() - lastClickTime < 2000) return;
					lastClickTime = SystemClock.elapsedRealtime();

					if (RemoteConfigHelper.getMoreClickFree() == 0
							&& !prefs.getBoolean("Purchased", false)) {
						AdManager.loadInterstitial(getActivity(), ad -> showInterstitial(ad), 0);
					} else if (RemoteConfigHelper.getMoreClickFree() == 1
							&& !prefs.getBoolean("Purchased", false)) {

						AppUtils.DialogCallback callback = new AppUtils.DialogCallback() {
							@Override
							public void onConfirm() {
								eventBundle.putString("ViewAll_Free_Click", "rewarderror_click");
								analytics.logEvent("SubCategoryActivity", eventBundle);

								Intent intent = new Intent(getActivity(), ViewmoreActivity.class);
								intent.putExtra("cat", category);
								intent.putExtra("subcat", subCategory);
								intent.putExtra("limit", limit);
								intent.putExtra("offset", offset);
								intent.putExtra("premium", 0);
								intent.putExtra("from_home", 0);
								startActivity(intent);
							}

							@Override
							public void onCancel() {
								eventBundle.putString("ViewAll_Free_Click", "rewardearn_click");
								analytics.logEvent("SubCategoryActivity", eventBundle);

								Intent intent = new Intent(getActivity(), ViewmoreActivity.class);
								intent.putExtra("cat", category);
								intent.putExtra("subcat", subCategory);
								intent.putExtra("limit", limit);
								intent.putExtra("offset", offset);
								intent.putExtra("premium", 0);
								intent.putExtra("from_home", 0);
								startActivity(intent);
							}

							@Override
							public void onDismiss() {
								eventBundle.putString("ViewAll_Free_Click", "rewarddissmiss_click");
								analytics.logEvent("SubCategoryActivity", eventBundle);
								Toast.makeText(getActivity(), "Try again", Toast.LENGTH_SHORT).show();
							}
						};
						RewardedAdHelper.showRewardedAd(getActivity(), callback);
					} else {
						Intent morefreeIntent = new Intent(getActivity(), ViewmoreActivity.class);
						morefreeIntent.putExtra("cat", category);
						morefreeIntent.putExtra("subcat", subCategory);
						morefreeIntent.putExtra("limit", limit);
						morefreeIntent.putExtra("offset", offset);
						morefreeIntent.putExtra("premium", 0);
						morefreeIntent.putExtra("from_home", 0);
						startActivity(morefreeIntent);
					}
				}

				private void showInterstitial(com.google.android.gms.ads.interstitial.InterstitialAd interstitialAd) {
					AppUtils.listener = new AppUtils.DismissCallback() {
						@Override
						public void onAccept() {
							eventBundle.putString("ViewAll_Free_Click", "interror_click");
							analytics.logEvent("SubCategoryActivity", eventBundle);

							Intent intent = new Intent(getActivity(), ViewmoreActivity.class);
							intent.putExtra("cat", category);
							intent.putExtra("subcat", subCategory);
							intent.putExtra("limit", limit);
							intent.putExtra("offset", offset);
							intent.putExtra("premium", 0);
							intent.putExtra("from_home", 0);
							startActivity(intent);
						}

						@Override
						public void onDismiss() {
							eventBundle.putString("ViewAll_Free_Click", "indismiss_click");
							analytics.logEvent("SubCategoryActivity", eventBundle);

							Intent intent = new Intent(getActivity(), ViewmoreActivity.class);
							intent.putExtra("cat", category);
							intent.putExtra("subcat", subCategory);
							intent.putExtra("limit", limit);
							intent.putExtra("offset", offset);
							intent.putExtra("premium", 0);
							intent.putExtra("from_home", 0);
							startActivity(intent);
						}
					};

					AdManager.showLoadedInterstitial(interstitialAd, getActivity(), AppUtils.listener);
				}
			});
		}

	}

	/**
	 * Builds one request for the premium list; the flag after the offset argument is 1 here and 0
	 * in loadFreeAddons. The category is checked for "Skins" before "NEW", so a name containing
	 * both uses subSkin. When subCategory is "All", the category name fills both slots and the
	 * next number is 4 instead of 3. The offset sent is always 0, not the offset field.
	 */
	private void loadPremiumAddons() {
		if(pageNumber == null){pageNumber = "1";}
		// Current Unix time in whole seconds as a decimal string; for example 12,345,678 ms
		// becomes "12345".
		Long tsLong = System.currentTimeMillis()/1000;
		String ts = tsLong.toString();
		Call<List<Addons>> mCall = null;
		Log.d("ver123",""+category + subCategory);
		Log.d("TAGsss",""+loadCount + limit);
		// category and subCategory must be non-null here, since contains and equals are called on
		// them; both come from the arguments read in onCreate. subSkin takes limit and offset
		// before the timestamp, while the other two calls take the timestamp first.
		if (category.contains("Skins")) {
			mCall = ApiFactory.createService()
					.create(ModsApi.class)
					.subSkin(category,subCategory, limit, 0, ts,1,3,"");
		}else if(category.contains("NEW")){
			mCall = ApiFactory.createService()
					.create(ModsApi.class)
					.newMods(category,subCategory, ts, limit,0,1,3,"");
		}else{
			if(subCategory.equals("All")){
				mCall = ApiFactory.createService()
						.create(ModsApi.class)
						.subCategory(category, category,ts, limit, 0,1,4,"");
			}else {
				mCall = ApiFactory.createService()
						.create(ModsApi.class)
						.subCategory(category, subCategory,ts,limit,0,1,3,"");
			}
		}

		// enqueue runs the request off the main thread, and on Android Retrofit delivers the
		// callback on the main thread, so the views can be changed directly inside it.
		mCall.enqueue(
				new Callback<List<Addons>>() {
					@Override
					public void onResponse(Call<List<Addons>> call, Response<List<Addons>> response) {

						Log.d("frag101",""+"SubCategoryFragment onResponse " + category + " " + subCategory);
						// A new list on every response, so a repeated load replaces the premium
						// items rather than duplicating them.
						addonList = new ArrayList<>();
						Log.d("frag", "entered in onResponse");
						// Retrofit gives a null body for a non-2xx response, so an HTTP error
						// takes the empty branch just as an empty list does.
						fetchedAddons = response.body();
						if (fetchedAddons != null && !fetchedAddons.isEmpty()) {
							for (int i = 0; i < fetchedAddons.size(); i++) {
								addonList.add(fetchedAddons.get(i));
							}
							// Null after a reload in onResume, so a fresh adapter is built and
							// attached before the data is set.
							if (gridAdapter == null) {
								gridAdapter = new SubCategoryAdapter(getActivity(), category, subCategory,offset);
								mapRecycler.setAdapter(gridAdapter);
							}
							// Cleared so that a following onResume with mainCounter 0 does a full
							// reload rather than a single-row refresh.
							AppUtils.lastIndex = -1;
							gridAdapter.setData(addonList,itemPositions);
							gridAdapter.notifyDataSetChanged();
							progressBar.setVisibility(View.GONE);
							mapRecycler.setVisibility(View.VISIBLE);

						} else {
							// emptyText is shared, so an empty premium list shows it even when the
							// free list fills its own grid.
							emptyText.setVisibility(View.VISIBLE);
							progressBar.setVisibility(View.GONE);
						}

					}

					@Override
					public void onFailure(Call<List<Addons>> call, Throwable error) {
						// A failure is shown as an empty list.
						System.out.println(error.getMessage());
						emptyText.setVisibility(View.VISIBLE);
						progressBar.setVisibility(View.GONE);

					}
				}
		);
	}
	/**
	 * Mirrors loadPremiumAddons with the flag set to 0 and fills the free grid through updateData
	 * instead of setData. It has no null guard for pageNumber and does not read it.
	 */
	private void loadFreeAddons() {
		Long tsLong = System.currentTimeMillis()/1000;
		String ts = tsLong.toString();
		Call<List<Addons>> mCall = null;
		Log.d("ver1234",""+category + subCategory);
		Log.d("TAGssss",""+loadCount + limit);
		if (category.contains("Skins")) {
			mCall = ApiFactory.createService()
					.create(ModsApi.class)
					.subSkin(category,subCategory, limit, 0, ts,0,3,"");
		}else if(category.contains("NEW")){
			mCall = ApiFactory.createService()
					.create(ModsApi.class)
					.newMods(category,subCategory, ts, limit,0,0,3,"");
		}else{
			if(subCategory.equals("All")){
				mCall = ApiFactory.createService()
						.create(ModsApi.class)
						.subCategory(category, category,ts, limit, 0,0,4,"");
			}else {
				mCall = ApiFactory.createService()
						.create(ModsApi.class)
						.subCategory(category, subCategory,ts,limit,0,0,3,"");
			}
		}

		mCall.enqueue(
				new Callback<List<Addons>>() {
					@Override
					public void onResponse(Call<List<Addons>> call, Response<List<Addons>> response) {

						Log.d("frag101",""+"SubCategoryFragment onResponse " + category + " " + subCategory);
						// A new list on every response, so a repeated load replaces the free items
						// rather than duplicating them.
						freeAddonList = new ArrayList<>();
						Log.d("frag", "entered in onResponse");
						fetchedFreeAddons = response.body();
						if (fetchedFreeAddons != null && !fetchedFreeAddons.isEmpty()) {
							for (int i = 0; i < fetchedFreeAddons.size(); i++) {
								freeAddonList.add(fetchedFreeAddons.get(i));
							}
							// Null after a reload in onResume, so a fresh free adapter is built
							// and attached before its data is set.
							if (freeAdapter == null) {
								freeAdapter = new SubCategoryAdapter2(getActivity(), category, subCategory,offset);
								freeRecycler.setAdapter(freeAdapter);
							}
							AppUtils.lastIndex = -1;
							// updateData receives the same itemPositions array that the premium
							// adapter gets.
							freeAdapter.updateData(freeAddonList,itemPositions);
							freeAdapter.notifyDataSetChanged();
							progressBar.setVisibility(View.GONE);
							freeRecycler.setVisibility(View.VISIBLE);

						} else {
							// An empty, null or failed free response also shows the shared empty
							// text, even when the premium grid has items.
							emptyText.setVisibility(View.VISIBLE);
							progressBar.setVisibility(View.GONE);
						}

					}

					@Override
					public void onFailure(Call<List<Addons>> call, Throwable error) {
						// As with the premium load, a failure is shown as an empty list.
						System.out.println(error.getMessage());
						emptyText.setVisibility(View.VISIBLE);
						progressBar.setVisibility(View.GONE);

					}
				}
		);
	}


}
