/*
 * Builds the home screen and routes each entry point to its screen, mostly after SharableFiles
 * confirms file access. The entry points are send, receive, three share-mode targets, history, the
 * status downloader, device cloning and app invites. Ad containers are filled through AdUtilsKt,
 * and SharableFiles calls back into onHomeAdloaded and onHomeAfterFilesAdloaded, which pick the
 * banner or the native container once each. A rating card runs on the default preferences:
 * open_count is raised in onCreate, star taps set rating, the rate button writes is_already_rated
 * and RATED_FOR_VERSION, and onResume reads them to show or hide the card. Remote Config is
 * fetched when the fragment is created, and its homeAdColor value is parsed into homeAdConfig.
 */
package com.calvetec.shareme.fragment;

import android.Manifest;
import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.location.LocationManager;
import android.net.Uri;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.core.content.ContextCompat;
import androidx.core.location.LocationManagerCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentContainerView;
import androidx.fragment.app.FragmentTransaction;
import androidx.lifecycle.Lifecycle;

import com.calvetec.shareme.BuildConfig;
import com.calvetec.shareme.R;
import com.calvetec.shareme.activity.AllContentShareActivity;
import com.calvetec.shareme.activity.ConnectionActivity;
import com.calvetec.shareme.activity.ReceiveHistoryActivity;
import com.calvetec.shareme.activity.SelectFilesActivity;
import com.calvetec.shareme.activity.ShareModeActivity;
import com.calvetec.shareme.object.OptionsObject;
import com.calvetec.shareme.util.AdUtilsKt;
import com.calvetec.shareme.util.AllDownloaderUtils;
import com.calvetec.shareme.util.AppUtils;
import com.calvetec.shareme.util.Constants;
import com.calvetec.qrscanner.utils.EventUtils;
import com.calvetec.shareme.util.HomeAdLoadedListener;
import com.calvetec.shareme.util.HomeAfterFilesAdLoadedListener;
import com.calvetec.shareme.util.SharableFiles;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.google.android.material.card.MaterialCardView;
import com.google.android.play.core.review.ReviewInfo;
import com.google.android.play.core.review.ReviewManager;
import com.google.android.play.core.review.ReviewManagerFactory;
import com.google.android.play.core.tasks.Task;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.json.JSONObject;

public class HomeScreenFragment extends Fragment implements HomeAdLoadedListener, HomeAfterFilesAdLoadedListener  {

    private IntentFilter mFilter = new IntentFilter();
    LinearLayout nativeAd;
    LinearLayout bannerAd;
    LinearLayout afterFilesNativeAd;
    LinearLayout afterFilesBannerAd;
    FragmentContainerView fragmentContainerView;
    private String TAG = "HomeScreenFragment";
    private FirebaseRemoteConfig remoteConfig = null;
    /**
     * Holds the parsed homeAdColor JSON from Remote Config; it stays null until the fetch
     * completes, and also when that value does not parse as JSON.
     */
    JSONObject homeAdConfig;
    TextView tvBadge;
    /**
     * One-shot guard for onHomeAdloaded, so that only the first load callback changes the home ad
     * containers.
     */
    private Boolean alreadyLoaded = false;
    /**
     * Same one-shot guard as alreadyLoaded, for the after-files ad containers handled in
     * onHomeAfterFilesAdloaded.
     */
    private Boolean alreadyFilesLoaded = false;
    boolean fetchedFiles = false;
    /**
     * Star count last picked on the rating card, from 1 to 5; it stays 0 until a star is tapped,
     * and the rate button does nothing at 0.
     */
    int rating = 0;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Starts the asynchronous Remote Config fetch before any view exists, so the values can
        // arrive while the layout is being built.
        getRemoteConfig();
        // Counts the app's openings; onResume offers the rating card from the second one on.
        SharedPreferences prefs = AppUtils.getDefaultPreferences(requireContext());
        prefs.edit().putInt("open_count", prefs.getInt("open_count", 0) + 1).apply();
    }

    @Override
    public View onCreateView(
            LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState
    ) {

        // Inflate the layout for this fragment
        return inflater.inflate(R.layout.layout_home_screen, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Runs before the view lookups below; it adds the popular-video fragment through the child
        // fragment manager, or first enables the module and retries itself.
        openPopularVideoFragment();
        EventUtils.Companion.logEvents(requireContext(),"HomeScreen", "Home_Screen_Loaded" , null);
        // Registers this fragment with SharableFiles as the target of both ad-loaded callbacks, so
        // those callbacks can reach the containers looked up just below.
        SharableFiles.Companion.setHomeAdLoadedListener(this);
        SharableFiles.Companion.setHomeAfterFilesAdLoadedListener(this);
        nativeAd = view.findViewById(R.id.native_ad);
        afterFilesNativeAd = view.findViewById(R.id.afterFilesAd);
        bannerAd = view.findViewById(R.id.bannerAd);
        afterFilesBannerAd = view.findViewById(R.id.afterFilesBannerAd);
        requireContext().getSharedPreferences("MyPrefsFile", Context.MODE_PRIVATE);
        // Requests the home native ad into nativeAd; onHomeAdloaded later decides whether this
        // container or bannerAd stays visible.
        AdUtilsKt.requestNativeAd(getLifecycle(),requireContext(),requireActivity(), AdUtilsKt.getHomeNativeAdName(),nativeAd);
        // The after-files slot starts in banner form: the native container is hidden and an
        // adaptive banner is shown at once, and onHomeAfterFilesAdloaded can swap to the native
        // one later.
        afterFilesNativeAd.setVisibility(View.GONE);
        afterFilesBannerAd.setVisibility(View.VISIBLE);
        AdUtilsKt.showAdaptiveBanner(getLifecycle(),requireContext(),requireActivity(),"SenderShare-Home-Banner",afterFilesBannerAd,"homeNativeAdClick");

        // Clears whatever the after-files native container holds before a new native ad is
        // requested into it while it is hidden.
        afterFilesNativeAd.removeAllViews();
       FirebaseAnalytics.getInstance(requireContext()).logEvent("homeAfterFilesNativeRequested",null);
        AdUtilsKt.requestNativeAd(getLifecycle(),requireContext(),requireActivity(),AdUtilsKt.getAfterFilesNativeAdName(), afterFilesNativeAd);

        LinearLayout sendLayoutButton = view.findViewById(R.id.sendLayoutButton);

        // The send flow records the sender role in two places, in the default preferences and as
        // the isSender extra, and then opens file selection.
        sendLayoutButton.setOnClickListener(view1 -> {
            EventUtils.Companion.logEvents(requireContext(),"HomeScreen","Send_Click", null);
            // When file access is not granted, the click stops here; nothing is written and no
            // screen opens, and the check itself is left to prompt the user.
            if (!SharableFiles.Companion.checkAndAskFilesAccessPermission(requireActivity()))
                return;
            AppUtils.getDefaultPreferences(requireContext())
                    .edit()
                    .putBoolean("isSender",true)
                    .apply();
            Intent SendActivityIntent = new Intent(getContext(), SelectFilesActivity.class);
            SendActivityIntent.putExtra("isSender",true);
            startActivity(SendActivityIntent);
            // Disables the tapped view for 500 ms after launching, so a quick double tap cannot
            // start the activity twice; the no-argument Handler posts to the main thread that runs
            // the click.
            view1.setEnabled(false);
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    view1.setEnabled(true);
                }
            },500);
        });

        // Starts the repeating pulse on the send and receive halos; each loop stops itself once
        // the view lifecycle is destroyed.
        startPulseAnimation(view.findViewById(R.id.send_pulse));
        startPulseAnimation(view.findViewById(R.id.receive_pulse));
        LinearLayout receiveLayoutButton = view.findViewById(R.id.receiveLayoutButton);

        // Mirrors the send flow with isSender set to false in preferences and in the extra, and
        // opens ConnectionActivity instead of file selection.
        receiveLayoutButton.setOnClickListener(view1 -> {
            EventUtils.Companion.logEvents(requireContext(),"HomeScreen","Receive_Click", null);
            if (!SharableFiles.Companion.checkAndAskFilesAccessPermission(requireActivity()))
                return;
            AppUtils.getDefaultPreferences(getContext())
                    .edit()
                    .putBoolean("isSender",false)
                    .apply();
            Intent ReceiveActivityIntent = new Intent(getContext(), ConnectionActivity.class);
            ReceiveActivityIntent.putExtra("isSender",false);
            startActivity(ReceiveActivityIntent);
            view1.setEnabled(false);
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    view1.setEnabled(true);
                }
            },500);
        });

        // Both invite buttons log the shared App_Share event first and then their own event;
        // shareInvite logs one more event for the branch it takes.
        view.findViewById(R.id.ivInvite).setOnClickListener(view1 -> {
            EventUtils.Companion.logEvents(requireContext(),"HomeScreen","App_Share", null);
            EventUtils.Companion.logEvents(requireContext(),"HomeScreen","Home_General_Invite", null);
            shareInvite(view1, false);

        });
        view.findViewById(R.id.ivWhatsappInvite).setOnClickListener(view1 -> {
            EventUtils.Companion.logEvents(requireContext(),"HomeScreen","App_Share", null);
            EventUtils.Companion.logEvents(requireContext(),"HomeScreen","Home_WhatsApp_Invite", null);
            shareInvite(view1, true);
        });
        // Each share-mode button passes a shareType extra that ShareModeActivity reads; the three
        // buttons differ only in that value and their event name.
        view.findViewById(R.id.shareToPcLayoutButton).setOnClickListener(view1 -> {
            EventUtils.Companion.logEvents(requireContext(),"HomeScreen","Share_PC", null);
            if (!SharableFiles.Companion.checkAndAskFilesAccessPermission(requireActivity()))
                return;
            // SharableFiles.clickCount is shared by the share-mode, status downloader and clone
            // buttons. Once it reaches 4, every counted click shows the flow interstitial before
            // navigating, because nothing here resets the counter.
            SharableFiles.clickCount++;
            if (SharableFiles.clickCount >= 4) {
                AdUtilsKt.showFlowInterstitial(requireActivity());
            }
            Intent ShareModeIntent = new Intent(getContext(), ShareModeActivity.class);
            ShareModeIntent.putExtra("shareType", "myPC");
            startActivity(ShareModeIntent);
        });

        // Badge on the status downloader entry; onResume shows or hides it from
        // Constants.showBadge.
        tvBadge = view.findViewById(R.id.tv_whatsapp_notif);

        view.findViewById(R.id.shareToIOSLayoutButton).setOnClickListener(view1 -> {
            EventUtils.Companion.logEvents(requireContext(),"HomeScreen","Share_IOS", null);
            if (!SharableFiles.Companion.checkAndAskFilesAccessPermission(requireActivity()))
                return;
            SharableFiles.clickCount++;
            if (SharableFiles.clickCount >= 4) {
                AdUtilsKt.showFlowInterstitial(requireActivity());
            }
            Intent ShareModeIntent = new Intent(getContext(), ShareModeActivity.class);
            ShareModeIntent.putExtra("shareType", "myIOS");
            startActivity(ShareModeIntent);
        });
        view.findViewById(R.id.shareToJioLayoutButton).setOnClickListener(view1 -> {
            EventUtils.Companion.logEvents(requireContext(),"HomeScreen","Share_Jio", null);
            if (!SharableFiles.Companion.checkAndAskFilesAccessPermission(requireActivity()))
                return;
            SharableFiles.clickCount++;
            if (SharableFiles.clickCount >= 4) {
                AdUtilsKt.showFlowInterstitial(requireActivity());
            }
            Intent ShareModeIntent = new Intent(getContext(), ShareModeActivity.class);
            ShareModeIntent.putExtra("shareType", "myJIO");
            startActivity(ShareModeIntent);
        });
        view.findViewById(R.id.lang).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                EventUtils.Companion.logEvents(requireContext(),"HomeScreen","Home_Language_Click", null);
            }
        });
        view.findViewById(R.id.history_layout).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view1) {
                // Unlike the other entries, the permission check runs before the event is logged,
                // so History_Click is logged only for taps that go through.
                if (!SharableFiles.Companion.checkAndAskFilesAccessPermission(requireActivity()))
                    return;
                EventUtils.Companion.logEvents(requireContext(),"HomeScreen","History_Click", null);
                Intent ReceiveHistoryActivityIntent = new Intent(getContext(), ReceiveHistoryActivity.class);
                startActivity(ReceiveHistoryActivityIntent);
                view1.setEnabled(false);
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        view1.setEnabled(true);
                    }
                },500);
            }
        });


        // Counts toward the interstitial only after file access passes, then opens the downloader
        // through AllDownloaderUtils.
        view.findViewById(R.id.statusDownloader).setOnClickListener(view1 -> {
            EventUtils.Companion.logEvents(requireContext(),"HomeScreen","Status_Downloader_Click", null);
            if (!SharableFiles.Companion.checkAndAskFilesAccessPermission(requireActivity()))
                return;
            SharableFiles.clickCount++;
            if (SharableFiles.clickCount >= 4) {
                AdUtilsKt.showFlowInterstitial(requireActivity());
            }
            // Clearing the flag before leaving makes onResume hide the badge when the user comes
            // back.
            Constants.showBadge = false;
            AllDownloaderUtils allDownloaderUtils = new AllDownloaderUtils(requireContext());
            allDownloaderUtils.openWhatsAppActivity();
        });

        MaterialCardView cloneDeviceButton = view.findViewById(R.id.btnCloneDevice);
        MaterialCardView cloneDeviceLayout = view.findViewById(R.id.cloneDeviceLayout);

        // The card and its button share one path; the counter rises here even when cloneDevice
        // then stops at its own permission check.
        cloneDeviceButton.setOnClickListener(view1 -> {
            SharableFiles.clickCount++;
            if (SharableFiles.clickCount >= 4) {
                AdUtilsKt.showFlowInterstitial(requireActivity());
            }
            cloneDevice();
        });

        cloneDeviceLayout.setOnClickListener(view1 -> {
            SharableFiles.clickCount++;
            if (SharableFiles.clickCount >= 4) {
                AdUtilsKt.showFlowInterstitial(requireActivity());
            }
            cloneDevice();

        });

        ratingLayout = view.findViewById(R.id.ratingLayout);
        likeNotFilled = view.findViewById(R.id.likeNotFilled);
        dislikeFilled = view.findViewById(R.id.dislikeFilled);
        arrow_top_left = view.findViewById(R.id.arrow_top_left);
        arrow_bottom_left = view.findViewById(R.id.arrow_bottom_left);
        star1 = view.findViewById(R.id.star1);
        star2 = view.findViewById(R.id.star2);
        star3 = view.findViewById(R.id.star3);
        star4 = view.findViewById(R.id.star4);
        star5 = view.findViewById(R.id.star5);
        dislikeNotFilled = view.findViewById(R.id.dislikeNotFilled);
        likeFilled = view.findViewById(R.id.likeFilled);
        arrow_top_right = view.findViewById(R.id.arrow_top_right);
        arrow_bottom_right = view.findViewById(R.id.arrow_bottom_right);
        TextView remindLater = view.findViewById(R.id.remindLater);
        AppCompatButton rateUsButton = view.findViewById(R.id.rateUs);

        // Each star passes its position, so tapping star 3 fills stars 1 to 3 and sets rating to
        // 3.
        star1.setOnClickListener(view1 -> setRatingStars(1));
        star2.setOnClickListener(view1 -> setRatingStars(2));
        star3.setOnClickListener(view1 -> setRatingStars(3));
        star4.setOnClickListener(view1 -> setRatingStars(4));
        star5.setOnClickListener(view1 -> setRatingStars(5));

        // Read once here and captured by the rate button listener, which compares rating with the
        // stored rating_threshold, defaulting to 5.
        SharedPreferences prefs = AppUtils.getDefaultPreferences(requireContext());
        rateUsButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                EventUtils.Companion.logEvents(requireContext(),"HomeScreen","RateUs_Popup_Click", null);
                // Ratings below the threshold are thanked locally, and ratings at or above it go
                // to the store review. With the default threshold 5, a rating of 4 hides the card
                // and marks it rated, and only a rating of 5 reaches rateUs.
                if (rating < prefs.getInt("rating_threshold", 5)) {
                    // A rating of 0 means no star has been tapped, so the tap is ignored and the
                    // card stays.
                    if (rating >= 1) {
                        removeRatingLayout();
                        try {
                            prefs.edit()
                                    .putBoolean("is_already_rated", true)
                                    .apply();
                            // The version code written here must match the one that onResume compares
                            // against. Change both together, or users who already rated will see
                            // the prompt again.
                            prefs.edit()
                                    .putInt("RATED_FOR_VERSION", BuildConfig.VERSION_CODE)
                                    .apply();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        Toast.makeText(getContext(), "Thanks for giving your feedback! :)", Toast.LENGTH_SHORT).show();
                    }
                } else {
                    rateUs(requireContext(), prefs);
                }
            }
        });
        // Only hides the card for this view and writes no preference, so the next onResume shows
        // it again when its conditions still hold.
        remindLater.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                removeRatingLayout();
                Toast.makeText(getContext(), "will remind you later :)", Toast.LENGTH_SHORT).show();

            }
        });


    }

    @Override
    public void onResume() {
        super.onResume();
        EventUtils.Companion.logEvents(requireContext(),"HomeScreen", "Home_Screen_Resumes" , null);
        try {
            SharedPreferences prefs = AppUtils.getDefaultPreferences(requireContext());
            // Re-read on every resume, because the status downloader click can clear the flag
            // while another screen is on top.
            if (Constants.showBadge)
                tvBadge.setVisibility(View.VISIBLE);
            else
                tvBadge.setVisibility(View.GONE);
            // The prompt shows once open_count is above 1 and the user has not rated for this
            // version code. A user who rated under an older one sees it again, and so does one with
            // open_count 2 and no rating.
            if (prefs.getInt("open_count", 0) > 1 && !(prefs.getBoolean("is_already_rated", false) && prefs.getInt("RATED_FOR_VERSION", 0) == BuildConfig.VERSION_CODE)) {
                // The whole block sits in a try that swallows exceptions; if anything throws, the
                // badge and the card keep whatever visibility they had.
                ratingLayout.setVisibility(View.VISIBLE);
            } else {
                ratingLayout.setVisibility(View.GONE);
            }
        } catch (Exception ignored) {
        }

    }

    /**
     * Builds six option entries in a fixed order, each pairing a string resource with a drawable.
     */
    ArrayList<OptionsObject> getTools() {
        ArrayList<OptionsObject> list = new ArrayList<>();
        list.add(new OptionsObject(getString(R.string.ig_saver), R.drawable.ic_ig_downloader));
        list.add(new OptionsObject(getString(R.string.qr_scanner), R.drawable.qr_scanner));
        list.add(new OptionsObject(getString(R.string.cleaner), R.drawable.ic_cleaner));
        list.add(new OptionsObject(getString(R.string.clean_ram), R.drawable.ic_cleaner_ram));
        list.add(new OptionsObject(getString(R.string.clean_cpu), R.drawable.ic_cleaner_cpu));
        list.add(new OptionsObject(getString(R.string.clean_antivirus), R.drawable.ic_cleaner_antivirus));
        return list;
    }

    public void openPopularVideoFragment() {
        try {
            // The fragment must be attached for requireContext and getChildFragmentManager to
            // work; otherwise the call does nothing.
            if (isAdded() && !isDetached()) {
                View view = getLayoutInflater().inflate(R.layout.layout_home_screen, null);
                AllDownloaderUtils allDownloaderUtils = new AllDownloaderUtils(requireContext());
                // When the downloader module is off, enableModule is handed this method as its
                // callback, so the fragment is added on that later call instead of now.
                if (!allDownloaderUtils.isModuleEnabled()) {
                    allDownloaderUtils.enableModule(this::openPopularVideoFragment);
                } else {
                    fragmentContainerView = view.findViewById(R.id.container_popular_video);
                    Fragment fragment = allDownloaderUtils.openPopularVideoFragment("com.calvetec.alldownloader.fragment.PopularVideosFragment");
                    // The fragment is added only when it differs from the one reported by the
                    // container, which keeps repeated calls from stacking identical instances.
                    if (fragmentContainerView.getFragment() != fragment) {
                        try {
                            FragmentTransaction ft = getChildFragmentManager().beginTransaction();
                            ft.add(R.id.container_popular_video, fragment);
                            ft.addToBackStack(null);
                            ft.commit();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }
            }
        } catch (Exception ignored) {
        }
    }

    private void cloneDevice() {
        // Checks file access before logging or showing anything; if access is not granted, no
        // sheet is shown.
        if (!SharableFiles.Companion.checkAndAskFilesAccessPermission(requireActivity()))
            return;
            EventUtils.Companion.logEvents(requireContext(),"Home","Clone_Device_Click", null);
            BottomSheetDialog bottomSheetDialog = new BottomSheetDialog(getContext());
            bottomSheetDialog.setContentView(R.layout.layout_device_type_option);
            bottomSheetDialog.show();

            // These views come from the sheet's own layout, which is looked up after show so they
            // are reachable through the dialog.
            View newPhoneLayout = bottomSheetDialog.findViewById(R.id.llNewPhone);
            View oldPhoneLayout = bottomSheetDialog.findViewById(R.id.llOldPhone);
            View backButton = bottomSheetDialog.findViewById(R.id.imgBack);

            backButton.setOnClickListener(view -> {
                bottomSheetDialog.dismiss();
            });

            // The old phone acts as sender of all content, so it opens AllContentShareActivity
            // with isSender true.
            oldPhoneLayout.setOnClickListener(view -> {
                EventUtils.Companion.logEvents(requireContext(),"Home","Clone_Old_Phone", null);
                bottomSheetDialog.dismiss();
                Intent AllFilesIntent = new Intent(getContext(), AllContentShareActivity.class);
                AllFilesIntent.putExtra("isSender",true);
                startActivity(AllFilesIntent);
            });


            // The new phone receives, so it goes to ConnectionActivity with isClone true and
            // isSender false, the same receive path as the home receive button plus the clone
            // flag.
            newPhoneLayout.setOnClickListener(view -> {
                EventUtils.Companion.logEvents(requireContext(),"Home","Clone_New_Phone", null);
                bottomSheetDialog.dismiss();
                Intent ReceiveActivityIntent = new Intent(getContext(), ConnectionActivity.class);
                ReceiveActivityIntent.putExtra("isClone",true);
                ReceiveActivityIntent.putExtra("isSender",false);
                startActivity(ReceiveActivityIntent);
            });
    }
    /**
     * Sends a plain-text invite whose store link ends in this app's package name. When
     * whatsappOnly is true, the intent is pinned to one package; otherwise the user picks an app
     * from a chooser.
     */
    private void shareInvite(View view, Boolean whatsappOnly) {
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("text/plain");
        String shareBody = "Best File Sharing app download now. https://play.google.com/store/apps/details?id="
                + getContext().getApplicationContext().getPackageName();
        String shareSub = "Share App";

        intent.putExtra(Intent.EXTRA_SUBJECT, shareSub);
        intent.putExtra(Intent.EXTRA_TEXT, shareBody);

        // In the pinned branch, startActivity throws when no installed app owns that package, and
        // the catch turns this into a toast instead of a crash.
        if (whatsappOnly){
            EventUtils.Companion.logEvents(requireContext(),"HomeScreen","Invite_Whatsapp_Click", null);
            try {
                intent.setPackage("com.whatsapp");
                startActivity(intent);
            }catch (Exception e){
                Toast.makeText(requireContext(),"WhatsApp is not installed!", Toast.LENGTH_SHORT).show();
            }

        }else {
            EventUtils.Companion.logEvents(requireContext(),"HomeScreen","Invite_Click", null);
            startActivity(Intent.createChooser(intent, "Share via"));
        }

        // Debounces the invite button for 500 ms, whichever branch ran and even after the toast.
        view.setEnabled(false);
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                view.setEnabled(true);
            }
        },500);
    }

    /**
     * Each pulse grows the view to 1.2 times its size and fades it to transparent over 600 ms. The
     * first pulse starts at once; the pulses end with the fragment's view.
     */
    private void startPulseAnimation(View pulseView) {
        // Captured now, while the view exists, so the end listener can check it after the view is
        // gone without calling getViewLifecycleOwner again.
        Lifecycle viewLifecycle = getViewLifecycleOwner().getLifecycle();
        ObjectAnimator pulseAnimation = ObjectAnimator.ofPropertyValuesHolder(
                pulseView,
                PropertyValuesHolder.ofFloat("scaleX", 1.2f),
                PropertyValuesHolder.ofFloat("scaleY", 1.2f),
                PropertyValuesHolder.ofFloat("alpha", 0.0f)
        );

        pulseAnimation.setDuration(600); // Duration of one pulse animation cycle
        pulseAnimation.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animator) {
            }

            @Override
            public void onAnimationEnd(Animator animator) {
                // Stops the loop once the view lifecycle is destroyed; otherwise the animator
                // would keep restarting on a detached view.
                if (viewLifecycle.getCurrentState() == Lifecycle.State.DESTROYED) return;
                // Introduce a delay before starting the next pulse animation
                pulseAnimation.setStartDelay(1500);
                pulseAnimation.start();
            }

            @Override
            public void onAnimationCancel(Animator animator) {
            }

            @Override
            public void onAnimationRepeat(Animator animator) {
            }
        });

        pulseAnimation.start();
    }



    TextView likeNotFilled;

    TextView dislikeFilled;

    TextView likeFilled;

    TextView dislikeNotFilled;
    View ratingLayout;


    ImageView arrow_top_left;

    ImageView arrow_bottom_left;



    ImageView arrow_top_right;

    ImageView arrow_bottom_right;

    ImageView star1;
    ImageView star2;
    ImageView star3;
    ImageView star4;
    ImageView star5;

    /**
     * Hides the like/dislike outlines and two arrows on the first star tap. Later taps return
     * early because likeNotFilled is already gone.
     */
    public void setRatingVisibilities() {
        if (likeNotFilled.getVisibility() == View.GONE)
            return;
        likeNotFilled.setVisibility(View.GONE);
        dislikeNotFilled.setVisibility(View.GONE);
        arrow_bottom_left.setVisibility(View.GONE);
        arrow_top_right.setVisibility(View.GONE);
    }

    /**
     * Stores the chosen count in the rating field, which the rate button reads, and redraws all
     * five stars from the matching filled or outline drawables.
     */
    public void setRatingStars(int rating) {
        setRatingVisibilities();
        this.rating = rating;

        List<ImageView> ratingStars = Arrays.asList(star1, star2, star3, star4, star5);
        List<Integer> ratingStarsImages = Arrays.asList(R.drawable.start1_not_filled, R.drawable.start2_not_filled,
                R.drawable.start3_not_filled, R.drawable.start4_not_filled, R.drawable.start5_not_filled);
        List<Integer> ratingStarsSelectedImages = Arrays.asList(R.drawable.start1_filled, R.drawable.start2_filled,
                R.drawable.start3_filled, R.drawable.start4_filled, R.drawable.start5_filled);

        // Index i is filled when i is at most rating minus 1; for a rating of 2, indices 0 and 1
        // get filled images and 2 to 4 get outlines.
        for (int i = 0; i < 5; i++) {
            if (i <= rating - 1)
                ratingStars.get(i).setImageResource(ratingStarsSelectedImages.get(i));
            else
                ratingStars.get(i).setImageResource(ratingStarsImages.get(i));
        }
    }

    /**
     * Only hides the card; whether it comes back is decided by the preferences that onResume
     * reads.
     */
    void removeRatingLayout() {
        ratingLayout.setVisibility(View.GONE);
    }

    /**
     * The app is marked rated for this version code before the review flow starts. The prompt therefore
     * stays hidden even if the flow fails or is dismissed.
     */
    private void rateUs(Context context, SharedPreferences sp) {
        try {
            sp.edit()
                    .putBoolean("is_already_rated", true)
                    .apply();
            sp.edit()
                    .putInt("RATED_FOR_VERSION", BuildConfig.VERSION_CODE)
                    .apply();
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Below Lollipop, the in-app review is not tried and the store page opens directly.
        if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            ReviewManager manager = ReviewManagerFactory.create(context);
            Task<ReviewInfo> request = manager.requestReviewFlow();
            request.addOnCompleteListener(task -> {
                // A successful request yields the ReviewInfo needed to launch the review flow; any
                // other outcome falls back to the store page.
                if (task.isSuccessful()) {
                    // We got the ReviewInfo object
                    ReviewInfo reviewInfo = task.getResult();
                    // launchReviewFlow takes an Activity, so the context passed in is cast to one
                    // here.
                    Task<Void> flow = manager.launchReviewFlow((Activity) context, reviewInfo);
                    flow.addOnCompleteListener(task1 -> {
                        // The flow has finished; continue regardless of the result.
                        ratingLayout.setVisibility(View.GONE);
                        Toast.makeText(getContext(), "Thanks for giving your feedback! :)", Toast.LENGTH_SHORT).show();
                    });
                } else {
                    // There was some problem, continue regardless of the result.
                    ratingLayout.setVisibility(View.GONE);
                    // Fallback when no ReviewInfo was obtained: the card is hidden and the store
                    // listing opens through a market URI built from the package name.
                    context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + context.getApplicationContext().getPackageName())));
                }
            });
        } else {
            // Same fallback as the failed request, used on pre-Lollipop devices.
            ratingLayout.setVisibility(View.GONE);
            context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + context.getApplicationContext().getPackageName())));
        }
    }

    /**
     * With a Bluetooth adapter present and needHotSpot false, Bluetooth must also be on besides
     * Wi-Fi, location and storage. With no adapter, or with needHotSpot true, Bluetooth is not
     * checked. Any failed check returns false.
     */
    boolean checkPermissions(boolean needHotSpot) {

        BluetoothAdapter bluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
        if (bluetoothAdapter != null && !needHotSpot) {
            boolean isBluetoothEnabled = bluetoothAdapter.isEnabled();
            if (!isBluetoothEnabled || !isWifiEnabled() || !isLocationEnabled() || !isStorageEnabled())
                return false;
        } else if (!isWifiEnabled() || !isLocationEnabled() || !isStorageEnabled())
            return false;
        return true;
    }


    boolean isStorageEnabled() {
        boolean isStorageEnabled;
        // On R and above, only read access is checked. Below R, both write and read must be
        // granted.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            isStorageEnabled = ContextCompat.checkSelfPermission(requireContext(), Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED;
        } else {
            isStorageEnabled = ContextCompat.checkSelfPermission(requireContext(), Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED &&
                    ContextCompat.checkSelfPermission(requireContext(), Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED;
        }
        return isStorageEnabled;
    }

    /**
     * Reports whether Wi-Fi is switched on, using the application context's WifiManager.
     */
    boolean isWifiEnabled() {
        WifiManager wifiManager = (WifiManager) getContext().getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        if (wifiManager.isWifiEnabled())
            return true;
        return false;
    }

    /**
     * True only when device location is on and both coarse and fine location permissions are
     * granted; either permission missing gives false.
     */
    boolean isLocationEnabled() {
        LocationManager locationManager = (LocationManager) getContext().getApplicationContext().getSystemService(Context.LOCATION_SERVICE);
        return LocationManagerCompat.isLocationEnabled(locationManager) &&
                ContextCompat.checkSelfPermission(getContext(), Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED &&
                ContextCompat.checkSelfPermission(getContext(), Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED;
    }
    /**
     * Defaults come from the remote_config XML, so getString returns a value even before any fetch
     * succeeds.
     */
    private void getRemoteConfig() {
        remoteConfig = FirebaseRemoteConfig.getInstance();
        remoteConfig.setDefaultsAsync(R.xml.remote_config);
        // A minimum fetch interval of 0 asks for fresh values on every call. After a successful
        // fetch, activate makes them live before they are read.
        remoteConfig.fetch(0).onSuccessTask(fetched -> remoteConfig.activate()).addOnCompleteListener(new OnCompleteListener<Boolean>() {
            @Override
            public void onComplete(@NonNull com.google.android.gms.tasks.Task<Boolean> task) {
                // This listener runs whether the fetch and activate chain succeeded or failed, so
                // it reads whichever values are active at that moment, defaults included.
                Log.d(TAG, "onComplete: " + remoteConfig.getString("homeAdColor"));
                try {
                    // A value that is not valid JSON leaves homeAdConfig as it was; the exception
                    // is only printed.
                    homeAdConfig = new JSONObject(remoteConfig.getString("homeAdColor"));
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Called through SharableFiles with the kind of home ad that loaded. A banner type shows the
     * banner container, hides the native one and schedules an adaptive banner after 45000 ms, and
     * any other type shows the native container.
     */
    @Override
    public void onHomeAdloaded(@NonNull String type) {
        try{
            // Only the first callback acts; later ones, such as a second load of either type,
            // leave the chosen container as it is.
            if (!alreadyLoaded) {
                alreadyLoaded = true;
                if (type.equals("banner")) {
                    bannerAd.setVisibility(View.VISIBLE);
                    nativeAd.setVisibility(View.GONE);
                    // The delayed banner uses requireContext and requireActivity 45 seconds later,
                    // so its try catches the exception thrown if the fragment is no longer
                    // attached by then.
                    new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            try {
                                AdUtilsKt.showAdaptiveBanner(getLifecycle(), requireContext(),requireActivity(),"SenderShare-Home-Banner",bannerAd,"home_native_ad_click");
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    }, 45000);
                    EventUtils.Companion.logEvents(requireContext(),"HomeScreen","homeBannerAdLoaded" , null);
                } else {
                    bannerAd.setVisibility(View.GONE);
                    nativeAd.setVisibility(View.VISIBLE);
                    EventUtils.Companion.logEvents(requireContext(),"HomeScreen","homeNativeAdLoaded" , null);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Same one-shot choice as onHomeAdloaded, applied to the after-files containers, with the same
     * 45000 ms delayed adaptive banner for the banner type.
     */
    @Override
    public void onHomeAfterFilesAdloaded(@NonNull String type) {
        try{
            // Guarded separately from alreadyLoaded, so the home slot and the after-files slot
            // each switch once and independently.
            if (!alreadyFilesLoaded) {
                alreadyFilesLoaded = true;
                if (type.equals("banner")) {
                    afterFilesBannerAd.setVisibility(View.VISIBLE);
                    afterFilesNativeAd.setVisibility(View.GONE);
                    // This banner reuses the ad name and click event passed to the after-files
                    // banner in onViewCreated, so it fills the same container a second time.
                    new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            try {
                                AdUtilsKt.showAdaptiveBanner(getLifecycle(), requireContext(),requireActivity(),"SenderShare-Home-Banner",afterFilesBannerAd,"homeNativeAdClick");
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    }, 45000);
                    EventUtils.Companion.logEvents(requireContext(),"HomeScreen","homeBannerAfterAdLoaded" , null);
                } else {
                    afterFilesBannerAd.setVisibility(View.GONE);
                    afterFilesNativeAd.setVisibility(View.VISIBLE);
                    EventUtils.Companion.logEvents(requireContext(),"HomeScreen","homeNativeAfterAdLoaded" , null);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
