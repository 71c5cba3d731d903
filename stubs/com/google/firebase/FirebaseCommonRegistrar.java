// Stands in for Firebase's common registrar (not served here): a(String) makes a value safe to
// put in a "name/version" token, turning spaces and slashes into underscores.
package com.google.firebase;

public class FirebaseCommonRegistrar {
    public static String a(String value) {
        return value.replace(' ', '_').replace('/', '_');
    }
}
