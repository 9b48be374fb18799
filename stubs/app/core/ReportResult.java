// Stand-in for the UMP consent SDK's request component made by HandlerBoundFactory.
package app.core;

import android.os.Handler;

public final class ReportResult {
    public final ServiceConfig config;
    public final Handler handler;
    public final ServiceContext context;

    public ReportResult(ServiceConfig config, Handler handler, ServiceContext context) {
        this.config = config;
        this.handler = handler;
        this.context = context;
    }
}
