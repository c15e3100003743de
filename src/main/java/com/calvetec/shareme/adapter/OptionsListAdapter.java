/*
 * Renders a list of OptionsObject entries as rows that show a title, icon, count and a "new"
 * badge, and on a tap checks file-access permission, logs two analytics events and opens a browser
 * or picker activity chosen by the row's position. Counts arrive later through changeCount, or the
 * whole list is swapped through addOptions, and each is followed by notifyDataSetChanged so the
 * rows redraw. The position-to-activity mapping is fixed in getView, so the order of entries must
 * match positions 0 to 7. A tapped row is disabled for 500 ms to block repeated launches.
 */
package com.calvetec.shareme.adapter;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.LocationManager;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.core.location.LocationManagerCompat;

import com.calvetec.shareme.R;
import com.calvetec.shareme.activity.MainActivity;
import com.calvetec.shareme.object.OptionsObject;
import com.calvetec.shareme.util.SharableFiles;
import com.calvetec.utils.fileexplorerutil.activity.AudioPickActivity;
import com.calvetec.utils.fileexplorerutil.activity.MediaActivity;
import com.calvetec.utils.fileexplorerutil.activity.MoreActivity;
import com.calvetec.utils.fileexplorerutil.activity.NormalFilePickActivity;
import com.calvetec.utils.fileexplorerutil.activity.StorageActivity;
import com.calvetec.utils.fileexplorerutil.activity.WhatsappActivity;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.safedk.android.utils.Logger;

import java.util.ArrayList;

public class OptionsListAdapter extends BaseAdapter{


    /**
     * Holds the same object as activity, set in the constructor; it serves the inflater,
     * analytics, intents and the casts to MainActivity.
     */
    Context context;
    Activity activity;
    /**
     * The initial empty list is replaced in the constructor by the caller's list, which is held by
     * reference, so changes the caller makes appear after the next notifyDataSetChanged.
     */
    ArrayList<OptionsObject> optionsList=new ArrayList<>();
    String TAG = "OptionsListAdapter";

    public OptionsListAdapter(Activity activity, ArrayList<OptionsObject> optionsList) {
        this.activity = activity;
        this.context = activity;
        this.optionsList=optionsList;
    }

    /**
     * Replaces the list reference instead of appending, so later changeCount calls index into
     * subList.
     */
    public void addOptions(ArrayList<OptionsObject> subList){
        optionsList=subList;
        notifyDataSetChanged();
    }

    /**
     * code is the index of the entry in the list; an index outside the list throws
     * IndexOutOfBoundsException. For example, changeCount(12, 2) sets entry 2's count to 12 and
     * its row then shows "12".
     */
    public void changeCount(int count,int code) {
        optionsList.get(code).setCount(count);
        Log.d("Options", "changeCount: " + count+" "+optionsList.get(code).getTitle() +"  "+ optionsList.get(code).getCount() );
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return optionsList.size();
    }

    @Override
    public Object getItem(int i) {
        return optionsList.get(i);
    }

    @Override
    public long getItemId(int i) {
        // The id is the position itself, because entries carry no id of their own.
        return i;
    }

    @Override
    public View getView(int position, View view, ViewGroup viewGroup) {
        // The inflater and the analytics instance are fetched on every call; optionData and
        // position are captured by the click listener below.
        LayoutInflater mInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        FirebaseAnalytics mFirebaseAnalytics = FirebaseAnalytics.getInstance(context);
        OptionsObject optionData = optionsList.get(position);
        View v;
        // A fresh or recycled row gets its title, icon, count, badge and click listener for this
        // position. The else branch is taken only without an inflater.
        if (mInflater!=null) {
            v = view != null ? view : mInflater.inflate(R.layout.options_item, null);

            TextView title = v.findViewById(R.id.options_title);
            ImageView icon = v.findViewById(R.id.options_icon);
            TextView count = v.findViewById(R.id.options_count);
            ImageView moreIcon = v.findViewById(R.id.options_more);
            TextView tvNew = v.findViewById(R.id.tvNew);

            // -1 marks an entry without a count, -2 a count that is still loading
            switch (optionData.getCount()){
                case -1:
                    icon.setVisibility(View.GONE);
                    moreIcon.setVisibility(View.VISIBLE);
                    count.setText("");
                    title.setText(optionData.getTitle());
                    break;
                case -2:
                    moreIcon.setVisibility(View.GONE);
                    icon.setVisibility(View.VISIBLE);
                    title.setText(optionData.getTitle());
                    icon.setImageResource(optionData.getIcon());
                    count.setText("Loading..");
                    break;
                default:
                    moreIcon.setVisibility(View.GONE);
                    icon.setVisibility(View.VISIBLE);
                    title.setText(optionData.getTitle());
                    icon.setImageResource(optionData.getIcon());
                    count.setText(optionData.getCount()+"");
            }
            // An exception while setting the badge is printed and the row is still returned.
            try {
                if (optionData.isNew()) {
                    tvNew.setVisibility(View.VISIBLE);
                    tvNew.setText(optionData.getWhatsappFileCOunt() + "");
                } else {
                    tvNew.setVisibility(View.GONE);
                }
            }
            catch (Exception e){
                e.printStackTrace();
            }
            // A new listener is set on each bind, so a recycled row always acts for its current
            // position.
            v.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // When the permission check returns false, the click ends here and the row
                    // stays enabled.
                    if (!SharableFiles.Companion.checkAndAskFilesAccessPermission(activity)) return;
                    // The row is disabled before launching so a second quick tap cannot start the
                    // same screen twice.
                    v.setEnabled(false);
                    Bundle params = new Bundle();
                    params.putString("clickedOn", optionData.getTitle());
                    mFirebaseAnalytics.logEvent("homeFileManager", params);
                    mFirebaseAnalytics.logEvent("Profile_Local_Files_Click",null);
                    // The branch follows the row position, not the entry's data; a position above
                    // 7 logs the events but launches nothing.
                    switch (position) {
                        case 0: {
                            Intent intent = new Intent(context, StorageActivity.class);
                            intent.putExtra("downloads", true);
                            safedk_Context_startActivity_97cb3195734cf5c9cc3418feeafa6dd6(context, intent);
                            break;
                        }
                        case 1: {
                            Intent intent = new Intent(context, WhatsappActivity.class);
                            safedk_Context_startActivity_97cb3195734cf5c9cc3418feeafa6dd6(context, intent);
                            break;
                        }
                        case 2: {
                            Intent intent = new Intent(context, MediaActivity.class);
                            intent.putExtra("type", 1);
                            // Cases 2 to 6 start for a result and need the activity to be a
                            // MainActivity. Cases 2 and 4 share request code 256 and cases 5 and 6
                            // share 1024, so the code alone cannot tell those pairs apart; case 4
                            // differs from case 2 only by lacking the "type" extra.
                            safedk_MainActivity_startActivityForResult_67223b5ff8a144304189e13f73ca502a((MainActivity) context, intent, 256);
                            break;
                        }
                        case 3: {
                            Intent intent = new Intent(context, AudioPickActivity.class);
                            safedk_MainActivity_startActivityForResult_67223b5ff8a144304189e13f73ca502a((MainActivity) context, intent, 768);
                            break;
                        }
                        case 4: {
                            Intent intent = new Intent(context, MediaActivity.class);
                            safedk_MainActivity_startActivityForResult_67223b5ff8a144304189e13f73ca502a((MainActivity) context, intent, 256);
                            break;
                        }
                        case 5: {
                            Intent intent = new Intent(context, NormalFilePickActivity.class);
                            String[] sfArray = new String[]{"txt", "xlsx", "xls", "doc", "docX", "ppt", ".pptx", "pdf", "ODT", "apk", "CSV", "SQL", "PSD"};
                            intent.putExtra("Suffix", sfArray);
                            safedk_MainActivity_startActivityForResult_67223b5ff8a144304189e13f73ca502a((MainActivity) context, intent, 1024);
                            break;
                        }
                        case 6: {
                            Intent intent = new Intent(context, NormalFilePickActivity.class);
                            String[] sfArray = new String[]{"zip"};
                            intent.putExtra("Suffix", sfArray);
                            safedk_MainActivity_startActivityForResult_67223b5ff8a144304189e13f73ca502a((MainActivity) context, intent, 1024);
                            break;
                        }
                        case 7: {
                            Log.d(TAG, "onClick: 5 calling ");
                            safedk_Context_startActivity_97cb3195734cf5c9cc3418feeafa6dd6(context, new Intent(context, MoreActivity.class));
                            break;
                        }

                    }
                    // The no-argument Handler uses the looper of the current thread, here the main
                    // thread that runs the click, and re-enables the row after 500 ms even when no
                    // case matched.
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            v.setEnabled(true);
                        }
                    }, 500);
                }
            });
        } else {
            // This branch reuses the given view and updates only the count text and the badge;
            // title, icon and click listener stay as they were, and a count of -1 leaves the count
            // text unchanged.
            v = view;
            Log.d("Options", "getView: called " + position );
            TextView count = v.findViewById(R.id.options_count);
            TextView tvNew = v.findViewById(R.id.tvNew);
            if (optionData.getCount()==-2){
                count.setText("Loading");
            }else {
                if (optionData.getCount() != -1) {
                    count.setText(optionData.getCount() + "");
                }
            }
            if (optionData.isNew()) {
                tvNew.setVisibility(View.VISIBLE);
                tvNew.setText(optionData.getWhatsappFileCOunt() + "");
            } else {
                tvNew.setVisibility(View.GONE);
            }
        }
        return v;
    }

    /**
     * Logs a fixed message through Logger.d, then starts the activity; a null intent returns
     * without starting anything.
     */
    private static void safedk_Context_startActivity_97cb3195734cf5c9cc3418feeafa6dd6(Context p0, Intent p1) {
        Logger.d("SafeDK-Special|SafeDK: Call> Landroid/content/Context;->startActivity(Landroid/content/Intent;)V");
        if (p1 == null) {
            return;
        }
        p0.startActivity(p1);
    }

    /**
     * Same as the helper above, but starts for a result with request code p2, so the reply returns
     * to p0's onActivityResult.
     */
    private static void safedk_MainActivity_startActivityForResult_67223b5ff8a144304189e13f73ca502a(MainActivity p0, Intent p1, int p2) {
        Logger.d("SafeDK-Special|SafeDK: Call> Lcom/calvetec/shareme/activity/MainActivity;->startActivityForResult(Landroid/content/Intent;I)V");
        if (p1 == null) {
            return;
        }
        p0.startActivityForResult(p1, p2);
    }

    /**
     * Reads the Wi-Fi state through the application context's WifiManager.
     */
    boolean isWifiEnabled() {
        WifiManager wifiManager = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        return wifiManager.isWifiEnabled();
    }

    /**
     * Returns true only when location is switched on and both coarse and fine location permissions
     * are granted; any one missing gives false.
     */
    boolean isLocationEnabled() {
        LocationManager lm = (LocationManager) context.getApplicationContext().getSystemService(Context.LOCATION_SERVICE);
        return LocationManagerCompat.isLocationEnabled(lm) && ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED && ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED;
    }
}
