// Stand-in for the crash SDK's shared report executor.
package app.reports;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public final class ReportUtils {
    public static final ExecutorService EXECUTOR = Executors.newSingleThreadExecutor();

    private ReportUtils() {
    }
}
