package com.sollario.reader_sdk.component.object.content;

import com.sollario.downloads.objects.ZipDownloadStub;
import com.sollario.reader_sdk.component.downloads2.request.GenericRequest;

/**
 * A queued edition zip download together with the request that asked for it.
 */
public class ZipStubWithRequest extends ZipDownloadStub {
    private GenericRequest<?> mRequest;

    public GenericRequest getRequest() {
        return mRequest;
    }

    public void setRequest(GenericRequest<?> request) {
        mRequest = request;
    }
}
