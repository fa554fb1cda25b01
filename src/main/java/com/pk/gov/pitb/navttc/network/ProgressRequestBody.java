package com.pk.gov.pitb.navttc.network;

/**
 * Holds the upload callbacks that the upload tasks implement; no caller builds a progress body.
 */
public class ProgressRequestBody {

    public interface UploadCallbacks {
        void onProgressUpdate(int percentage);

        void onError();

        void onFinish();
    }
}
