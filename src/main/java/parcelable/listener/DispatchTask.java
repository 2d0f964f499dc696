/*
 * Carries one callback type and its payload so a wrapper's callback can run later on a Handler
 * thread through the wrapper's static dispatch method.
 */
package parcelable.listener;

public class DispatchTask implements Runnable {

    public final ParcelableNetworkListenerWrapper wrapper;
    public final byte type;
    public final Object data;

    public DispatchTask(ParcelableNetworkListenerWrapper wrapper, byte cbType,
        Object data) {
        this.wrapper = wrapper;
        this.type = cbType;
        this.data = data;
    }


    @Override
    public void run() {
        ParcelableNetworkListenerWrapper
            .dispatchOnHandler(wrapper, type, data);

    }
}
