/* Stand-in for the Alerter library (com.tapadoo.alerter; not served): shows the alert as a coloured
 * banner at the top of the activity's window for the given duration, then removes it, telling the
 * show and hide listeners. */
package com.tapadoo.alerter;

import android.app.Activity;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

/**
 * The banner is added to the window and removed from it at once, with none of the library's
 * slide-in and slide-out animation.
 */
public final class Alerter {
    private final Activity activity;
    private CharSequence title;
    private CharSequence text;
    private int iconRes;
    private int backgroundColorRes;
    private long duration = 3000;
    private OnShowAlertListener onShowListener;
    private OnHideAlertListener onHideListener;

    private Alerter(Activity activity) {
        this.activity = activity;
    }

    public static Alerter create(Activity activity) {
        return new Alerter(activity);
    }

    public Alerter setTitle(CharSequence title) {
        this.title = title;
        return this;
    }

    public Alerter setText(CharSequence text) {
        this.text = text;
        return this;
    }

    public Alerter setIcon(int iconRes) {
        this.iconRes = iconRes;
        return this;
    }

    public Alerter setBackgroundColorRes(int colorRes) {
        this.backgroundColorRes = colorRes;
        return this;
    }

    public Alerter setDuration(long duration) {
        this.duration = duration;
        return this;
    }

    public Alerter setOnShowListener(OnShowAlertListener listener) {
        this.onShowListener = listener;
        return this;
    }

    public Alerter setOnHideListener(OnHideAlertListener listener) {
        this.onHideListener = listener;
        return this;
    }

    public LinearLayout show() {
        LinearLayout alert = new LinearLayout(activity);
        alert.setOrientation(LinearLayout.HORIZONTAL);
        alert.setGravity(Gravity.CENTER_VERTICAL);
        int pad = (int) (16 * activity.getResources().getDisplayMetrics().density);
        alert.setPadding(pad, pad, pad, pad);
        if (backgroundColorRes != 0)
            alert.setBackgroundColor(ContextCompat.getColor(activity, backgroundColorRes));
        if (iconRes != 0) {
            ImageView icon = new ImageView(activity);
            icon.setImageResource(iconRes);
            alert.addView(icon);
        }
        LinearLayout texts = new LinearLayout(activity);
        texts.setOrientation(LinearLayout.VERTICAL);
        texts.setPadding(pad, 0, 0, 0);
        for (CharSequence line : new CharSequence[]{title, text}) {
            if (line == null) continue;
            TextView view = new TextView(activity);
            view.setText(line);
            view.setTextColor(0xFFFFFFFF);
            texts.addView(view);
        }
        alert.addView(texts);
        ViewGroup decor = (ViewGroup) activity.getWindow().getDecorView();
        decor.addView(alert, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.TOP));
        if (onShowListener != null) onShowListener.onShow();
        alert.postDelayed(() -> {
            decor.removeView(alert);
            if (onHideListener != null) onHideListener.onHide();
        }, duration);
        return alert;
    }
}
