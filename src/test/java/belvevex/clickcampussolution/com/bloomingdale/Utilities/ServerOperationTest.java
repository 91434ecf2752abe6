package belvevex.clickcampussolution.com.bloomingdale.Utilities;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import belvevex.clickcampussolution.com.bloomingdale.Databases.TBL_Error;
import belvevex.clickcampussolution.com.bloomingdale.StandInServer;
import belvevex.clickcampussolution.com.bloomingdale.bean_students.beans_error;

import com.sun.net.httpserver.HttpServer;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.nio.file.Files;
import java.util.HashMap;
import java.util.List;

/** The answers of ServerOperation on success, on a non-200 status and on an unreachable host. */
@RunWith(RobolectricTestRunner.class)
public class ServerOperationTest {
    /**
     * The API base that the school check reply is expected to contain, also used for the endpoint
     * requests below.
     */
    private static final String API = "http://school.example/app/api_v2/Requests/";

    @BeforeClass
    public static void server() {
        StandInServer.ensureStarted();
    }

    /** A URL on a local port nothing listens on (local addresses bypass the proxy). */
    private static String unreachable(String path) throws Exception {
        // Binding to port 0 gets a free port. After the socket closes nothing listens there, so a
        // connection to it is refused.
        try (ServerSocket socket = new ServerSocket(0)) {
            return "http://127.0.0.1:" + socket.getLocalPort() + path;
        }
    }

    /**
     * A local server answering every request with the status and body; a null body is sent with no
     * body at all, any other without a length (chunked).
     */
    private static HttpServer local(int status, byte[] body) throws Exception {
        // Port 0 lets the system pick a port, and a backlog of 0 uses the system default.
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            // The request body is read in full before replying.
            exchange.getRequestBody().readAllBytes();
            // In the JDK HttpServer a length of -1 sends no body, while 0 streams the body
            // chunked.
            exchange.sendResponseHeaders(status, body == null ? -1 : 0);
            if (body != null) {
                exchange.getResponseBody().write(body);
            }
            // Closing the exchange ends the chunked stream.
            exchange.close();
        });
        server.start();
        return server;
    }

    private static String url(HttpServer server, String path) {
        return "http://127.0.0.1:" + server.getAddress().getPort() + path;
    }

    private static boolean logged(Context context, String url) {
        // getError may return null, which counts as nothing logged.
        List<beans_error> errors = new TBL_Error(context).getError();
        if (errors != null) {
            for (beans_error e : errors) {
                // An error matches when its message contains the URL.
                if (e.getError_message().contains(url)) {
                    return true;
                }
            }
        }
        return false;
    }

    @Test
    public void postSendsTheFormAndTagsEachFailure() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        ServerOperation operation = new ServerOperation(context);
        HashMap<String, String> form = new HashMap<>();
        form.put("sc", "122");
        form.put("security", "SECURITY_TOKEN_PLACEHOLDER");
        // Known school code 122 gets a JSON array with that code and the API base URL.
        String reply = operation.sendPostRequest("http://portal.example/Requests/check_school_student.php", form);
        assertTrue(reply, reply.startsWith("[{") && reply.contains("\"school_code\":\"122\"")
                && reply.contains("\"url\":\"" + API + "\""));
        form.put("sc", "999");
        reply = operation.sendPostRequest("http://portal.example/Requests/check_school_student.php", form);
        // An unknown code is answered with school_code 0.
        assertTrue(reply, reply.contains("\"school_code\":\"0\""));

        // A missing endpoint yields "0,message," followed by the server's reply text.
        assertEquals("0,message,No such request", operation.sendPostRequest(API + "no_such.php", form));

        String down = unreachable("/Requests/check_user.php");
        // An unreachable host gives a fixed error reply and is logged with its URL.
        assertEquals("0,error,Host not found", operation.sendPostRequest(down, form));
        assertTrue(logged(context, down));

        // a status other than 200 with no body is still a failure
        HttpServer empty = local(204, null);
        try {
            // A 204 with no body gives "0,message," with an empty message.
            assertEquals("0,message,", operation.sendPostRequest(url(empty, "/Requests/check_user.php"), form));
        } finally {
            empty.stop(0);
        }
    }

    @Test
    public void getAnswersTheBodyOrZeroComma() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        ServerOperation operation = new ServerOperation(context);
        String version = operation.sendGetRequest(API + "version.php");
        // The version body is "version_code: " followed by digits.
        assertTrue(version, version.matches("version_code: \\d+"));
        // GET failures are "0," followed by the body, without the message tag that POST adds.
        assertEquals("0,No such request", operation.sendGetRequest(API + "no_such.php?fcm=x"));

        String down = unreachable("/Requests/version.php");
        String reply = operation.sendGetRequest(down);
        // The unreachable reply must carry some reason after "0,", though its exact text is not
        // fixed.
        assertTrue(reply, reply.startsWith("0,") && !reply.equals("0,"));
        assertTrue(logged(context, down));

        // a status other than 200 with no body is still a failure
        HttpServer empty = local(204, null);
        try {
            // A 204 with no body gives just "0,".
            assertEquals("0,", operation.sendGetRequest(url(empty, "/Requests/version.php")));
        } finally {
            empty.stop(0);
        }
    }

    @Test
    public void downloadFileSavesTheWholeFileOrSaysWhy() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        ServerOperation operation = new ServerOperation(context);
        File file = new File(context.getCacheDir(), "logo.png");
        // A successful download answers "1,message," followed by the path it saved to.
        assertEquals("1,message," + file.getPath(),
                operation.downloadFile("http://school.example/files/school/logo.png", file.getPath()));
        String png = new String(Files.readAllBytes(file.toPath()), "ISO-8859-1");
        // ISO-8859-1 maps each byte to one character, so the PNG signature (byte 0x89, then PNG)
        // can be compared as text.
        assertTrue(png.startsWith("\u0089PNG"));
        // A PNG ends with the IEND chunk type followed by a 4-byte CRC, so those four letters sit
        // 8 to 4 bytes from the end.
        assertEquals("IEND", png.substring(png.length() - 8, png.length() - 4)); // the whole file came

        File missing = new File(context.getCacheDir(), "missing.png");
        String reply = operation.downloadFile("http://school.example/files/school/missing.png", missing.getPath());
        // A 404 is reported in the message, and no file is left behind.
        assertTrue(reply, reply.startsWith("0,message,Server returned HTTP 404"));
        assertFalse(missing.exists());

        reply = operation.downloadFile(unreachable("/files/school/logo.png"), missing.getPath());
        // A connection failure starts with "0,error-", with a hyphen rather than a comma.
        assertTrue(reply, reply.startsWith("0,error-"));
        assertFalse(missing.exists());

        // a file sent without its length (chunked) comes whole too
        byte[] pdf = "%PDF-1.4 timetable".getBytes("ISO-8859-1");
        // This server sends the PDF without a length, which means chunked.
        HttpServer chunked = local(200, pdf);
        try {
            File saved = new File(context.getCacheDir(), "timetable.pdf");
            assertEquals("1,message," + saved.getPath(),
                    operation.downloadFile(url(chunked, "/files/timetable.pdf"), saved.getPath()));
            // The saved file must match the sent bytes exactly.
            assertArrayEquals(pdf, Files.readAllBytes(saved.toPath()));
        } finally {
            chunked.stop(0);
        }
    }
}
