package com.calvetec.shareme.listeners;

/** Told which avatar drawable the user picked on the profile screen. */
public interface AvatarListener {
    void changeAvatar(int avatarRes);
}
