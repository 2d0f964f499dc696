/*
 * One implementation receives a request's status code with headers, each data chunk with its index
 * and the total, and the finish event.
 */
package net.garrobex.interceptor;

import anet.channel.bytes.ByteArray;

import anetwork.channel.aidl.DefaultFinishEvent;

import java.util.List;
import java.util.Map;

/**
 * Receives the connection's events of one request.
 */
public interface Callback {

    void onResponseCode(int code, Map<String, List<String>> headers);

    void onDataReceive(int index, int total, ByteArray data);

    void onFinish(DefaultFinishEvent event);
}
