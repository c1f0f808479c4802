/** Stand-in for MobileIMSDK's configuration (not on Maven Central): server address and heartbeat interval. */
package net.x52im.mobileimsdk.android.conf;

public class ConfigEntity {
    /** IM server host and TCP port; the app sets them before logging in. */
    public static String serverIP = "127.0.0.1";
    public static int serverPort = 9903;

    private static volatile int heartbeatSeconds = 5;

    /** Heartbeat interval: a heartbeat every N seconds; no line from the server for 3*N seconds means the link is dead. */
    public enum SenseMode {
        MODE_3S(3), MODE_5S(5), MODE_10S(10), MODE_30S(30);

        final int seconds;

        SenseMode(int seconds) { this.seconds = seconds; }
    }

    public static void setSenseMode(SenseMode mode) {
        heartbeatSeconds = mode.seconds;
    }

    public static int getHeartbeatSeconds() {
        return heartbeatSeconds;
    }
}
