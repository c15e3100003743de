/* Stand-in for the Alerter library's show listener (com.tapadoo.alerter; not served). */
package com.tapadoo.alerter;

public interface OnShowAlertListener {
    void onShow();
}
