/*
 * A NetworkListener that receives the finish event plus a context object.
 */
package network.channel;

import anetwork.channel.aidl.DefaultFinishEvent;

public interface FinishListener extends NetworkListener {

    void onFinished(DefaultFinishEvent event, Object context);
}
