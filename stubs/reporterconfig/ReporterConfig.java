// Stand-in for the learning-report SDK's config (reporterconfig.ReporterConfig): the app id and a debug flag.
package reporterconfig;

public class ReporterConfig {
    private final String appId;
    private final boolean debug;

    public ReporterConfig(String appId, boolean debug) {
        this.appId = appId;
        this.debug = debug;
    }

    public String getAppId() {
        return appId;
    }

    public boolean isDebug() {
        return debug;
    }
}
