/*
 * Rebuilds each screen's base context with the locale saved under "language" in MyPrefsFile.
 */
package com.calvetec.shareme.activity

import android.content.Context
import android.content.res.Configuration
import androidx.appcompat.app.AppCompatActivity
import java.util.Locale

/** Base of the app's screens: each shows in the language chosen in ChangeLanguageActivity. */
open class BasicActivity : AppCompatActivity() {

    override fun attachBaseContext(newBase: Context) {
        val language = newBase.getSharedPreferences("MyPrefsFile", Context.MODE_PRIVATE)
            .getString("language", "en")!!
        // Copying the current configuration keeps everything except the locale; "en" is used when
        // nothing is saved.
        val configuration = Configuration(newBase.resources.configuration)
        configuration.setLocale(Locale(language))
        super.attachBaseContext(newBase.createConfigurationContext(configuration))
    }
}
