package com.calvetec.shareme.object;

/** Answer of the user registration: the id the backend gave this device. */
public class UserResponse {
    private String userId;

    public String getUserId() {
        return userId;
    }
}
