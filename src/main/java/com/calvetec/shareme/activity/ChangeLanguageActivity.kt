/*
 * Lists the supported languages with a sample line for each, marks the one saved under language in
 * MyPrefsFile, and on confirmation applies the saved code and restarts the app. Choosing in the
 * list is handled by ChangeLanguageAdapter. The continue button reads the preference again when it
 * is tapped, so whatever value is stored at that moment is the one applied. The restart launches
 * the package's launch activity as a fresh task after a short delay and then exits the process.
 */
package com.calvetec.shareme.activity

import android.content.Context
import android.content.ContextWrapper
import android.content.Intent
import android.content.res.Configuration
import android.content.res.Resources
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import androidx.appcompat.app.AlertDialog
import com.calvetec.shareme.R
import com.calvetec.shareme.adapter.ChangeLanguageAdapter
import com.calvetec.shareme.databinding.ActivityChangeLangugaeBinding
import com.google.firebase.analytics.FirebaseAnalytics
import com.safedk.android.utils.Logger
import java.util.ArrayList
import java.util.Locale

class ChangeLanguageActivity : BasicActivity() {

    lateinit var binding: ActivityChangeLangugaeBinding
    var dialog: AlertDialog? = null
    /**
     * languageList and sampleList run in parallel: index i of each describes the same language,
     * and getLanguages fills both in the same order.
     */
    val languageList: ArrayList<String> = ArrayList()
    val sampleList: ArrayList<String> = ArrayList()
    /**
     * Display name of the saved language, set by getLanguageFromCode before the adapter is built.
     */
    var language = ""

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        binding = ActivityChangeLangugaeBinding.inflate(layoutInflater)
        val view = binding.root
        setContentView(view)

        val sharedpreferences = getSharedPreferences("MyPrefsFile", MODE_PRIVATE)
        val mFirebaseAnalytics: FirebaseAnalytics = FirebaseAnalytics.getInstance(this)
        // Falls back to en when nothing is stored, which getLanguageFromCode turns into English.
        val currentLanguage = sharedpreferences.getString("language", "en")!!
        getLanguageFromCode(currentLanguage)

        binding.backBtn.setOnClickListener {
            onBackPressed()
        }

        getLanguages()

//      fill Recycler View
        val adapter = ChangeLanguageAdapter(this, languageList, sampleList, language)
        binding.langRecycler.adapter = adapter


//      on continue Click
        binding.btnContinue.setOnClickListener {

            dialog = AlertDialog.Builder(this)
                .setTitle(R.string.change_language_en)
                .setMessage(R.string.app_restart_en)
                .setPositiveButton(R.string.option_yes_en) { _, _ ->
                    try {
                        // Reads the preference at click time rather than reusing currentLanguage
                        // from onCreate.
                        changeLang(this, sharedpreferences.getString("language", "en")!!)
                        // After 500 ms, starts the launch activity with makeRestartActivityTask,
                        // which clears the current task, then exits the process so every activity
                        // is created again in a new process.
                        Handler(Looper.getMainLooper()).postDelayed({
                            val i =
                                baseContext.packageManager
                                    .getLaunchIntentForPackage(baseContext.packageName)
                            safedk_ChangeLanguageActivity_startActivity_9474df68f7f363ef881970a06ce14cd8(this,
                                Intent.makeRestartActivityTask(i!!.component))
                            Runtime.getRuntime().exit(0)
                        }, 500)

                    } catch (e: Exception) {
                        // Only failures in changeLang or in posting are caught here; the posted
                        // block runs later, outside this try.
                        e.printStackTrace()
                        finish()
                    }
                    dialog?.dismiss()

                }
                .setNegativeButton(R.string.option_no_en) { _, _ ->
                    dialog?.dismiss()
                }
                .show()

        }

    }


    /**
     * Leaves the locale alone when the code is empty or matches the current language. Otherwise it
     * sets the JVM default Locale, puts the new locale in config and creates a configuration
     * context from it. For example, with current en and code hi, the default becomes hi and the
     * returned wrapper holds the new context. With code en, the wrapper holds the original
     * context.
     */
    fun changeLang(context: Context, lang_code: String): ContextWrapper {
        var context = context
        val res: Resources = context.resources
        val config: Configuration = res.configuration
        // On API 24 and above configurations carry a locale list; only its first entry is
        // compared.
        val currentLang: Locale = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N)
            config.locales.get(0)
        else
            config.locale

        if (lang_code != "" && currentLang.language != lang_code) {
            val newLocale = Locale(lang_code)
            Locale.setDefault(newLocale)
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N)
                config.setLocale(newLocale)
            else
                config.locale = newLocale
            context = context.createConfigurationContext(config)
        }
        return ContextWrapper(context)
    }

    /**
     * The order of these calls is the display order; each name is added together with its sample
     * so the two lists keep matching indices.
     */
    fun getLanguages() {
        languageList.add("Bengali")
        sampleList.add(getString(R.string.bengali_sample))

        languageList.add("English")
        sampleList.add(getString(R.string.english_sample))

        languageList.add("Gujarati")
        sampleList.add(getString(R.string.gujarati_sample))

        languageList.add("Hindi")
        sampleList.add(getString(R.string.hindi_sample))

        languageList.add("Kannada")
        sampleList.add(getString(R.string.kannada_sample))

        languageList.add("Malayalam")
        sampleList.add(getString(R.string.malayalam_sample))

        languageList.add("Marathi")
        sampleList.add(getString(R.string.marathi_sample))

        languageList.add("Tamil")
        sampleList.add(getString(R.string.tamil_sample))

        languageList.add("Telugu")
        sampleList.add(getString(R.string.telugu_sample))
    }


    /**
     * Any code not listed, en included, maps to English; the names set here match the entries
     * added in getLanguages.
     */
    fun getLanguageFromCode(code: String) {
        when (code) {
            "bn" -> language = "Bengali"
            "gu" -> language = "Gujarati"
            "hi" -> language = "Hindi"
            "kn" -> language = "Kannada"
            "ml" -> language = "Malayalam"
            "mr" -> language = "Marathi"
            "ta" -> language = "Tamil"
            "te" -> language = "Telugu"
            else -> language = "English"
        }
    }

    companion object {
        @JvmStatic
        fun safedk_ChangeLanguageActivity_startActivity_9474df68f7f363ef881970a06ce14cd8(changeLanguageActivity: ChangeLanguageActivity, intent: Intent?){
            Logger.d("SafeDK-Special|SafeDK: Call> Lcom/calvetec/shareme/activity/ChangeLanguageActivity;->startActivity(Landroid/content/Intent;)V");
            if(intent == null)
                return;
            changeLanguageActivity.startActivity(intent)
        }
    }
}
