package belvevex.clickcampussolution.com.bloomingdale;

import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.InputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.InetSocketAddress;
import java.net.Proxy;
import java.net.ProxySelector;
import java.net.Socket;
import java.net.SocketAddress;
import java.net.URI;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Collections;
import java.util.List;
import java.util.function.Supplier;

import com.sun.net.httpserver.HttpServer;

/**
 * Starts the stand-in server of stubs/server once for the test JVM, on the port that the JVM's proxy
 * settings name (see the surefire configuration in pom.xml), and reads its SMS outbox.
 */
public final class StandInServer {
    private static Process process;

    private StandInServer() {
    }

    public static synchronized void ensureStarted() {
        int port = Integer.parseInt(System.getProperty("standin.port", "8089"));
        if (process != null || listening(port)) {
            return;
        }
        try {
            File dir = new File(System.getProperty("standin.dir", "target/server"));
            // each run starts from the shipped data, not from what an earlier run sent
            new File(dir, "state.json").delete();
            File root = new File(System.getProperty("user.dir"));
            ProcessBuilder builder = new ProcessBuilder("python3", new File(root, "stubs/server/server.py").getPath(),
                    "--port", String.valueOf(port), "--dir", dir.getPath());
            builder.redirectErrorStream(true);
            process = builder.start();
            final BufferedReader out = new BufferedReader(new InputStreamReader(process.getInputStream(), StandardCharsets.UTF_8));
            String line;
            while ((line = out.readLine()) != null && !line.startsWith("ready")) {
                System.out.println("[server] " + line);
            }
            if (line == null) {
                throw new IllegalStateException("the stand-in server did not start");
            }
            Thread drain = new Thread(() -> {
                try {
                    while (out.readLine() != null) {
                        // the server's log is not needed here
                    }
                } catch (Exception ignored) {
                }
            });
            drain.setDaemon(true);
            drain.start();
            Runtime.getRuntime().addShutdownHook(new Thread(process::destroy));
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    private static boolean listening(int port) {
        try (Socket ignored = new Socket("127.0.0.1", port)) {
            return true;
        } catch (Exception e) {
            return false;
        }
    }

    /** The last text the server's SMS gateway sent to the mobile, or null. */
    public static String sms(String mobile) {
        try {
            URL url = new URL("http://127.0.0.1:" + System.getProperty("standin.port", "8089") + "/sms?mobile=" + mobile);
            HttpURLConnection connection = (HttpURLConnection) url.openConnection(Proxy.NO_PROXY);
            if (connection.getResponseCode() != 200) {
                return null;
            }
            try (InputStream in = connection.getInputStream()) {
                ByteArrayOutputStream bytes = new ByteArrayOutputStream();
                byte[] buffer = new byte[4096];
                int n;
                while ((n = in.read(buffer)) > 0) {
                    bytes.write(buffer, 0, n);
                }
                return bytes.toString("UTF-8");
            }
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * Until the returned handle is closed, each request whose path ends with {@code path} is answered
     * 200 with the reply's text at that time, by a local server; every other goes on to the stand-in.
     */
    public static AutoCloseable answer(String path, Supplier<String> reply) throws IOException {
        HttpServer school = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        school.createContext("/", exchange -> {
            byte[] body = reply.get().getBytes(StandardCharsets.UTF_8);
            exchange.getResponseHeaders().set("Content-Type", "text/plain; charset=utf-8");
            exchange.sendResponseHeaders(200, body.length);
            exchange.getResponseBody().write(body);
            exchange.close();
        });
        school.start();
        ProxySelector standIn = ProxySelector.getDefault();
        ProxySelector.setDefault(new ProxySelector() {
            @Override
            public List<Proxy> select(URI uri) {
                return String.valueOf(uri.getPath()).endsWith(path)
                        ? Collections.singletonList(new Proxy(Proxy.Type.HTTP, school.getAddress())) : standIn.select(uri);
            }

            @Override
            public void connectFailed(URI uri, SocketAddress address, IOException e) {
                standIn.connectFailed(uri, address, e);
            }
        });
        return () -> {
            ProxySelector.setDefault(standIn);
            school.stop(0);
        };
    }
}
