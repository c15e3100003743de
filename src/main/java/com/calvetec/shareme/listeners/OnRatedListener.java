/*
 * A single callback with no arguments, named for a finished rating.
 */
package com.calvetec.shareme.listeners;

public interface OnRatedListener {
    void onRated();
}
