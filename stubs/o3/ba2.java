// Stands in for the ads SDK's internal ba2: a factory of security engines (Helpers makes key pair generators).
package o3;

import java.security.GeneralSecurityException;
import java.security.Provider;

public interface ba2 {
    Object b(String algorithm, Provider provider) throws GeneralSecurityException;
}
