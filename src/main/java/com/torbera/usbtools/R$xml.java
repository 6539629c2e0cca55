package com.torbera.usbtools;

/**
 * Ids of XML resources; open one with Resources.getXml to parse it.
 */
public final class R$xml {
    public static int backup_rules = 2132148224;
    public static int file_paths = 2132148227;
    public static int network_security_config = 2132148235;
}
