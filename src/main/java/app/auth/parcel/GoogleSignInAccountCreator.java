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
        long l = 0;
        int m = 0;
        String str1 = null;
        String str2 = null;
        String str3 = null;
        String str4 = null;
        Uri uri = null;
        String str5 = null;
        String str6 = null;
        ArrayList list = null;
        String str7 = null;
        String str8 = null;
        // Fields may come in any order. An absent field keeps its default of 0 or null, and a
        // repeated id keeps its last value.
        while (parcel.dataPosition() < end) {
            int readInt = parcel.readInt();
            // The char cast keeps only the low 16 bits of the header as the field id; for example,
            // 0x00080002 gives 2.
            switch ((char) readInt) {
                case 1:
                    m = SafeParcelReader.readInt(parcel, readInt);
                    break;
                case 2:
                    str1 = SafeParcelReader.createString(parcel, readInt);
                    break;
                case 3:
                    str2 = SafeParcelReader.createString(parcel, readInt);
                    break;
                case 4:
                    str3 = SafeParcelReader.createString(parcel, readInt);
                    break;
                case 5:
                    str4 = SafeParcelReader.createString(parcel, readInt);
                    break;
                case 6:
                    uri = (Uri) SafeParcelReader.createParcelable(parcel, readInt, Uri.CREATOR);
                    break;
                case 7:
                    str5 = SafeParcelReader.createString(parcel, readInt);
                    break;
                case 8:
                    l = SafeParcelReader.readLong(parcel, readInt);
                    break;
                case 9:
                    str6 = SafeParcelReader.createString(parcel, readInt);
                    break;
                case 10:
                    list = SafeParcelReader.createTypedList(parcel, readInt, Scope.CREATOR);
                    break;
                case 11:
                    str7 = SafeParcelReader.createString(parcel, readInt);
                    break;
                case 12:
                    str8 = SafeParcelReader.createString(parcel, readInt);
                    break;
                // Unknown field ids go to SafeParcelReader.skipUnknownField instead of failing the read.
                default:
                    SafeParcelReader.skipUnknownField(parcel, readInt);
                    break;
            }
        }
        SafeParcelReader.ensureAtEnd(parcel, end);
        return new GoogleSignInAccount(m, str1, str2, str3, str4, uri, str5, l, str6, list, str7, str8);
    }

    public final Object[] newArray(int size) {
        return new GoogleSignInAccount[size];
    }

    public GoogleSignInAccountCreator() {
        super();
    }
}
