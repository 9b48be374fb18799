// Stand-in for the crash SDK's written session report: its session id and its file.
package app.reports;

import java.io.File;

public interface SessionReport {
    String sessionId();

    File reportFile();
}
