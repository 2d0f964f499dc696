/*
 * A NetworkListener given the status code, headers and a context; it returns a boolean.
 */
package network.channel;

import java.util.List;
import java.util.Map;

public interface ResponseCodeListener extends NetworkListener {

    boolean onResponseCode(int code, Map<String, List<String>> headers, Object context);
}
