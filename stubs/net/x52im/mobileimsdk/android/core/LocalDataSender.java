/**
 * Stand-in for MobileIMSDK's sender (not on Maven Central): login, logout and data packets over the TCP
 * link of IMConnection (protocol: ClientCoreSDK / PROTOCOL.md). Methods return 0 when the packet was
 * written (or queued, when called on the main thread) and an error code otherwise.
 */
package net.x52im.mobileimsdk.android.core;

import android.os.AsyncTask;

import net.x52im.mobileimsdk.server.protocal.Protocal;
import net.x52im.mobileimsdk.server.protocal.c.PLoginInfo;

public class LocalDataSender {
    public static final int CODE_OK = 0, CODE_NOT_LOGGED_IN = 201, CODE_IO_ERROR = 202,
            CODE_NOT_INITIALIZED = 203, CODE_CONNECT_FAILED = 204;

    private static final LocalDataSender INSTANCE = new LocalDataSender();

    private LocalDataSender() {}

    public static LocalDataSender getInstance() {
        return INSTANCE;
    }

    /** Sends LOGOUT and closes the link; the SDK stops logging in again by itself. */
    public int sendLoginout() {
        return IMConnection.getInstance().sendLogout();
    }

    /** A DATA packet without QoS. */
    public int sendCommonData(String dataContent, String toUserId) {
        return sendCommonData(dataContent, toUserId, false, null, -1);
    }

    /** A DATA packet of the given typeu without QoS. */
    public int sendCommonData(String dataContent, String toUserId, int typeu) {
        return sendCommonData(dataContent, toUserId, false, null, typeu);
    }

    /**
     * A DATA packet. With QoS the server's ACK is awaited (MessageQoSEvent.messagesBeReceived /
     * messagesLost). A null fingerPrint gets a new one.
     */
    public int sendCommonData(String dataContent, String toUserId, boolean QoS, String fingerPrint, int typeu) {
        String fp = fingerPrint != null ? fingerPrint : Protocal.genFingerPrint();
        return sendCommonData(new Protocal(Protocal.TYPE_DATA, fp, IMConnection.getInstance().getCurrentUid(),
                toUserId, QoS, typeu, dataContent));
    }

    public int sendCommonData(Protocal p) {
        return IMConnection.getInstance().sendData(p);
    }

    /**
     * Connects to ConfigEntity.serverIP:serverPort and sends LOGIN off the main thread; then
     * fireAfterSendLogin(code) runs on the main thread (0 = connected and sent). The server's answer
     * arrives afterwards as ChatBaseEvent.onLoginResponse (never before fireAfterSendLogin has run).
     */
    public static class SendLoginDataAsync extends AsyncTask<Object, Integer, Integer> {
        protected final PLoginInfo loginInfo;

        public SendLoginDataAsync(PLoginInfo loginInfo) {
            this.loginInfo = loginInfo;
        }

        @Override
        protected Integer doInBackground(Object... params) {
            IMConnection.getInstance().holdLoginResponse();
            return IMConnection.getInstance().connectAndLogin(loginInfo);
        }

        @Override
        protected void onPostExecute(Integer code) {
            try {
                fireAfterSendLogin(code);
            } finally {
                IMConnection.getInstance().releaseLoginResponse();
            }
        }

        /** Override to learn whether the login packet went out. */
        protected void fireAfterSendLogin(int code) {
        }
    }
}
