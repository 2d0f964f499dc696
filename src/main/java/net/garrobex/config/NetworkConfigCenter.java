/*
 * Static getters only: SSL is read from the SDK on every call, while both HTTP DNS switches are
 * volatile fields that start true.
 */
package net.garrobex.config;

/**
 * Global switches of the request layer. SSL follows the ANet SDK's own switch.
 */
public class NetworkConfigCenter {

    private static volatile boolean httpDnsEnabled = true;
    private static volatile boolean httpDnsOnRetryEnabled = true;

    public static boolean isSslEnabled() {
        return anetwork.channel.config.NetworkConfigCenter.isSSLEnabled();
    }

    public static boolean isHttpDnsEnabled() {
        return httpDnsEnabled;
    }

    public static boolean isHttpDnsOnRetryEnabled() {
        return httpDnsOnRetryEnabled;
    }
}
