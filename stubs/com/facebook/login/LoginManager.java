/*
 * Stand-in for the Facebook login SDK (a sign-in SDK: its LoginManager comes with Facebook's core SDK,
 * which needs an app id and Facebook's servers): no one is ever signed in, so there is nothing to
 * log out.
 */
package com.facebook.login;

public class LoginManager {
    private static final LoginManager INSTANCE = new LoginManager();

    public static LoginManager getInstance() {
        return INSTANCE;
    }

    public void logOut() {
    }
}
