/*
 * The one-method callback through which BindCardRequest hands back its result.
 */
package unnamed;

import org.json.JSONObject;

/**
 * Receives the JSON answer of a one-click pay request, or null when none came; called on the
 * request's own thread.
 */
public interface JsonCallback {
    void onResult(JSONObject result);
}
