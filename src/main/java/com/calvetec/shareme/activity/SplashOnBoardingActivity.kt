/*
 * Shows the welcome and terms screen that appears before the terms are accepted, with links that
 * open the terms and privacy pages in WebActivity. Pressing continue stores acceptance under
 * "showTermsPopup". It then shows the splash interstitial held in SplashActivity, or waits a short
 * time for that ad to load before falling back to MainActivity.
 */
package com.calvetec.shareme.activity

import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.View
import com.calvetec.shareme.R
import com.calvetec.shareme.databinding.LayoutSplashOnboardingBinding
import com.calvetec.shareme.util.AppUtils
import com.calvetec.qrscanner.utils.EventUtils

class SplashOnBoardingActivity : BasicActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val binding = LayoutSplashOnboardingBinding.inflate(layoutInflater)
        setContentView(binding.root)
        val sharedPreferences = AppUtils.getDefaultPreferences(this)

        binding.tvTitle.text = String.format(getString(R.string.welcome_to_share_karo), getString(R.string.app_name))
        binding.tvTerms.setOnClickListener{
            val i = Intent(this, WebActivity::class.java)
            i.putExtra("link", getString(R.string.termsConditionsLink))
            i.putExtra("title", "Terms & Conditions")
            startActivity(i)
        }
        binding.tvPrivacy.setOnClickListener{
            val i = Intent(this, WebActivity::class.java)
            i.putExtra("link", getString(R.string.privacy_url))
            i.putExtra("title", "Privacy Policy")
            startActivity(i)
        }
        val defaultSharedPreferences = AppUtils.getDefaultPreferences(this)
        binding.tvContinue.setOnClickListener {
            EventUtils.logEvents(this, "SplashOnBoardingScreen", "Accept_Terms_Conditions", null)
            // After this is saved, SplashActivity.gotoMainActivity routes straight to
            // MainActivity, which also happens when the ad shown here is dismissed.
            sharedPreferences.edit().putBoolean("showTermsPopup", true).apply()
            if(SplashActivity.mInterstitialAd!=null){
                SplashActivity.mInterstitialAd!!.show(this)
                finish()
            }else {
                // The loader replaces the content while the code waits for a late interstitial.
                binding.rlMain.visibility = View.GONE
                binding.llLoader.visibility = View.VISIBLE
                Handler(Looper.getMainLooper()).postDelayed({
                    if (SplashActivity.mInterstitialAd!=null) {
                        SplashActivity.mInterstitialAd!!.show(this)
                        Handler(Looper.getMainLooper()).postDelayed({
                            finish()
                        }, 1000)
                    } else {
                        val i = Intent(this, MainActivity::class.java)
                        if (intent.extras != null)
                            i.putExtras(intent.extras!!)
                        startActivity(i)
                        Handler(Looper.getMainLooper()).postDelayed({
                            // finishAffinity also closes the SplashActivity still waiting below,
                            // leaving MainActivity alone in the task.
                            finishAffinity()
                        }, 1000)
                    }
                },
                    defaultSharedPreferences.getLong("totalThreshold",9000) - defaultSharedPreferences.getLong("interstitialThreshold",7000)
                )
            }
        }
    }

    override fun onBackPressed() {
        super.onBackPressed()
        // Backing out also closes the SplashActivity below, so the app exits instead of returning
        // to the splash.
        finishAffinity()
    }
}
