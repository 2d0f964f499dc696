package app.network.aidl;

/**
 * Handle of a request sent with a listener.
 */
public interface AsyncRequest {
}
