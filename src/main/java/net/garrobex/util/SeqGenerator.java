/*
 * Passes seed and type straight to the SDK call and returns its string.
 */
package net.garrobex.util;

/**
 * Sequence numbers of requests, made by the ANet SDK's generator.
 */
public class SeqGenerator {

    public static String createSeqNo(String seed, String type) {
        return anetwork.channel.util.a.a(seed, type);
    }
}
