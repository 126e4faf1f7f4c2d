// Stand-in for the learning-report SDK (reporter.Reporter): initialize with a config, report a page visit.
// No report service is reachable here, so a report is only written to the log.
package reporter;

import android.app.Activity;
import android.util.Log;

import reporterconfig.ReporterConfig;

public class Reporter {
    private ReporterConfig config;

    public void initialize(Activity activity, ReporterConfig config) {
        this.config = config;
    }

    public void report(Object source, String page, Object callback) {
        Log.i("Reporter", "report " + page + " from " + source.getClass().getSimpleName()
                + (config == null ? " (not initialized)" : " app " + config.getAppId()));
    }
}
