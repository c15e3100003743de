/* Stand-in for the Alerter library's hide listener (com.tapadoo.alerter; not served). */
package com.tapadoo.alerter;

public interface OnHideAlertListener {
    void onHide();
}
