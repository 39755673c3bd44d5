/*
 * Indexes a fixed set of certificates by subject name and, for a given certificate, finds the
 * indexed one whose public key verifies its signature. The constructor groups certificates per
 * subject; findIssuer looks them up by issuer name and tries each match in insertion order.
 */
package com.umeng.umzid.pro;

import java.security.PublicKey;
import java.security.cert.X509Certificate;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Set;

import javax.security.auth.x500.X500Principal;

public final class TrustedCertificateIndex implements TrustAnchorSource {
    private final Map<X500Principal, Set<X509Certificate>> certificatesBySubject = new LinkedHashMap<>();

    /**
     * Certificates that share a subject go into one set, so equal duplicates are stored once; the
     * linked collections keep constructor order.
     */
    public TrustedCertificateIndex(X509Certificate... trustedCertificates) {
        for (X509Certificate certificate : trustedCertificates) {
            X500Principal subject = certificate.getSubjectX500Principal();
            Set<X509Certificate> subjectCertificates = this.certificatesBySubject.get(subject);
            if (subjectCertificates == null) {
                subjectCertificates = new LinkedHashSet<>(1);
                this.certificatesBySubject.put(subject, subjectCertificates);
            }
            subjectCertificates.add(certificate);
        }
    }

    @Override // com.umeng.umzid.pro.TrustAnchorSource
    public X509Certificate findIssuer(X509Certificate cert) {
        // Only certificates whose subject equals cert's issuer are candidates. With no match, null
        // is returned without any signature check.
        Set<X509Certificate> issuers = this.certificatesBySubject.get(cert.getIssuerX500Principal());
        if (issuers == null) {
            return null;
        }
        for (X509Certificate candidate : issuers) {
            PublicKey publicKey = candidate.getPublicKey();
            try {
                // verify throws when this key did not sign cert or cannot be used, and any
                // exception just moves on to the next candidate. Null means no candidate verified.
                cert.verify(publicKey);
                return candidate;
            } catch (Exception e) {
            }
        }
        return null;
    }

    @Override // java.lang.Object
    public boolean equals(Object o) {
        if (o == this) {
            return true;
        }
        // Two indexes are equal when their subject-to-certificate maps are equal, and hashCode
        // mirrors this.
        if (!(o instanceof TrustedCertificateIndex) || !((TrustedCertificateIndex) o).certificatesBySubject.equals(this.certificatesBySubject)) {
            return false;
        }
        return true;
    }

    @Override // java.lang.Object
    public int hashCode() {
        return this.certificatesBySubject.hashCode();
    }
}
