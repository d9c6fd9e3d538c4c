/*
 * Handles server replies to a location report for a LocationReporter and changes the reporter's
 * own fields. A reply code of "E1", or any exception, triggers one POST of the reporter's
 * reportPayload, guarded by the reporter's reported flag, which this class sets. A code of "0" is
 * only logged.
 */
package unnamed;

import org.json.JSONException;
import org.json.JSONObject;

import roboguice.util.Ln;

final class ReportCallback implements ResultCallback<String> {
    final LocationReporter reporter;

    ReportCallback(LocationReporter reporter) {
        this.reporter = reporter;
    }

    public final void onStart2() {
    }

    public final void onSuccess(String location) throws JSONException {
        JSONObject data = new JSONObject(location);
        // optString returns an empty string when the code is missing, so neither branch runs.
        String code = data.optString("code");
        // Any other code, or "E1" after the flag is set, is ignored without logging.
        if("E1".equals(code) && !this.reporter.reported){
            this.reporter.reported = true;
            this.reporter.postRequest = new PostRequest2<>();
            this.reporter.postRequest.setCallback(this.reporter.callback).setParser(new StringParser());
            this.reporter.postRequest.setUrl("https://api.locator.example/locate/v1/location/report")
                    .setParams(this.reporter.reportPayload);
            this.reporter.postRequest.execute();
        } else if("0".equals(code)) {
            Ln.d("report success");
        }
    }

    public final void onException(Exception e) {
        // The first failure re-sends the payload; failures after the flag is set are only logged.
        if(!this.reporter.reported){
            this.reporter.reported = true;
            this.reporter.postRequest = new PostRequest2<>();
            this.reporter.postRequest.setCallback(this.reporter.callback).setParser(new StringParser());
            this.reporter.postRequest.setUrl("https://api.locator.example/locate/v1/location/report")
                    .setParams(this.reporter.reportPayload);
            this.reporter.postRequest.execute();
        } else {
            Ln.d("report exception");
        }
    }
}
