/*
 * Turns a safe-parcel stream back into a GoogleSignInAccount. createFromParcel reads each field
 * header, switches on its id to the matching SafeParcelReader call, and passes the collected
 * values to the GoogleSignInAccount constructor. Fields may arrive in any order. A field absent
 * from the parcel keeps its starting value: null for objects, 0 for the version code and expiry.
 * newArray supplies the typed array Parcelable needs when unpacking arrays of accounts.
 */
package app.auth.parcel;

import android.net.Uri;
import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.common.api.Scope;

import com.google.android.gms.common.internal.safeparcel.SafeParcelReader;

import java.util.ArrayList;

/**
 * Rebuilds a GoogleSignInAccount from tagged fields in the parcel, reading until the end position
 * returned by SafeParcelReader.validateObjectHeader.
 */
public final class GoogleSignInAccountCreator implements Parcelable.Creator {
    public final Object createFromParcel(Parcel parcel) {
        int end = SafeParcelReader.validateObjectHeader(parcel);
        long expirationTimeSecs = 0;
        int versionCode = 0;
        String id = null;
        String idToken = null;
        String email = null;
        String displayName = null;
        Uri photoUrl = null;
        String serverAuthCode = null;
        String obfuscatedIdentifier = null;
        ArrayList grantedScopes = null;
        String givenName = null;
        String familyName = null;
        // Each pass consumes one whole field, header plus payload, so the position moves forward
        // until it reaches end. A later field with the same id overwrites the earlier value.
        while (parcel.dataPosition() < end) {
            int readInt = parcel.readInt();
            // Casting the header int to char keeps only its low 16 bits, which hold the field id.
            // The full header is still passed to each reader so it can find the payload size.
            switch ((char) readInt) {
                case 1:
                    versionCode = SafeParcelReader.readInt(parcel, readInt);
                    break;
                case 2:
                    id = SafeParcelReader.createString(parcel, readInt);
                    break;
                case 3:
                    idToken = SafeParcelReader.createString(parcel, readInt);
                    break;
                case 4:
                    email = SafeParcelReader.createString(parcel, readInt);
                    break;
                case 5:
                    displayName = SafeParcelReader.createString(parcel, readInt);
                    break;
                case 6:
                    photoUrl = SafeParcelReader.createParcelable(parcel, readInt, Uri.CREATOR);
                    break;
                case 7:
                    serverAuthCode = SafeParcelReader.createString(parcel, readInt);
                    break;
                case 8:
                    expirationTimeSecs = SafeParcelReader.readLong(parcel, readInt);
                    break;
                case 9:
                    obfuscatedIdentifier = SafeParcelReader.createString(parcel, readInt);
                    break;
                case 10:
                    // Scopes are rebuilt element by element through Scope.CREATOR into an
                    // ArrayList.
                    grantedScopes = SafeParcelReader.createTypedList(parcel, readInt, Scope.CREATOR);
                    break;
                case 11:
                    givenName = SafeParcelReader.createString(parcel, readInt);
                    break;
                case 12:
                    familyName = SafeParcelReader.createString(parcel, readInt);
                    break;
                // Unknown field ids go to SafeParcelReader.skipUnknownField instead of failing the read.
                default:
                    SafeParcelReader.skipUnknownField(parcel, readInt);
                    break;
            }
        }
        // This check runs only after the loop, so the account is built only once the whole object
        // has been consumed.
        SafeParcelReader.ensureAtEnd(parcel, end);
        return new GoogleSignInAccount(versionCode, id, idToken, email, displayName, photoUrl, serverAuthCode, expirationTimeSecs, obfuscatedIdentifier, grantedScopes, givenName, familyName);
    }

    public final Object[] newArray(int size) {
        return new GoogleSignInAccount[size];
    }

    public GoogleSignInAccountCreator() {
        super();
    }
}
