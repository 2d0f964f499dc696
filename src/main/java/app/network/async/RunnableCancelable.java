/*
 * Combines Cancelable and Runnable into one task type for runners.
 */
package app.network.async;

import anet.channel.request.Cancelable;

public interface RunnableCancelable extends Cancelable, Runnable {
}
