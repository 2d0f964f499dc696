/*
 * Names each new repeater thread from the shared counter, so threads are numbered
 * RepeaterThread:0, RepeaterThread:1 and so on.
 */
package net.garrobex.request;

import java.util.concurrent.ThreadFactory;

public final class RepeaterThreadFactory implements ThreadFactory {

    @Override
    public Thread newThread(Runnable r) {
        String name = String.format("RepeaterThread:%d", RepeaterExecutors.getThreadCounter().getAndIncrement());
        return new Thread(r, name);
    }
}
