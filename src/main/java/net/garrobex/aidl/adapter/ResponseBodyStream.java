/*
 * Writers queue chunks with write and mark the end with writeEnd, as ResponseFinishTask does on
 * finish. read copies from the head chunk and blocks while none is queued and the end is unmarked.
 * Every method touching the queue is synchronized, and notifyAll wakes a waiting reader.
 */
package net.garrobex.aidl.adapter;

import android.os.RemoteException;

import anet.channel.bytes.ByteArray;

import java.util.LinkedList;

import app.network.aidl.BodyReader;
import net.garrobex.request.RequestConfig;

/**
 * A response body filled chunk by chunk by the connection and read by the listener; a read waits
 * for the next chunk up to the request's read timeout.
 */
public class ResponseBodyStream implements BodyReader {

    private final LinkedList<ByteArray> chunks = new LinkedList<>();
    /**
     * Bytes already read from the head chunk; reset to 0 when that chunk is dropped.
     */
    private int offset = 0;
    private boolean ended = false;
    private int total = 0;
    private int timeout = 0;

    public void init(RequestConfig config, int total) {
        this.total = total;
        this.timeout = config != null ? config.readTimeout : 0;
    }

    public synchronized void write(ByteArray data) {
        if (!ended) {
            chunks.add(data);
            notifyAll();
        }
    }

    /** Marks the end of the body: reads return -1 once the written chunks are consumed. */
    public synchronized void writeEnd() {
        ended = true;
        notifyAll();
    }

    public synchronized void close() throws RemoteException {
        // Dropping the queued chunks first makes any blocked or later read return -1 at once.
        chunks.clear();
        writeEnd();
    }

    @Override
    public int length() throws RemoteException {
        return total;
    }

    @Override
    public synchronized int read(byte[] buffer) throws RemoteException {
        // The deadline is fixed once, so wakeups without data don't extend it; timeout 0 means
        // waiting without limit.
        long deadline = System.currentTimeMillis() + timeout;
        while (chunks.isEmpty() && !ended) {
            long left = deadline - System.currentTimeMillis();
            if (timeout > 0 && left <= 0) {
                throw new RemoteException("read timeout");
            }
            try {
                wait(timeout > 0 ? left : 0);
            } catch (InterruptedException e) {
                throw new RemoteException("read interrupted");
            }
        }
        if (chunks.isEmpty()) {
            return -1;
        }
        ByteArray chunk = chunks.getFirst();
        // E.g. a 10-byte chunk read into a 4-byte buffer yields 4, 4, then 2, and only the last
        // read drops the chunk.
        int count = Math.min(buffer.length, chunk.getDataLength() - offset);
        System.arraycopy(chunk.getBuffer(), offset, buffer, 0, count);
        offset += count;
        if (offset >= chunk.getDataLength()) {
            chunks.removeFirst();
            offset = 0;
        }
        return count;
    }
}
