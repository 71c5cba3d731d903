// Stands in for Google Sign-In's account (play-services-auth is not served): holds what
// GoogleSignInAccountCreator reads from a parcel.
package com.google.android.gms.auth.api.signin;

import android.net.Uri;

import com.google.android.gms.common.api.Scope;

import java.util.List;

/**
 * This stub exposes every value as a public field and has no getters, unlike Google Sign-In's
 * account, which gives them through getters such as getEmail() and getIdToken().
 */
public class GoogleSignInAccount {
    public final int versionCode;
    public final String id, idToken, email, displayName, serverAuthCode, obfuscatedIdentifier;
    public final Uri photoUrl;
    public final long expirationTimeSecs;
    public final List<Scope> grantedScopes;
    public final String givenName, familyName;

    public GoogleSignInAccount(int versionCode, String id, String idToken, String email, String displayName,
            Uri photoUrl, String serverAuthCode, long expirationTimeSecs, String obfuscatedIdentifier,
            List<Scope> grantedScopes, String givenName, String familyName) {
        this.versionCode = versionCode;
        this.id = id;
        this.idToken = idToken;
        this.email = email;
        this.displayName = displayName;
        this.photoUrl = photoUrl;
        this.serverAuthCode = serverAuthCode;
        this.expirationTimeSecs = expirationTimeSecs;
        this.obfuscatedIdentifier = obfuscatedIdentifier;
        this.grantedScopes = grantedScopes;
        this.givenName = givenName;
        this.familyName = familyName;
    }
}
