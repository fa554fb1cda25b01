/*
 * Turns Retrofit callbacks into ServerConnectListener calls, stamping each ServerResponse with the
 * request code given at construction so one listener can tell several calls apart. A 2xx reply
 * with a body is cast to ServerResponse and passed to onSuccess. A 2xx reply without a body, a
 * non-2xx reply and a transport failure each become a new ServerResponse passed to onFailure,
 * after the error is reported through AppUtil. Once cancel() is called, no later outcome reaches
 * the listener.
 */
package com.pk.gov.pitb.navttc.network;

import android.content.Context;

import com.pk.gov.pitb.navttc.api.response.ServerResponse;
import com.pk.gov.pitb.navttc.utility.AppUtil;

import java.io.IOException;

import javax.net.ssl.SSLHandshakeException;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class RestCallback<T> implements Callback {

    private ServerConnectListener listener;
    private int requestCode;
    private boolean isCanceled;
    private Context mContext;

    public RestCallback(ServerConnectListener listener, int requestId, Context context) {
        super();
        mContext = context;
        this.listener = listener;
        this.requestCode = requestId;
    }

    /**
     * Sets only the local flag; the network call keeps running, but its outcome no longer
     * reaches the listener.
     */
    public void cancel() {
        isCanceled = true;
    }

    public boolean isCancelled() {
        return isCanceled;
    }

    @Override
    public void onResponse(Call call, Response response) {
        // A call cancelled through Retrofit or through cancel() reports nothing to the listener.
        if (call.isCanceled() || isCanceled) {
            return;
        }

        if (response.isSuccessful()) {
            if (response.body() != null) {

                // Assumes the call's body type extends ServerResponse; any other type makes this
                // cast throw ClassCastException.
                ServerResponse actualResponse = (ServerResponse) response.body();
                actualResponse.setRequestCode(requestCode);
                listener.onSuccess(actualResponse);
            } else {
                AppUtil.reportAcraError(mContext, response.message());
                setErrorMessage(response.raw().message());
            }
        } else {
            if (mContext != null)
                AppUtil.reportAcraError(mContext, response.message());
            setErrorMessage(response.raw().message());
        }
    }

    @Override
    public void onFailure(Call call, Throwable t) {
        // Only the local flag is checked here, so a call cancelled through Retrofit still reaches
        // the listener as a failure.
        if (isCanceled) {
            return;
        }
        ServerResponse errorResponse = new ServerResponse();
        errorResponse.setRequestCode(requestCode);
        errorResponse.setThrowable(t);
        AppUtil.reportAcraError(mContext, t.getLocalizedMessage(), t.getCause());
        // Any IOException, such as a timeout or a lost connection, gets the fixed network text;
        // other throwables pass on their own localized message.
        if (t instanceof IOException || t instanceof SSLHandshakeException) {
            errorResponse.setMessage("Network is not available, please check your device network and try again.");
        } else {
            errorResponse.setMessage(t.getLocalizedMessage());
        }
        listener.onFailure(errorResponse);
    }

    /**
     * Builds a failure response with a message but, unlike onFailure, with no throwable attached.
     */
    public void setErrorMessage(String errorMessage) {
        ServerResponse errorResponse = new ServerResponse();
        errorResponse.setRequestCode(requestCode);
        errorResponse.setMessage(errorMessage);
        listener.onFailure(errorResponse);
    }

}
