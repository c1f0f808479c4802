/**
 * Stand-in for the messaging part's servers (the maker's IM server and HTTP REST server are not published): starts the
 * TCP IM server (ImTcpServer) and the HTTP server (ImRestServer) on 127.0.0.1, sharing one store seeded from seed.json.
 * The app finds them through the system properties im.server.ip, im.server.port and im.http.root
 * (IMClientManager.getIMServerIP / getIMServerPort / getHttpServerRootURL).
 */
package server.im;

import java.io.IOException;
import java.util.concurrent.CountDownLatch;

public final class ImServers {
    private final ImStore store;
    private final ImTcpServer im;
    private final ImRestServer rest;

    private ImServers(ImStore store, ImTcpServer im, ImRestServer rest) {
        this.store = store;
        this.im = im;
        this.rest = rest;
    }

    /** Both servers on free loopback ports, with a freshly seeded store. */
    public static ImServers start() throws IOException {
        return start(0, 0);
    }

    /** Both servers on the given loopback ports (0 = a free one), with a freshly seeded store. */
    public static ImServers start(int imPort, int httpPort) throws IOException {
        ImStore store = ImStore.fromSeed();
        ImTcpServer im = new ImTcpServer(store, imPort);
        try {
            return new ImServers(store, im, new ImRestServer(store, im, httpPort));
        } catch (IOException e) {
            im.stop();
            throw e;
        }
    }

    public int getImPort() {
        return im.getPort();
    }

    /** "http://127.0.0.1:&lt;port&gt;/" */
    public String getRestRootUrl() {
        return "http://127.0.0.1:" + rest.getPort() + "/";
    }

    public void stop() {
        rest.stop();
        im.stop();
    }

    /** Starts both (ports from the arguments: IM port, HTTP port; default 9903 and 8080) and runs until killed. */
    public static void main(String[] args) throws Exception {
        int imPort = args.length > 0 ? Integer.parseInt(args[0]) : 9903;
        int httpPort = args.length > 1 ? Integer.parseInt(args[1]) : 8080;
        ImServers s = start(imPort, httpPort);
        System.out.println("IM server (TCP):  127.0.0.1:" + s.getImPort());
        System.out.println("REST/HTTP server: " + s.getRestRootUrl());
        System.out.println("App settings: -Dim.server.ip=127.0.0.1 -Dim.server.port=" + s.getImPort() + " -Dim.http.root=" + s.getRestRootUrl());
        System.out.println("Seeded users (login name = uid or mail / password):");
        for (ImStore.User u : s.store.users.values())
            System.out.println("  " + u.uid + "  " + u.mail + "  " + u.psw + "  " + u.nickname);
        Runtime.getRuntime().addShutdownHook(new Thread(s::stop));
        new CountDownLatch(1).await();
    }

    /** Drops the user's link from the server's side, as a lost network would (the client reconnects by itself). */
    public void dropLink(String uid) {
        im.dropLink(uid);
    }

    /** The server's acknowledgements to this user get lost (true) or arrive again (false), as on a bad network. */
    public void loseAcks(String uid, boolean lost) {
        im.loseAcks(uid, lost);
    }
}
