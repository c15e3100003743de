/*
 * Hosts the app's three main pages in a ViewPager2 driven by a bottom navigation bar, together
 * with a five-star rate-us panel. onCreateView builds the page list, turns off swiping so pages
 * change only through the bar, and links the two controls. A bar selection moves the pager; a page
 * selection moves the bar back into step, counts the change in SharableFiles.clickCount and may
 * show an interstitial ad. The flag field is shared by both callbacks. The rate-us panel is hidden
 * either by onRated, which this fragment registers with SharableFiles, or by a local broadcast
 * receiver that the lifecycle callbacks unregister.
 */
package com.calvetec.shareme.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.fragment.app.Fragment;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.viewpager2.widget.ViewPager2;

import com.calvetec.shareme.R;
import com.calvetec.shareme.adapter.HomePagerAdapter;
import com.calvetec.shareme.listeners.AdOpenListener;
import com.calvetec.shareme.listeners.OnRatedListener;
import com.calvetec.shareme.model.TitleSupport;
import com.calvetec.shareme.util.AdUtilsKt;
import com.calvetec.shareme.util.AppUtils;
import com.calvetec.shareme.util.SharableFiles;
import com.calvetec.utils.fileexplorerutil.calback.OnBottomBarListener;
import com.calvetec.utils.fileexplorerutil.fragment.RecentFilesFragment;
import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.google.firebase.analytics.FirebaseAnalytics;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class HomeFragment extends Fragment implements TitleSupport, OnRatedListener, OnBottomBarListener, AdOpenListener {
    BottomNavigationView bottomNavigationView;
    private HomePagerAdapter adapter;
    private ViewPager2 mViewPager;
    ArrayList<Fragment> fragmentList = new ArrayList<>();
    /**
     * The page callback clears this before it selects a bar item, and the bar listener sets it
     * back to true at its end. While it is false, page selections are ignored.
     */
    private boolean flag = true;
    private boolean isCrossed = false;
    /**
     * Holds the last star count picked through setRatingStars, from 1 to 5, and stays 0 until a
     * star is tapped.
     */
    int rating = 0;
    /**
     * Holds the title of the last Files or Profile tab logged to analytics, so repeated taps on
     * the same tab log only one event.
     */
    String lastClicked = "";
    private RelativeLayout llRateUs;
    private TextView tvRateUs;
    private AppCompatImageView ivClose;

    AppCompatImageView star1;
    AppCompatImageView star2;
    AppCompatImageView star3;
    AppCompatImageView star4;
    AppCompatImageView star5;

    /**
     * Arguments are set only when the intent carries extras; otherwise getArguments stays null.
     */
    public static HomeFragment newInstance(Intent intent) {
        final HomeFragment fragment = new HomeFragment();
        if (intent.getExtras() != null) {
            fragment.setArguments(intent.getExtras());
        }
        return fragment;
    }



    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        final View view = inflater.inflate(R.layout.fragment_home, container, false);
        FirebaseAnalytics firebaseAnalytics = FirebaseAnalytics.getInstance(requireContext());
        bottomNavigationView = view.findViewById(R.id.layout_home_bottom_navigation_view);
        mViewPager = view.findViewById(R.id.layout_home_view_pager);
        llRateUs = view.findViewById(R.id.llRateUs);
        tvRateUs = view.findViewById(R.id.tvRateUs);
        star1 = view.findViewById(R.id.star1);
        star2 = view.findViewById(R.id.star2);
        star3 = view.findViewById(R.id.star3);
        star4 = view.findViewById(R.id.star4);
        star5 = view.findViewById(R.id.star5);
        ivClose = view.findViewById(R.id.ivClose);
        // featureShown is reset to -1 each time the view is created.
        AppUtils.getDefaultPreferences(getContext()).edit().putInt("featureShown", -1).apply();
        // Registers this fragment so that onRated can hide the rate-us panel.
        SharableFiles.Companion.setOnRatedListener(this);


        // A view built again (back stack, detach) starts a fresh list, not a second set of pages.
        fragmentList.clear();
        fragmentList.add(new HomeScreenFragment());
        // Page order must match getItemId and the bar listener: 0 is home, 1 is files, 2 is
        // profile. The files page receives this fragment as its OnBottomBarListener, which lets it
        // call onChangeBottomBar.
        fragmentList.add(RecentFilesFragment.Companion.newInstance(this));
        fragmentList.add(new MeListFragment());

        this.adapter = new HomePagerAdapter(getActivity(), fragmentList);
        mViewPager.setAdapter(this.adapter);
        mViewPager.setUserInputEnabled(true);
        // A limit of 3 keeps all three pages created while any one of them is shown, so switching
        // tabs does not rebuild them.
        mViewPager.setOffscreenPageLimit(3);

        star1.setOnClickListener(v -> setRatingStars(1));
        star2.setOnClickListener(v -> setRatingStars(2));
        star3.setOnClickListener(v -> setRatingStars(3));
        star4.setOnClickListener(v -> setRatingStars(4));
        star5.setOnClickListener(v -> setRatingStars(5));

        mViewPager.registerOnPageChangeCallback(new ViewPager2.OnPageChangeCallback() {
            @Override
            public void onPageSelected(int position) {
                // Example: a tap on Profile sets the pager to 2. This callback then runs with flag
                // true, clears it, selects R.id.profile on the bar and raises clickCount. Once
                // clickCount is 4 or more, each such change calls showFlowInterstitial.
                if (flag) {
                    flag = false;
                    bottomNavigationView.setSelectedItemId(getItemId(position));
                    SharableFiles.clickCount++;
                    if (SharableFiles.clickCount >= 4) {
                        AdUtilsKt.showFlowInterstitial(requireActivity());
                    }
                }
            }
        });

        // Swiping is switched off after the setup above, so the pager moves only through
        // setCurrentItem calls from the bar listener.
        mViewPager.setUserInputEnabled(false);
        bottomNavigationView.setOnNavigationItemSelectedListener(new BottomNavigationView.OnNavigationItemSelectedListener() {
            @Override
            public boolean onNavigationItemSelected(@NonNull MenuItem item) {
                Log.d("HereReaches", item.getTitle().toString() + " " + item.getItemId());

                switch (item.getItemId()) {
                    case R.id.files:
                        try {
                            // Example: tapping Files, then Files again, logs one event, while
                            // Files, Profile, Files logs three. The home tab does not update
                            // lastClicked, so Files, Home, Files logs only once.
                            if (!lastClicked.equals(item.getTitle().toString())) {
                                firebaseAnalytics.logEvent("Files_Tab_Click", null);
                                lastClicked = item.getTitle().toString();
                            }
                            mViewPager.setCurrentItem(1, false);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        break;
                    case R.id.profile:
                        try {
                            if (!lastClicked.equals(item.getTitle().toString())) {
                                firebaseAnalytics.logEvent("Profile_Tab_Click", null);
                                lastClicked = item.getTitle().toString();
                            }
                            fragmentList.get(2).onResume();
                            mViewPager.setCurrentItem(2, false);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        break;

                    default:
                        try {
                            mViewPager.setCurrentItem(0, false);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        break;
                }
                // This is set back to true after every selection so that the next page change is
                // handled again.
                flag = true;
                return true;

            }
        });

        // A null tint list leaves the icons in their own drawable colors instead of the bar's
        // tint.
        bottomNavigationView.setItemIconTintList(null);

        return view;
    }

    public void setRatingStars(int position) {
        rating = position;
        List<ImageView> views = Arrays.asList(new ImageView[]{star1, star2, star3, star4, star5});
        List<Integer> notFilledIcons = Arrays.asList(new Integer[]{R.drawable.start1_not_filled, R.drawable.start2_not_filled, R.drawable.start3_not_filled, R.drawable.start4_not_filled, R.drawable.start5_not_filled});
        List<Integer> filledIcons = Arrays.asList(new Integer[]{R.drawable.start1_filled, R.drawable.start2_filled, R.drawable.start3_filled, R.drawable.start4_filled, R.drawable.start5_filled});
        // Stars up to the chosen rating are filled, the rest are emptied
        for (int i = 0; i < 5; i++) {
            // Example: position 3 fills the stars at indexes 0 to 2 and empties 3 and 4. Each star
            // has its own filled and empty drawable.
            if (i <= position - 1) {
                views.get(i).setImageResource(filledIcons.get(i));
            } else
                views.get(i).setImageResource(notFilledIcons.get(i));
        }
    }

    @NonNull
    @Override
    public CharSequence getTitle(@NonNull Context context) {
        return context.getString(R.string.text_home);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Any exception in this block, including from the preferences or the arguments, is printed
        // and does not stop the resume.
        try {
            // If either flag is set in the default preferences, the bar switches to its second
            // menu item. Both flags are then cleared, so this happens once per setting.
            if (AppUtils.getDefaultPreferences(getContext()).getBoolean("forFeedLink", false)
                    || AppUtils.getDefaultPreferences(getContext()).getBoolean("isNotification", false)) {

                // The size check avoids calling getItem(1) on a menu with fewer than two items.
                if (bottomNavigationView != null
                        &&
                        bottomNavigationView.getMenu().size() > 1)
                    bottomNavigationView.setSelectedItemId(bottomNavigationView.getMenu().getItem(1).getItemId());
                AppUtils.getDefaultPreferences(getContext()).edit().putBoolean("isNotification", false).apply();
                AppUtils.getDefaultPreferences(getContext()).edit().putBoolean("forFeedLink", false).apply();
            }
            Intent extras = new Intent();
            extras.putExtras(getArguments());
            if (getActivity() != null)
                LocalBroadcastManager.getInstance(requireActivity()).unregisterReceiver(mRatingRec);


        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    @Override
    public void onPause() {
        super.onPause();
        try {
            // Each teardown callback unregisters mRatingRec inside a try, with failures printed
            // rather than thrown.
            if (getActivity() != null)
                LocalBroadcastManager.getInstance(requireActivity()).unregisterReceiver(mRatingRec);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onStop() {
        try {
            if (getActivity() != null)
                LocalBroadcastManager.getInstance(requireActivity()).unregisterReceiver(mRatingRec);
        } catch (Exception e) {
            e.printStackTrace();
        }
        super.onStop();
    }

    @Override
    public void onDestroy() {
        try {
            if (getActivity() != null)
                LocalBroadcastManager.getInstance(requireActivity()).unregisterReceiver(mRatingRec);
        } catch (Exception e) {
            e.printStackTrace();
        }
        super.onDestroy();

    }

    @Override
    public void onAdClose() {

    }

    @Override
    public void onAdOpen() {

    }

    @Override
    public void onRated() {
        // The null check covers a call that arrives before onCreateView has found the panel.
        if (llRateUs != null)
            llRateUs.setVisibility(View.GONE);
    }

    @Override
    public void onChangeBottomBar(boolean hide) {
        try {
            if (hide) {
                bottomNavigationView.setVisibility(View.GONE);
            } else {
                bottomNavigationView.setVisibility(View.VISIBLE);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Maps a pager position to its bar item: 1 to files, 2 to profile, and 0 or any other value to
     * homeScreen.
     */
    int getItemId(int position) {
        switch (position) {
            case 1:
                return R.id.files;
            case 2:
                return R.id.profile;
            default:
                return R.id.homeScreen;
        }
    }

    /**
     * Hides the rate-us panel on any broadcast it receives. It is unregistered in onResume,
     * onPause, onStop and onDestroy.
     */
    private BroadcastReceiver mRatingRec = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            try {
                llRateUs.setVisibility(View.GONE);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    };
}
