/*
 * Value object for a hex digest, optional signature and public-key details, and the key's security
 * level, with value equality, hashing and a labelled string form. The constructor fixes the digest
 * algorithm to SHA-256 and defaults the signature algorithm to SHA256withECDSA. A bit mask lets
 * callers set any of the four optional values to null.
 */
package unnamed;

import kotlin.jvm.internal.Intrinsics;

public final class IntegrityInfo {
    public final String digestAlgorithm;
    public final String digestHex;
    public final KeySecurityLevel keyBacking;
    public final String publicKeyBase64;
    public final String publicKeyFingerprint;
    public final String signatureAlgorithm;
    public final String signatureBase64;

    /**
     * Bits 4, 8, 0x10 and 0x20 null the signature, signature algorithm, fingerprint and public key
     * in turn. For example, i = 0x18 keeps str2 and str4 but nulls the algorithm and the
     * fingerprint.
     */
    public IntegrityInfo(String str, String str2, String str3, String str4, KeySecurityLevel keySecurityLevel, int i) {
        // bits of i mark the optional values left out
        str2 = (i & 4) != 0 ? null : str2;
        String signatureAlgorithm = (i & 8) != 0 ? null : "SHA256withECDSA";
        str3 = (i & 0x10) != 0 ? null : str3;
        str4 = (i & 0x20) != 0 ? null : str4;
        this.digestHex = str;
        // The digest algorithm is not a parameter, so every instance reports SHA-256.
        this.digestAlgorithm = "SHA-256";
        this.signatureBase64 = str2;
        this.signatureAlgorithm = signatureAlgorithm;
        this.publicKeyFingerprint = str3;
        this.publicKeyBase64 = str4;
        this.keyBacking = keySecurityLevel;
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof IntegrityInfo)) {
            return false;
        }
        IntegrityInfo integrityInfo = (IntegrityInfo) obj;
        // digestHex must be non-null or its equals call throws. The four optional strings go
        // through areEqual, where two nulls count as equal, and keyBacking is compared by identity
        // with ==.
        return this.digestHex.equals(integrityInfo.digestHex) && this.digestAlgorithm.equals(integrityInfo.digestAlgorithm) && Intrinsics.areEqual(this.signatureBase64, integrityInfo.signatureBase64) && Intrinsics.areEqual(this.signatureAlgorithm, integrityInfo.signatureAlgorithm) && Intrinsics.areEqual(this.publicKeyFingerprint, integrityInfo.publicKeyFingerprint) && Intrinsics.areEqual(this.publicKeyBase64, integrityInfo.publicKeyBase64) && this.keyBacking == integrityInfo.keyBacking;
    }

    @Override
    public final int hashCode() {
        // Fields are folded in the same order equals checks them, with multiplier 31. Each null
        // optional adds 0 before the running total is multiplied again, so instances that are
        // equal under equals get the same hash.
        int hash = LayoutUtils.mixStringHash(this.digestHex.hashCode() * 31, 31, this.digestAlgorithm);
        String str = this.signatureBase64;
        int hashCode = (hash + (str == null ? 0 : str.hashCode())) * 31;
        String str2 = this.signatureAlgorithm;
        int hashCode2 = (hashCode + (str2 == null ? 0 : str2.hashCode())) * 31;
        String str3 = this.publicKeyFingerprint;
        int hashCode3 = (hashCode2 + (str3 == null ? 0 : str3.hashCode())) * 31;
        String str4 = this.publicKeyBase64;
        return this.keyBacking.hashCode() + ((hashCode3 + (str4 != null ? str4.hashCode() : 0)) * 31);
    }

    @Override
    public final String toString() {
        // Builds text such as IntegrityInfo(digestHex=..., digestAlgorithm=..., ...,
        // keyBacking=...), with each label passed to appendValuesAndLabels after the value it
        // follows.
        StringBuilder s = new StringBuilder("IntegrityInfo(digestHex=").append(this.digestHex).append(", digestAlgorithm=").append(this.digestAlgorithm).append(", signatureBase64=");
        BufferMessageFormatter.appendValuesAndLabels(s, this.signatureBase64, ", signatureAlgorithm=", this.signatureAlgorithm, ", publicKeyFingerprint=");
        BufferMessageFormatter.appendValuesAndLabels(s, this.publicKeyFingerprint, ", publicKeyBase64=", this.publicKeyBase64, ", keyBacking=");
        s.append(this.keyBacking);
        s.append(")");
        return s.toString();
    }
}
