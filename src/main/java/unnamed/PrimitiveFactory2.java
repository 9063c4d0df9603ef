package unnamed;

import java.security.GeneralSecurityException;

public interface PrimitiveFactory2 {
    Object createPrimitive(SerializedKey keyData) throws GeneralSecurityException;
}
