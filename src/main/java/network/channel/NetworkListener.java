package network.channel;

/**
 * Marker of the request listeners; a listener implements the callbacks it wants.
 */
public interface NetworkListener {
}
