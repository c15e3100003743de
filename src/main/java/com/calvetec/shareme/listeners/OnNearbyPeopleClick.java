/*
 * A single avatar-click callback that receives two strings, the device content and address.
 */
package com.calvetec.shareme.listeners;

public interface OnNearbyPeopleClick {
    void onAvatarClick(String deviceContent, String deviceAddress);
}
