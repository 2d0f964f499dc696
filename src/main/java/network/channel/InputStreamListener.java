/*
 * A NetworkListener that receives the body as a BodyReader plus a context object.
 */
package network.channel;

import app.network.aidl.BodyReader;

public interface InputStreamListener extends NetworkListener {

    void onInputStreamReceived(BodyReader bodyReader, Object context);
}
