/*
 * Holds one message record of two strings, a flag and an id, fixed at construction, and can copy
 * it into a JSONObject whose keys match the field names.
 */
package games.moisoni.evfp.models;

import androidx.annotation.Keep;

import crash.CrashReporter;

import org.json.JSONException;
import org.json.JSONObject;

@Keep
public class Messages
{
    private String date;
    private String message;
    private boolean visible;
    private int id;

    public Messages(String date, String message, boolean visible, int id) {
        setDate(date);
        setMessage(message);
        setVisible(visible);
        setId(id);
    }

    private void setDate(String date) {
        this.date = date;
    }

    private void setMessage(String message) {
        this.message = message;
    }

    private void setVisible(boolean visible) {
        this.visible = visible;
    }

    private void setId(int id) {
        this.id = id;
    }

    public String getDate() {
        return date;
    }

    public String getMessage() {
        return message;
    }

    public boolean isVisible() {
        return visible;
    }

    public int getId() {
        return id;
    }

    /**
     * Builds a new object on each call. A JSONException is handed to the crash reporter rather
     * than thrown, and the object is still returned, holding whatever keys were put before the
     * failure. A null date or message leaves that key out, since put with a null value removes the
     * mapping.
     */
    public JSONObject getJSONObject()
    {
        JSONObject messages = new JSONObject();
        try {
            messages.put("date", date);
            messages.put("message", message);
            messages.put("visible", visible);
            messages.put("id", id);
        }catch(JSONException e) {CrashReporter.getInstance().recordException(e);}
        return messages;
    }
}
