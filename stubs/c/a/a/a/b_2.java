package c.a.a.a;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;

/**
 * Stand-in for an outside file helper: writes the bytes to the file, through the JDK.
 */
public class b_2 {
    public static void a(File file, byte[] data) throws IOException {
        Files.write(file.toPath(), data);
    }
}
