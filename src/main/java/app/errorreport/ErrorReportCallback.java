package app.errorreport;

import com.facebook.GraphRequest;
import com.facebook.GraphResponse;
import com.facebook.internal.instrument.errorreport.ErrorReportHandler;

import java.util.ArrayList;

public final class ErrorReportCallback implements GraphRequest.Callback {
    public final ArrayList reports;

    /**
     * Keeps the caller's list by reference, not as a copy, so changes made before completion are
     * seen in onCompleted.
     */
    public ErrorReportCallback(ArrayList arrayList) {
        this.reports = arrayList;
    }

    @Override // com.facebook.GraphRequest.Callback
    public final void onCompleted(GraphResponse graphResponse) {
        ErrorReportHandler.b(this.reports, graphResponse);
    }
}
