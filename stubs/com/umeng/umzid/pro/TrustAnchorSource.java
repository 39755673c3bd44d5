// Stands in for OkHttp's trusted-root index interface, which no served package gives under this package name.
package com.umeng.umzid.pro;

import java.security.cert.X509Certificate;

/**
 * Finds the trusted certificate that signed a given certificate.
 */
public interface TrustAnchorSource {
    /** The trusted certificate that issued cert, or null when there is none. */
    X509Certificate findIssuer(X509Certificate cert);
}
