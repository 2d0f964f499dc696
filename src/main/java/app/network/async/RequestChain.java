/*
 * Owns the RequestContext of one request and drives its retries: start submits one task, which
 * builds a fresh RequestRunner for each attempt and loops for as long as the last attempt set
 * context.retry.
 */
package app.network.async;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;

import net.garrobex.request.Repeater;
import net.garrobex.request.RequestConfig;

/**
 * Runs the attempts of one request on a pool thread, one after the other, until one finishes
 * without asking for a retry.
 */
public class RequestChain {
    /**
     * A cached pool shared by all chains: it reuses idle threads and creates new ones on demand.
     */
    private static final ExecutorService EXECUTOR = Executors.newCachedThreadPool();

    public final RequestContext context;

    public RequestChain(RequestConfig config, Repeater repeater) {
        // The repeater gets the config's sequence before the context takes it in as the callback.
        repeater.setSeq(config.sequence);
        this.context = new RequestContext(config, repeater);
    }

    public Future<?> start() {
        return EXECUTOR.submit(new Runnable() {
            @Override
            public void run() {
                do {
                    // Cleared before each attempt so that only the new attempt can ask for another
                    // round.
                    context.retry = false;
                    new RequestRunner(context).run();
                } while (context.retry);
            }
        });
    }
}
