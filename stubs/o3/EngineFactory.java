// Stands in for the ads SDK's internal factory of security engines (Helpers makes key pair generators).
package o3;

import java.security.GeneralSecurityException;
import java.security.Provider;

public interface EngineFactory {
    Object b(String algorithm, Provider provider) throws GeneralSecurityException;
}
