/*
 * Serves network requests by turning each ParcelableRequest into a RequestConfig, capped at
 * maxRetry retries, and starting it through a Repeater-wrapped RequestChain. asyncSendWithListener
 * reports to the caller's listener. asyncSend returns a NetworkFutureImpl that a listener wrapper
 * fills in. send and executeSync block on top of asyncSend, reading the whole body and then the
 * status, headers and statistics. The async entry points log failures and rethrow them as
 * RemoteException; executeSync turns them into negative status codes.
 */
package app.network.async;

import android.content.Context;
import android.os.RemoteException;
import android.text.TextUtils;

import anet.channel.bytes.ByteArray;
import anet.channel.util.ALog;
import anet.channel.util.StringUtils;

import anetwork.channel.aidl.NetworkResponse;
import anetwork.channel.aidl.ParcelableRequest;
import anetwork.channel.http.NetworkSdkSetting;

import java.io.ByteArrayOutputStream;

import app.network.aidl.AsyncRequest;
import app.network.aidl.BodyReader;
import app.network.aidl.NetworkFuture;
import parcelable.listener.AsyncRequestImpl;
import parcelable.listener.NetworkFutureImpl;
import parcelable.listener.ParcelableNetworkListenerWrapper;
import app.network.aidl.stub.AidlStub;
import net.garrobex.request.Repeater;
import net.garrobex.request.RequestConfig;
import net.garrobex.aidl.ResponseListener;

/**
 * <Summary>
 * 接口实现类
 * 统一请求中心接口的实现
 */
public abstract class UnifiedNetworkDelegate extends AidlStub {

    /**
     * Copied into each config when it is created, so a change affects only later requests.
     */
    public int maxRetry = 1;

    public UnifiedNetworkDelegate(Context context) {
        // SDK setup happens before any request can be issued through this instance.
        NetworkSdkSetting.init(context);
    }

    /**
     * 同步请求
     */
    public final NetworkResponse executeSync(ParcelableRequest request) {
        NetworkResponse response = new NetworkResponse();
        try {
            // If asyncSend returns another future type, the ClassCastException lands in the
            // generic catch and yields -201.
            NetworkFutureImpl future = (NetworkFutureImpl) asyncSend(request);
            BodyReader bodyReader = future.getBody();
            if (bodyReader != null) {
                // The capacity only sizes the buffer: a length of 5000 starts at 5000 bytes, while
                // 0 or a negative length starts at 1024; the stream grows as needed.
                ByteArrayOutputStream bodyBout = new ByteArrayOutputStream(bodyReader.length() > 0 ? bodyReader.length() : 1024);
                ByteArray buffer = ByteArray.create(2 * 1024);
                int readBytes = 0;
                // Each chunk is copied with its actual byte count until read returns -1 at the end
                // of the body.
                while ((readBytes = bodyReader.read(buffer.getBuffer())) != -1) {
                    bodyBout.write(buffer.getBuffer(), 0, readBytes);
                }
                response.setBytedata(bodyBout.toByteArray());

            }
            int statusCode = future.getStatusCode();
            // A negative status marks failure: any body already read is dropped and no headers are
            // set.
            if (statusCode < 0) {
                response.setBytedata(null);
            } else {
                response.setConnHeadFields(future.getHeaders());
            }
            response.setStatusCode(statusCode);
            response.setStatisticData(future.getStatistic());
        } catch (RemoteException e) {
            response.setStatusCode(-103);
            String errMsg = e.getMessage();
            if (!TextUtils.isEmpty(errMsg)) {
                // Example: desc "x" and message "y" give "x|y".
                response.setDesc(StringUtils.concatString(response.getDesc(), "|", errMsg));
            }
        } catch (Exception e) {
            // Any other failure gets -201 with no added description.
            response.setStatusCode(-201);
        }

        return response;
    }

    public final AsyncRequest sendRequest(RequestConfig config, ResponseListener listener) throws RemoteException {
        Repeater requestWrap = new Repeater(listener, config);
        RequestChain requestChain = new RequestChain(config, requestWrap);
        return new AsyncRequestImpl(requestChain.start());
    }

    @Override
    public NetworkResponse send(ParcelableRequest request) throws RemoteException {
        return executeSync(request);
    }

    @Override
    public AsyncRequest asyncSendWithListener(ParcelableRequest request, ResponseListener listener) throws RemoteException {
        try {
            // type 1: requests go the degraded (plain HTTP connection) way, seq tagged DGRD
            RequestConfig config = new RequestConfig(request, 1, false);
            config.maxRetryTimes = maxRetry;
            return sendRequest(config, listener);
        } catch (Exception e) {
            ALog.e("anet.UnifiedNetworkDelegate", "asyncSend failed", request.seqNo, e, new Object[0]);
            throw new RemoteException(e.getMessage());
        }
    }

    @Override
    public NetworkFuture asyncSend(ParcelableRequest request) throws RemoteException {
        try {
            // Same as asyncSendWithListener except the third constructor argument is true.
            RequestConfig config = new RequestConfig(request, 1, true);
            config.maxRetryTimes = maxRetry;
            NetworkFutureImpl future = new NetworkFutureImpl(config);
            // The future exists before the request starts, so the wrapper can deliver results into
            // it; the request handle is attached once it is known.
            future.setAsyncRequest(sendRequest(config,new ParcelableNetworkListenerWrapper(future, null, null)));
            return future;
        } catch (Exception e) {
            ALog.e("anet.UnifiedNetworkDelegate", "asyncSend failed", request.seqNo, e, new Object[0]);
            throw new RemoteException(e.getMessage());
        }
    }
}
