/*
 * Shows a catalogue of games split across four lists, built from a JSON string that remote config
 * supplies. onCreateView sets up the four RecyclerViews with their layout managers, copies config
 * values into fields (some of them static), shows a stored coin count, and then fills the lists.
 * It fills them either directly through populateLists or through loadGamesOrWarn. Without a
 * network, loadGamesOrWarn shows a retry dialog. Otherwise it starts a background thread that
 * spins until AppUtils.isReady is true and then posts populateLists to the main looper.
 * populateLists routes each JSON entry by its "Viewtype" into one of four item lists and gives the
 * matching RecyclerView a new adapter.
 */
package app.fragments;

import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.mirevik.mods.forminecraftpe.R;
import com.mirevik.mods.forminecraftpe.ads.AdManager;
import com.mirevik.mods.forminecraftpe.util.AppUtils;
import com.mirevik.mods.forminecraftpe.util.RemoteConfigHelper;

import app.games.list.MainAdapter;
import app.games.list.ItemAdapter;
import app.data.model.ModInfo;

import java.util.ArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class GameFragment extends Fragment {
    /**
     * Routing in populateLists: Viewtype "1" goes to bottomRecycler, "2" to topRecycler, "3" to
     * middleRecycler, and every other value goes to the three-column gridRecycler.
     */
    RecyclerView gridRecycler,middleRecycler,topRecycler,bottomRecycler;

    /**
     * Holds entries whose Viewtype is not "1", "2" or "3"; MainAdapter renders them, while the
     * three typed lists use ItemAdapter.
     */
    ArrayList<ModInfo> defaultItems =new ArrayList<>();
    ArrayList<ModInfo> type1Items =new ArrayList<>();
    ArrayList<ModInfo> type2Items=new ArrayList<>();
    ArrayList<ModInfo> type3Items =new ArrayList<>();
    /**
     * Set in onCreateView to the configured count minus one, so a config value of 5 gives 4; it is
     * static, so every instance shares it.
     */
    public static int lastGameIndex;
    /**
     * Static, so each onCreateView replaces the shared reference with the TextView of the newest
     * view.
     */
    public static TextView coinCountView;
    AdManager adsManager;
    String responseJson;
    Bundle analyticsBundle;
    FirebaseAnalytics analytics;
    RelativeLayout adLayout;
    LinearLayout removeAdLayout;
    ImageView removeAdsCross;
    Button removeAdsButton;
    SharedPreferences prefs;
    /**
     * Static copies of two remote config values, overwritten each time a view is created.
     */
    public static String baseUrl,shareUrl;
    /**
     * True only when an active network exists and reports itself connected; onCreateView uses this
     * to choose between direct population and loadGamesOrWarn.
     */
    private boolean isNetworkConnected() {
        ConnectivityManager cm =(ConnectivityManager)getActivity().getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetwork = cm.getActiveNetworkInfo();
        return activeNetwork != null && activeNetwork.isConnected();
    }
    /**
     * Bound to the OK button of the non-cancelable offline dialog, so the check repeats and the
     * dialog returns until a network appears.
     */
    private void onRetryClick(DialogInterface dialog, int which) {
        loadGamesOrWarn();
    }
    // Busy-waits until the shared ready flag is set, then fills the lists.
    private void waitForConfigThenLoad() {
        // Runs on the single-thread executor from loadGamesOrWarn; the post moves populateLists
        // back to the main thread because it sets RecyclerView adapters.
        while (!AppUtils.isReady) {}
        new Handler(Looper.getMainLooper()).post(() -> populateLists());
    }
    /**
     * The item lists are fields that this method never clears, so each call appends to what
     * earlier calls added.
     */
    void populateLists(){
        try {
            Log.v("data123", responseJson);
            JSONObject jsonObject = new JSONObject(responseJson);
            // The "users" value is read as a string and parsed again as a JSON array.
            JSONArray jsonArray = new JSONArray(jsonObject.getString("users"));
            for (int i = 0; i < jsonArray.length(); i++) {
                ModInfo game = new ModInfo();
                JSONObject itemJson = jsonArray.getJSONObject(i);
                game.setId(itemJson.getString("imageid"));
                game.setPurchaseKey(itemJson.getString("videolink"));
                game.setName(itemJson.getString("gamename"));
                game.setTag(itemJson.getString("Viewtype"));
                game.setType(itemJson.getString("Title"));
                RecyclerView.Adapter adapter ;
                RecyclerView recycler;
                // Example: an entry with Viewtype "2" is appended to type2Items and shown in
                // topRecycler, while "0" or an empty string lands in the grid.
                if (itemJson.getString("Viewtype").equals("1")) {
                    type1Items.add(game);
                    adapter = new ItemAdapter(getActivity(), type1Items, "1");
                    recycler = bottomRecycler;
                }else if (itemJson.getString("Viewtype").equals("2")){
                    type2Items.add(game);
                    adapter = new ItemAdapter(getActivity(), type2Items, "2");
                    recycler = topRecycler;
                }else if (itemJson.getString("Viewtype").equals("3")){
                    type3Items.add(game);
                    adapter = new ItemAdapter(getActivity(), type3Items, "3");
                    recycler = middleRecycler;
                } else {
                    defaultItems.add(game);
                    adapter = new MainAdapter(getActivity(),defaultItems );
                    recycler = gridRecycler;
                }
                // Runs for every entry, so each list's RecyclerView ends up with an adapter
                // covering all its items so far, and a type with no entries never gets an adapter.
                recycler.setAdapter(adapter);
            }
        }catch (JSONException e){
            e.printStackTrace();
            Log.d("mainssssss",e.toString());
        }


    }
    public void loadGamesOrWarn() {
        ConnectivityManager cm = (ConnectivityManager) getActivity().getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetwork = cm.getActiveNetworkInfo();

        if (activeNetwork == null) {
            new AlertDialog.Builder(getActivity())
                    .setCancelable(false)
                    .setTitle(getResources().getString(R.string.app_name))
                    .setMessage("Please Check your internet connection...")
                    .setPositiveButton("Ok", (dialog, i) -> onRetryClick(dialog, i))
                    .show();
        } else {
            ExecutorService executor = Executors.newSingleThreadExecutor();
            Handler mainHandler = new Handler(Looper.getMainLooper());
            executor.execute(() -> {
                waitForConfigThenLoad();
            });
            executor.shutdown();
        }
    }
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
            View view = inflater.inflate(R.layout.game_fragment, container, false);
            // Connecting layout file with java file.
            gridRecycler = view.findViewById(R.id.idGVcourses);
            middleRecycler = view.findViewById(R.id.idGVcourses3);
            topRecycler = view.findViewById(R.id.idGVcourses2);
            // The ids do not follow screen order: idGVcourses1 is the bottom list, idGVcourses2
            // the top, and idGVcourses3 the middle.
            bottomRecycler=view.findViewById(R.id.idGVcourses1);
            coinCountView = view.findViewById(R.id.idmaincount);
            adsManager = new AdManager();
            adLayout = view.findViewById(R.id.adView);
            removeAdLayout = view.findViewById(R.id.ad_removead);
            removeAdsButton = view.findViewById(R.id.remove_Ads);
            analytics = FirebaseAnalytics.getInstance(getActivity());
            analyticsBundle = new Bundle();
            prefs = getActivity().getSharedPreferences(getString(R.string.app_name), Context.MODE_PRIVATE);
            removeAdsCross = view.findViewById(R.id.remove_adscross);
            analyticsBundle.putString("GameActivity", "gameonCreate");
            analytics.logEvent("gameonCreate", this.analyticsBundle);
            // Preloads an interstitial only when the preload switch is 1, the "Purchased"
            // preference is true, and no preloaded interstitial is held yet.
            if (RemoteConfigHelper.getPreLoadOnOff() == 1 && prefs.getBoolean("Purchased", false) && AdManager.preloadedInterstitial == null) {
                new AdManager().preloadAd(getActivity());
            }

            LinearLayoutManager horizontalLayoutManager1
                    = new LinearLayoutManager(
                    getActivity(), LinearLayoutManager.HORIZONTAL, false);
        middleRecycler.setLayoutManager(horizontalLayoutManager1);
        middleRecycler.setHasFixedSize(true);
        middleRecycler.setNestedScrollingEnabled(false);
            GridLayoutManager manager = new GridLayoutManager(this.getActivity(), 3);

            gridRecycler.setLayoutManager(manager);
            gridRecycler.setHasFixedSize(true);

            LinearLayoutManager horizontalLayoutManager
                    = new LinearLayoutManager(
                    getActivity(), LinearLayoutManager.HORIZONTAL, false);
        topRecycler.setLayoutManager(horizontalLayoutManager);
        topRecycler.setHasFixedSize(true);
        topRecycler.setNestedScrollingEnabled(false);
        LinearLayoutManager horizontalLayoutManager2
                = new LinearLayoutManager(
                    getActivity(), LinearLayoutManager.HORIZONTAL, false);
            bottomRecycler.setLayoutManager(horizontalLayoutManager2);
            bottomRecycler.setHasFixedSize(true);
        bottomRecycler.setNestedScrollingEnabled(false);

            // Must be read before either fill path below, because populateLists parses this field.
            responseJson = RemoteConfigHelper.getGameList();
            baseUrl = RemoteConfigHelper.getAdRPdb();
            shareUrl = RemoteConfigHelper.getAdIPdb();
        lastGameIndex = RemoteConfigHelper.getGameBackIntCount() - 1;
           // This local reads a different preferences file than the prefs field and shadows that
           // field for the rest of the method.
           SharedPreferences prefs = getActivity().getSharedPreferences("MySharedPref", Context.MODE_PRIVATE);
            // Falls back to the configured user life value when "banner_count" has never been
            // stored.
            int storedScore = prefs.getInt("banner_count", RemoteConfigHelper.getGameUserLife());
            coinCountView.setText(""+storedScore);
          // If a network exists but is not connected, loadGamesOrWarn sees a non-null network and
          // starts the waiting thread instead of showing the dialog; the connected path calls
          // populateLists at once, without waiting for AppUtils.isReady.
          if (!isNetworkConnected()){
             loadGamesOrWarn();

            } else {
              populateLists();

            }
        return view;
    }
}
