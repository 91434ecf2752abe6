package belvevex.clickcampussolution.com.bloomingdale.Utilities;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class Utils {
    /**
     * Copy data from a source stream to destination stream.
     *
     * @param input  source stream
     * @param output destination stream
     */
    public static void CopyStream(InputStream input, OutputStream output) throws IOException {
        // Copies until end of stream. An exception ends the copy and goes to the caller, leaving the
        // output partly written. Neither stream is flushed or closed here.
        try {
            byte[] buffer = new byte[1024];
            int bytesRead = 0;
            while ((bytesRead = input.read(buffer, 0, buffer.length)) != -1) {
                output.write(buffer, 0, bytesRead);
            }
        } catch (Exception ex) {
            throw ex;
        }
    }


}
