/*
 * Spreads callback tasks over two single-thread executors created at class load. A given hash
 * always maps to the same executor, and each executor runs its tasks one at a time in submission
 * order.
 */
package net.garrobex.request;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicInteger;

public class RepeaterExecutors {

    public final static ExecutorService[] executors = new ExecutorService[2];

    public static AtomicInteger threadCounter = new AtomicInteger(0);

    public RepeaterExecutors() {
    }

    static {
        for(int i = 0; i < 2; ++i) {
            executors[i] = Executors.newSingleThreadExecutor(new RepeaterThreadFactory());
        }

    }

    public static AtomicInteger getThreadCounter() {
        return threadCounter;
    }

    public static void execute(int seq, Runnable r) {
        // The remainder is in -1..1, so abs never overflows. For example, hash -3 gives -1, then
        // 1, which is the second executor.
        int i = Math.abs(seq % 2);
        ExecutorService service = executors[i];
        service.submit(r);
    }
}
