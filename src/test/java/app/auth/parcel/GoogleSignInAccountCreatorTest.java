/*
 * The test checks that GoogleSignInAccountCreator rebuilds an account from a SafeParcel-format
 * parcel, reading each field by the id it was written with inside the object header. Id 40 is
 * written partway through to show that a field the creator does not handle is skipped without
 * disturbing the fields after it.
 */
package app.auth.parcel;

import static com.google.android.gms.common.internal.safeparcel.SafeParcelWriter.*;
import static org.junit.Assert.*;

import android.net.Uri;
import android.os.Parcel;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.common.api.Scope;
import java.util.Collections;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class GoogleSignInAccountCreatorTest {
    @Test
    public void rebuildsAccountSkippingUnknownField() {
        Parcel p = Parcel.obtain();
        int header = beginObjectHeader(p);
        writeInt(p, 1, 3);
        writeString(p, 2, "id-1", false);
        writeParcelable(p, 6, Uri.parse("https://example.com/me.png"), 0, false);
        writeString(p, 40, "unknown", false);
        // Written after the skipped field and out of id order, so the reader must dispatch on each
        // field's id rather than on its position.
        writeLong(p, 8, 99L);
        writeTypedList(p, 10, Collections.singletonList(new Scope("email")), false);
        writeString(p, 12, "Doe", false);
        finishObjectHeader(p, header);
        // Rewinds to the header so createFromParcel reads the parcel from its start.
        p.setDataPosition(0);
        GoogleSignInAccount a = (GoogleSignInAccount) new GoogleSignInAccountCreator().createFromParcel(p);
        assertEquals(3, a.versionCode);
        assertEquals("id-1", a.id);
        assertEquals("https://example.com/me.png", a.photoUrl.toString());
        assertEquals(99L, a.expirationTimeSecs);
        assertEquals(Collections.singletonList(new Scope("email")), a.grantedScopes);
        assertEquals("Doe", a.familyName);
    }
}
