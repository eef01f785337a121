/*
 * Serializable record of a successful Instagram login: the access token plus the user's id,
 * username, full name and profile picture, as parsed from the token response. The login activity
 * returns it to the caller as the "session" intent extra. Fields are set only through the
 * five-argument constructor; the no-argument one leaves all of them null.
 */
package com.cs.account.login.instagram;

import java.io.Serializable;

/**
 *  Instagram 登录会话信息
 *
 */


public class InsSession implements Serializable {

    public InsSession(){}

    public InsSession(String accessToken, String userId, String userName, String userFullName,String profilePicture) {
        this.accessToken = accessToken;
        this.userId = userId;
        this.userName = userName;
        this.userFullName = userFullName;
        this.profilePicture = profilePicture;
    }

    private String accessToken;
    private String userId;
    private String userName;
    private String userFullName;
    private String profilePicture;

    public String getAccessToken() {
        return accessToken;
    }

    public String getUserId() {
        return userId;
    }

    public String getUserName() {
        return userName;
    }

    public String getUserFullName() {
        return userFullName;
    }

    public String getProfilePicture() {
        return profilePicture;
    }

    @Override
    public String toString() {
        // The output lists the access token as well as the user fields.
        return String.format("userId=%s,userName=%s,userFullName=%s,accessToken=%s,profilePicture=%s", getUserId(), getUserName(), getUserFullName(),getAccessToken(),getProfilePicture());
    }
}
