/*
 * Lets the user set a display name and pick an avatar, then saves both. On create it fills the
 * form from Prefs, using the device model and the first avatar when nothing is stored yet. The
 * avatar adapter gets this activity as its AvatarListener, so picking a page calls changeAvatar.
 * Pressing the button validates the name, which also writes the name, the avatar and a combined
 * "device_name" entry. On the first run, when not opened from the profile, it then routes to file
 * selection or to the connection screen; otherwise it just closes.
 */
package com.calvetec.shareme.activity;

import android.Manifest;
import android.bluetooth.BluetoothAdapter;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.location.LocationManager;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Bundle;
import android.view.MenuItem;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;
import androidx.viewpager.widget.ViewPager;

import com.calvetec.shareme.R;
import com.calvetec.shareme.adapter.AvatarsAdapter;
import com.calvetec.shareme.listeners.AvatarListener;
import com.calvetec.shareme.util.AppUtils;
import com.calvetec.shareme.util.Prefs;
import com.google.android.material.tabs.TabLayout;

import de.hdodenhof.circleimageview.CircleImageView;

public class OnBoardingActivity extends BasicActivity implements AvatarListener {

    private EditText etName;
    private CircleImageView ivSelectedAvatar;
    private ViewPager viewPager;
    /**
     * Holds a drawable resource id; it starts at the first avatar and is replaced by the stored
     * avatar or by each changeAvatar call.
     */
    private Integer selectedAvatar = R.drawable.ic_myavatar;
    private Prefs prefs;
    private Button btnEnterShareKaro;

    // adapter for avatars shown in viewpager
    private AvatarsAdapter avatarsAdapter = new AvatarsAdapter(this);

    /**
     * Set to true only by inflateData, when no avatar has been stored yet.
     */
    private boolean isFirstTime = false;

    private TabLayout tabLayout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_on_boarding);
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setTitle(getString(R.string.my_profile));
        // Shows the up arrow, which onOptionsItemSelected handles by closing the screen without
        // saving.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        etName = findViewById(R.id.etName);
        ivSelectedAvatar = findViewById(R.id.ivSelectedAvatar);
        viewPager = findViewById(R.id.rvAvatars);
        btnEnterShareKaro = findViewById(R.id.btnEnterShareKaro);

        viewPager.setAdapter(avatarsAdapter);
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });

        btnEnterShareKaro.setOnClickListener(view -> {
            if (validate()) {
                SharedPreferences preferences = getSharedPreferences("MyPrefsFile", MODE_PRIVATE);
                // The "firstRun" flag in "MyPrefsFile" defaults to true and is cleared right here,
                // so only the first confirmation routes onward. A launch carrying "fromProfile"
                // always just closes, even on the first run.
                if (preferences.getBoolean("firstRun", true) && !getIntent().hasExtra("fromProfile")){
                    preferences.edit().putBoolean("firstRun", false).apply();
                    startTransfer();
                }
                else {
                    finish();
                }
            }
        });

        // Prefs must exist before inflateData, which reads from it; validate and the save methods
        // also rely on it.
        prefs = new Prefs(this);
        inflateData();
    }

    public void inflateData() {
        // A stored value of -1 is treated as no avatar saved, so the first avatar is used instead.
        selectedAvatar = prefs.getInt("Key-User-Avatar") == -1 ? R.drawable.ic_myavatar : prefs.getInt("Key-User-Avatar");
        ivSelectedAvatar.setImageResource(selectedAvatar);
        // An empty stored name falls back to Build.MODEL, so the field is never blank on first
        // open.
        etName.setText(prefs.getString("Key-User-Name").isEmpty() ? Build.MODEL : prefs.getString("Key-User-Name"));
        // Only a first-time profile (no avatar stored) changes the button label and sets
        // isFirstTime.
        if(prefs.getInt("Key-User-Avatar") == -1){
            btnEnterShareKaro.setText(R.string.enter_share_karo);
            isFirstTime = true;
        }
    }

    @Override
    public void changeAvatar(int avatarValue) {
        ivSelectedAvatar.setImageResource(avatarValue);
        selectedAvatar = avatarValue;
    }

    /**
     * A name that is empty after trimming shows a toast and saves nothing. Otherwise it saves the
     * name first and then the avatar, and returns true.
     */
    boolean validate() {
        if (etName.getText().toString().trim().isEmpty()) {
            Toast.makeText(this, "Please enter a name", Toast.LENGTH_SHORT).show();
            return false;
        } else {
            saveUserName();
            saveAvatar();
            return true;
        }
    }

    void startTransfer() {
        // A missing "isSender" extra counts as true, so the default route is file selection. The
        // choice is also kept in the default preferences under "isSender" for later screens.
        if (this.getIntent().getBooleanExtra("isSender", true)) {
            AppUtils.getDefaultPreferences(this).edit().putBoolean("isSender", true).apply();
            Intent i = new Intent(this , SelectFilesActivity.class).putExtra("isSender", true);
            startActivity(i);
        } else {
            AppUtils.getDefaultPreferences(this).edit().putBoolean("isSender", false).apply();
            Intent i = new Intent(this, ConnectionActivity.class).putExtra("isSender", false);
            startActivity(i);
        }
        finish();
    }

    /**
     * Bluetooth must be on only when an adapter exists and isSupportedHardware is false. Otherwise
     * only Wi-Fi, location and storage are checked.
     */
    boolean checkPermissions(boolean isSupportedHardware) {
        BluetoothAdapter bluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
        if (bluetoothAdapter == null || isSupportedHardware) {
            return isWifiEnabled() && isLocationEnabled() && isStorageEnabled();
        }
        return bluetoothAdapter.isEnabled() && isWifiEnabled() && isLocationEnabled() && isStorageEnabled();
    }

    boolean isStorageEnabled() {
        // On Android 11 (R) and later only read access is checked; on older versions both write
        // and read must be granted.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            return ContextCompat.checkSelfPermission(this, Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED;
        }
        return (ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED)
                && (ContextCompat.checkSelfPermission(this, Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED);
    }

    boolean isWifiEnabled() {
        WifiManager wifiManager = ((WifiManager) getApplicationContext().getSystemService(Context.WIFI_SERVICE));
        return wifiManager.isWifiEnabled();
    }

    /**
     * Needs location services switched on plus both coarse and fine location permissions.
     */
    boolean isLocationEnabled() {
        LocationManager locationManager = ((LocationManager) getApplicationContext().getSystemService(LOCATION_SERVICE));
        return androidx.core.location.LocationManagerCompat.isLocationEnabled(locationManager)
                && (ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED)
                && (ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()){
            case android.R.id.home:
                finish();
                return true;
        }
        return super.onOptionsItemSelected(item);
    }

    void saveAvatar() {
        prefs.setInt("Key-User-Avatar", selectedAvatar);
        // Both save methods refresh the nickname, so it reflects whichever of name or avatar was
        // written last.
        saveDeviceNickname();
    }

    void saveUserName() {
        prefs.setString("Key-User-Name", etName.getText().toString().trim());
        saveDeviceNickname();
    }

    void saveDeviceNickname(){
        // Joins the avatar number and the trimmed name into one string, for example avatar
        // ic_myavatar_3 and name "Sam" give "3Sam".
        AppUtils.getDefaultPreferences(this).edit().putString("device_name", getAvatarId(selectedAvatar) + etName.getText().toString().trim()).apply();
    }

    /**
     * Maps the seven known avatar drawables to 1 to 7; any other resource id maps to 8.
     */
    private int getAvatarId(int avatarResId) {
        switch (avatarResId) {
            case R.drawable.ic_myavatar:
                return 1;
            case R.drawable.ic_myavatar_2:
                return 2;
            case R.drawable.ic_myavatar_3:
                return 3;
            case R.drawable.ic_myavatar_4:
                return 4;
            case R.drawable.ic_myavatar_5:
                return 5;
            case R.drawable.ic_myavatar_6:
                return 6;
            case R.drawable.ic_myavatar_7:
                return 7;
            default:
                return 8;
        }
    }
}
