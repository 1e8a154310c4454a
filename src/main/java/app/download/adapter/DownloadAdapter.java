/*
 * Lists the downloadable files of one addon, each row showing either a download label or a run
 * label and sending taps to one of two callbacks. A per-position state map records 0 for not
 * downloaded and 1 for downloaded. A row becomes 1 when markDownloaded is called or when a file
 * named after the URL's last path segment already exists in the public Downloads folder. Labels
 * and the extra layout's visibility depend on remote config switches, the purchase flag and
 * Dowload_Activity.adShownCount. Taps are debounced across the whole adapter and routed to
 * downloadListener or runListener by the row's state.
 */
package app.download.adapter;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Environment;
import android.os.SystemClock;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.mirevik.mods.forminecraftpe.R;
import com.mirevik.mods.forminecraftpe.ui.Model.ClickedOnRun;
import com.mirevik.mods.forminecraftpe.ui.Model.Urldowload;
import com.mirevik.mods.forminecraftpe.ui.Models.DownloadModel;
import com.mirevik.mods.forminecraftpe.ui.activity.Dowload_Activity;
import com.mirevik.mods.forminecraftpe.util.RemoteConfigHelper;

import java.io.File;
import java.util.HashMap;
import java.util.List;

public class DownloadAdapter extends RecyclerView.Adapter<DownloadAdapter.DownloadViewHolder> {


    public List<DownloadModel> items;
    public Urldowload downloadListener;
    public ClickedOnRun runListener;

    /**
     * Maps position to state: 0 not downloaded, 1 downloaded. Entries are created on bind, so the
     * click handler always finds one for its bound position.
     */
    HashMap<Integer, Integer> downloadState = new HashMap<>();
  SharedPreferences prefs;
  Activity activity;
    /**
     * Shared by all rows, so a tap on any row blocks taps on every row for two seconds.
     */
    long lastClickTime = 0;


    public DownloadAdapter(Activity activity,List<DownloadModel> items, Urldowload
      downloadListener, ClickedOnRun runListener) {
        this.items = items;
        this.downloadListener = downloadListener;
        this.runListener = runListener;
        this.activity = activity;
      prefs = activity.getSharedPreferences(activity.getString(R.string.app_name), Context.MODE_PRIVATE);

    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    /**
     * Marks the row as downloaded and rebinds it so it switches to the run label; it also replaces
     * the stored activity and preferences with ones taken from the caller's activity.
     */
    public void markDownloaded(Activity activity, int position) {
        this.activity = activity;

        downloadState.put(position, 1);
        notifyItemChanged(position);
        prefs = activity.getSharedPreferences(activity.getString(R.string.app_name), Context.MODE_PRIVATE);


    }


    @SuppressLint("ResourceAsColor")
    @Override
    public void onBindViewHolder(DownloadViewHolder holder, @SuppressLint("RecyclerView") final int position) {
        if (downloadState.get(position) == null) {
            downloadState.put(position, 0);

        }

        String url = items.get(position).getUrl();


        // The local copy is looked for at Downloads/<last URL segment>; a URL ending in
        // /packs/castle.mcaddon maps to Downloads/castle.mcaddon. An existing file forces state 1
        // even without markDownloaded.
        String rootPath = Environment.getExternalStorageDirectory()
                .toString() + File.separator + Environment.DIRECTORY_DOWNLOADS;
        String[] pathArray = url.split("/");
        int pathSize = pathArray.length;
        String mcpacks = pathArray[pathSize - 1];
        File file = new File(rootPath + "/" + mcpacks);

        if (file.exists()) {
            downloadState.put(position, 1);
        }

        String buttonText = RemoteConfigHelper.getDownloadButtonTitle();
        holder.detailText.setSelected(true);

        String sizeText = items.get(position).getTitle() + " " + "(" + items.get(position).getSize() + ")";
      holder.detailText.setText(sizeText);
        holder.downloadImage.setVisibility(View.VISIBLE);
        // Downloaded rows show a run label. With the run-title switch off it is the item title
        // plus "- Save". With it on it is the remote run title, numbered by position + 1 when
        // there are several items, so the second of three items gets "<run title> 2". The extra
        // layout is hidden.
        if (downloadState.get(position) == 1) {
            String runText = "";
            if (RemoteConfigHelper.getRunBtnTitleOnOff() != 1) {
                runText = items.get(position).getTitle() + "- Save";
            } else {
                if (items.size() <= 1) {
                    runText = RemoteConfigHelper.getRunButtonTitle();
                } else {
                    int j = position + 1;
                    runText = RemoteConfigHelper.getRunButtonTitle() + " " + j;
                }
            }
          holder.detailText.setText(runText);
            holder.relativeLayout.setVisibility(View.GONE);

        } else {
            // Branches are tried in order. The first shows the remote download title, with the
            // extra layout visible, while no ad has been shown, the user has not purchased and
            // both switches are on. An adShownCount of 1, or a purchase with a count of 0 or 1,
            // gives a plain numbered "Download" label with the layout hidden.
            if (RemoteConfigHelper.getDownloadBtnTitleOnOff() == 1 && Dowload_Activity.adShownCount == 0 && !prefs.getBoolean("Purchased", false)
                    && RemoteConfigHelper.getDownloadAdHideShow() == 1) {
                int j = position + 1;

                if (items.size() > 1) {
                    buttonText = buttonText + " " + j;
                }
              holder.detailText.setText(buttonText);
                holder.relativeLayout.setVisibility(View.VISIBLE);
            } else if (Dowload_Activity.adShownCount == 1 && !prefs.getBoolean("Purchased", false)) {
                int j = position + 1;
                if (items.size() > 1) {
                    buttonText = "Download " + j;
                } else {
                    buttonText = "Download";
                }
              holder.detailText.setText(buttonText);
                holder.relativeLayout.setVisibility(View.GONE);
            } else if (Dowload_Activity.adShownCount == 0 && prefs.getBoolean("Purchased", false)) {
                int j = position + 1;
                if (items.size() > 1) {
                    buttonText = "Download " + j;
                } else {
                    buttonText = "Download";
                }
              holder.detailText.setText(buttonText);
                holder.relativeLayout.setVisibility(View.GONE);
            } else if (Dowload_Activity.adShownCount == 1 && prefs.getBoolean("Purchased", false)) {
                int j = position + 1;
                if (items.size() > 1) {
                    buttonText = "Download " + j;
                } else {
                    buttonText = "Download";
                }
              holder.detailText.setText(buttonText);
                holder.relativeLayout.setVisibility(View.GONE);
            } else if (RemoteConfigHelper.getDownloadBtnTitleOnOff() == 1 && Dowload_Activity.adShownCount == 0
                    && RemoteConfigHelper.getDownloadAdHideShow() == 0 && !prefs.getBoolean("Purchased", false)) {
                int j = position + 1;
                if (items.size() > 1) {
                    buttonText = buttonText + " " + j;
                }
              holder.detailText.setText(buttonText);
                holder.relativeLayout.setVisibility(View.GONE);
            } else if (RemoteConfigHelper.getDownloadBtnTitleOnOff() != 1 || Dowload_Activity.adShownCount != 0 || prefs.getBoolean("Purchased", false)
                    || RemoteConfigHelper.getDownloadAdHideShow() != 1) {
              holder.detailText.setText(sizeText);
                holder.relativeLayout.setVisibility(View.VISIBLE);
            } else {
                int j = position + 1;
                if (items.size() > 1) {
                    buttonText = "Download " + j;
                } else {
                    buttonText = "Download";
                }
              holder.detailText.setText(buttonText);
                holder.relativeLayout.setVisibility(View.GONE);
            }

        }


      holder.installDetail.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Prevent double click by debouncing
                long currentTime = SystemClock.elapsedRealtime();
                if ((currentTime - lastClickTime) < 2000) {
                    return; // Ignore clicks within 2 seconds of the last one
                }
                lastClickTime = SystemClock.elapsedRealtime();

                // Rows not yet downloaded pass URL, title and position to the download callback;
                // downloaded rows pass the same arguments to the run callback.
                if (downloadState.get(position) != 1) {
                    downloadListener.onClickitem(items.get(position).getUrl(), items.get(position).getTitle(), position);
                } else {
                    runListener.onClickitemRun(items.get(position).getUrl(), items.get(position).getTitle(), position);
                }
            }
        });
    }


    @Override
    public DownloadAdapter.DownloadViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_dowload, parent, false);
        return new DownloadViewHolder(view);
    }

    /**
     * Views of one item_dowload row: installDetail takes the tap, and relativeLayout is the extra
     * layout toggled during binding.
     */
    public class DownloadViewHolder extends RecyclerView.ViewHolder {
        public RelativeLayout installDetail;
        public TextView detailText;
        public ImageView downloadImage;
        public RelativeLayout relativeLayout;

        public DownloadViewHolder(View itemView) {
            super(itemView);
            detailText = itemView.findViewById(R.id.tv_dowload_detail);
            installDetail = itemView.findViewById(R.id.install_detail);
            downloadImage = itemView.findViewById(R.id.dow_img);
            relativeLayout = itemView.findViewById(R.id.relative);
        }

    }
}
