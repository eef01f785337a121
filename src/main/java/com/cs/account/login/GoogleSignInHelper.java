/*
 * Builds one shared GoogleApiClient for Google sign-in, asking for profile, email and the listed
 * scopes and adding the Plus API. initClient creates the client only when none exists yet, and
 * isInitialized reports whether it has been built. This code builds the client but does not
 * connect it.
 */
package com.cs.account.login;

import android.content.Context;

import com.google.android.gms.auth.api.Auth;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.Scope;
import com.google.android.gms.plus.Plus;

/**
 * google sign in相关工具类
 *
 */

public class GoogleSignInHelper {

    //全局GoogleApiClient
    private static GoogleApiClient googleApiClient;
    private static int requestCode = 4405;

    /**
     * google signin 初始化
     * @param context
     */
    public static void initClient(Context context){
        // The null check makes repeat calls do nothing, so only the Context and options of the
        // first call take effect.
        if(!isInitialized()){
            GoogleSignInOptions gso = new GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN)
                    .requestScopes(new Scope("profile"))
                    .requestScopes(new Scope("https://www.googleapis.com/auth/plus.me"))
                    .requestScopes(new Scope("https://www.googleapis.com/auth/plus.login"))
                    .requestProfile()
                    .requestEmail()
                    .build();

            googleApiClient = new GoogleApiClient.Builder(context)
                    .addApi(Auth.GOOGLE_SIGN_IN_API, gso)
                    .addApi(Plus.API)
                    .build();
        }
    }

    /**
     * google sign in 是否初始化
     */
    public static boolean isInitialized(){
        return googleApiClient != null;
    }
}
