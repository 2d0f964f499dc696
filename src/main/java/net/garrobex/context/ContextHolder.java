package net.garrobex.context;

import app.network.async.UnifiedNetworkDelegate;

import android.content.Context;

/**
 * Passes the context straight to UnifiedNetworkDelegate and adds no state or behaviour of its own.
 */
public class ContextHolder extends UnifiedNetworkDelegate{

    /**
     * Instantiates a new Context holder.
     *
     * @param c the context
     */
    public ContextHolder (Context c) {
        super(c);
    }

}
