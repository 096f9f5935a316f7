/*
 * Reads one UTF-8 reply line from a socket stream, one character at a time, for the upload tasks.
 */
package cn.seltarix.bcmarry.upload;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.PushbackInputStream;

public class LineReader {

    public static String readLine(PushbackInputStream in) throws IOException {
        char[] buf = new char[1];
        InputStreamReader reader = new InputStreamReader(in, "UTF-8");
        String response = "";
        // The loop stops at the first carriage return and reads one more character after it, the
        // line feed; neither goes into the result. At end of stream it returns what was read so
        // far, which may be empty.
        while (reader.read(buf) != -1) {
            String bufString = new String(buf);
            if (bufString.equals("\r")) {
                reader.read(buf);
                break;
            } else {
                response += bufString;
            }
        }
        return response;
    }
}
