/*
 * Two callbacks, one for an ad opening and one for it closing.
 */
package com.calvetec.shareme.listeners;

public interface AdOpenListener {
    void onAdClose();

    void onAdOpen();
}
