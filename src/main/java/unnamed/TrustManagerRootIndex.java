/*
 * Finds the trusted root certificate for a given certificate. It calls a lookup method on an
 * X509TrustManager through reflection and unwraps the TrustAnchor that method returns. Equality,
 * hashing and text form depend only on the trust manager and the method, so two indexes built over
 * the same pair compare equal and hash alike.
 */
package unnamed;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.security.cert.TrustAnchor;
import java.security.cert.X509Certificate;

import javax.net.ssl.X509TrustManager;

public final class TrustManagerRootIndex implements TrustRootIndex {
    public final Method findByIssuerAndSignatureMethod;
    public final X509TrustManager trustManager;

    public TrustManagerRootIndex(X509TrustManager trustManager, Method findByIssuerAndSignatureMethod) {
        this.trustManager = trustManager;
        this.findByIssuerAndSignatureMethod = findByIssuerAndSignatureMethod;
    }

    @Override
    public final boolean equals(Object obj) {
        if (this != obj) {
            if (obj instanceof TrustManagerRootIndex) {
                TrustManagerRootIndex trustManagerRootIndex = (TrustManagerRootIndex) obj;
                if (this.trustManager.equals(trustManagerRootIndex.trustManager) && this.findByIssuerAndSignatureMethod.equals(trustManagerRootIndex.findByIssuerAndSignatureMethod)) {
                    return true;
                }
            }
            return false;
        }
        return true;
    }

    @Override
    public final X509Certificate findByIssuerAndSignature(X509Certificate x509Certificate) {
        X509Certificate trustedCert;
        try {
            // The certificate is passed as the only argument. The returned object is cast to
            // TrustAnchor, and its trusted certificate is the result.
            Object invoke = this.findByIssuerAndSignatureMethod.invoke(this.trustManager, x509Certificate);
            trustedCert = ((TrustAnchor) invoke).getTrustedCert();
            return trustedCert;
        } catch (IllegalAccessException e) {
            // Access failures go to Unreachable.fail. If that call returns normally, null is
            // returned.
            Unreachable.fail("unable to get issues and signature", e);
            return null;
        } catch (InvocationTargetException e) {
            // An exception thrown inside the lookup method is treated as no match, and the result
            // is null.
            return null;
        }
    }

    @Override
    public final int hashCode() {
        // Combines the two hashes with a multiplier of 31. For example, a trust manager hash of 2
        // and a method hash of 5 give 2*31+5 = 67.
        return this.findByIssuerAndSignatureMethod.hashCode() + (this.trustManager.hashCode() * 31);
    }

    @Override
    public final String toString() {
        return "CustomTrustRootIndex(trustManager=" + this.trustManager + ", findByIssuerAndSignatureMethod=" + this.findByIssuerAndSignatureMethod + ")";
    }
}
