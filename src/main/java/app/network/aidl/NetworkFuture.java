package app.network.aidl;

/**
 * Handle of a request whose result is collected later.
 */
public interface NetworkFuture {
}
