package app.errorreport;

import com.facebook.internal.instrument.errorreport.ErrorReportData;
import com.facebook.internal.instrument.errorreport.ErrorReportHandler;

import java.util.Comparator;

/**
 * Both arguments are cast to ErrorReportData, so sorting any other element type throws
 * ClassCastException.
 */
public final class ErrorReportComparator implements Comparator {

    @Override
    public final int compare(Object obj, Object obj2) {
        return ErrorReportHandler.a((ErrorReportData) obj, (ErrorReportData) obj2);
    }
}
