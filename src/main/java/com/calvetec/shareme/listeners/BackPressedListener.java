/*
 * A single callback, run when the back key is pressed.
 */
package com.calvetec.shareme.listeners;

public interface BackPressedListener {
    void onBackKeyPressed();
}
