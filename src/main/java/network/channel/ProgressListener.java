/*
 * A NetworkListener that receives each progress event plus a context object.
 */
package network.channel;

import anetwork.channel.aidl.DefaultProgressEvent;

public interface ProgressListener extends NetworkListener {

    void onDataReceived(DefaultProgressEvent event, Object context);
}
