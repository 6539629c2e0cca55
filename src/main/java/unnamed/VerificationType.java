/*
 * Names two kinds of verification; ordinal 0 is REPORT and 1 is CERTIFICATE.
 */
package unnamed;

public enum VerificationType {
    REPORT,
    CERTIFICATE
}
