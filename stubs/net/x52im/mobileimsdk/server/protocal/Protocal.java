/**
 * Stand-in for the MobileIMSDK packet class (the IM maker's SDK is not on Maven Central): one packet of
 * the line-based JSON protocol described in ClientCoreSDK / PROTOCOL.md. Used for DATA and ACK packets
 * and handed to MessageQoSEvent.messagesLost.
 */
package net.x52im.mobileimsdk.server.protocal;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.UUID;

public class Protocal {
    public static final int TYPE_LOGIN = 1, TYPE_LOGIN_RESPONSE = 2, TYPE_HEARTBEAT = 3, TYPE_HEARTBEAT_RESPONSE = 4,
            TYPE_DATA = 5, TYPE_ACK = 6, TYPE_KICKOUT = 7, TYPE_LOGOUT = 8, TYPE_ERROR = 9;

    private final int type;
    private final String fp;
    private final String from;
    private final String to;
    private final boolean qos;
    private final int typeu;
    private final String dataContent;
    private int retryCount = 0;

    public Protocal(int type, String fp, String from, String to, boolean qos, int typeu, String dataContent) {
        this.type = type;
        this.fp = fp;
        this.from = from;
        this.to = to;
        this.qos = qos;
        this.typeu = typeu;
        this.dataContent = dataContent;
    }

    /** A new unique fingerprint for a packet (a random UUID). */
    public static String genFingerPrint() {
        return UUID.randomUUID().toString();
    }

    public int getType() { return type; }
    public String getFp() { return fp; }
    public String getFrom() { return from; }
    public String getTo() { return to; }
    public boolean isQoS() { return qos; }
    public int getTypeu() { return typeu; }
    public String getDataContent() { return dataContent; }
    /** How many times this packet has been sent again while waiting for its ACK. */
    public int getRetryCount() { return retryCount; }
    public void increaseRetryCount() { retryCount++; }

    /** The packet as one JSON line (without the trailing newline). */
    public String toJSON() {
        try {
            JSONObject o = new JSONObject().put("type", type);
            if (fp != null) o.put("fp", fp);
            if (from != null) o.put("from", from);
            if (to != null) o.put("to", to);
            if (type == TYPE_DATA) o.put("qos", qos).put("typeu", typeu).put("data", dataContent == null ? "" : dataContent);
            return o.toString();
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Reads a DATA or ACK packet from a parsed line; missing fields take neutral values. */
    public static Protocal fromJSON(JSONObject o) {
        return new Protocal(o.optInt("type", -1), o.optString("fp", null), o.optString("from", "0"),
                o.optString("to", null), o.optBoolean("qos", false), o.optInt("typeu", -1), o.optString("data", ""));
    }

    @Override
    public String toString() {
        return toJSON();
    }
}
