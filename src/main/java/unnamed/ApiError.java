/*
 * Holds an error code, message and domain with an optional nested cause, and converts it into a
 * zze object or into a JSON tree.
 */
package unnamed;

import com.google.android.gms.ads.internal.client.zze;

import org.json.JSONException;
import org.json.JSONObject;

public class ApiError {

    public final int code;
    public final String message;
    public final String domain;
    public final ApiError cause;

    public ApiError(int code, String message, String domain,	ApiError cause) {
        this.code = code;
        this.message = message;
        this.domain = domain;
        this.cause = cause;
    }

    public final zze toClientError(){
        // Only one level of cause is carried over; the cause's own cause is passed as null.
        return new zze(code, message, domain, this.cause == null ? null : new zze(this.cause.code, this.cause.message, this.cause.domain, null, null), null);
    }

    public JSONObject toJson() throws JSONException {
        final JSONObject out = new JSONObject();
        out.put("Code", this.code);
        out.put("Message", this.message);
        out.put("Domain", this.domain);
        if(cause != null){
            // Causes are serialized recursively, nesting one JSON object per level.
            out.put("Cause", this.cause.toJson());
        }
        else out.put("Cause", "null");
        return out;
    }

    @Override
    public String toString() {
        try {
            // Indents nested objects by two spaces, and a JSONException falls back to a fixed
            // message.
            return toJson().toString(2);
        } catch (JSONException e) {
            return "Error forming toString output.";
        }
    }
}
