package com.calvetec.shareme.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.webkit.WebView;
import android.widget.TextView;

import androidx.test.core.app.ApplicationProvider;

import com.calvetec.shareme.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class WebActivityTest {

    private WebActivity open(String link, String title) {
        Intent intent = new Intent(ApplicationProvider.getApplicationContext(), WebActivity.class)
                .putExtra("link", link).putExtra("title", title);
        return Robolectric.buildActivity(WebActivity.class, intent).setup().get();
    }

    private static String loaded(WebActivity activity) {
        return shadowOf((WebView) activity.findViewById(R.id.webview)).getLastLoadedUrl();
    }

    @Test
    public void showsTheTermsAndPrivacyPages() {
        WebActivity terms = open(context().getString(R.string.termsConditionsLink), "Terms & Conditions");
        assertEquals(terms.getString(R.string.termsConditionsLink), loaded(terms));
        assertEquals("Terms & Conditions", ((TextView) terms.findViewById(R.id.appTitle)).getText().toString());
        WebActivity privacy = open(terms.getString(R.string.privacy_url), "Privacy Policy");
        assertEquals(terms.getString(R.string.privacy_url), loaded(privacy));
    }

    @Test
    public void aLinkThatIsNotHttpKeepsTheDefaultPage() {
        assertEquals("https://portal.example/", loaded(open("file:///data/data/share.filetransfer.app/x.html", "x")));
    }

    private static android.content.Context context() {
        return ApplicationProvider.getApplicationContext();
    }
}
