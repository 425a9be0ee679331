package c.a.a.a;

import java.io.IOException;
import java.io.InputStream;

/**
 * Stand-in for an outside stream helper: reads the stream to its end, through the JDK.
 */
public class c_2 {
    public static byte[] a(InputStream input) throws IOException {
        return input.readAllBytes();
    }
}
