// The server stand-in starts in-process and runs console lines end to end (issue: build and server stand-in).
package standin.server;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Path;
import java.util.List;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class StandinServerTest {
    @TempDir
    Path dir;

    @Test
    void emptyServerRunsConsoleLines() {
        StandinServer server = StandinServer.start(dir);
        try {
            assertTrue(server.run("join Alex op").contains("joined Alex (op)"));
            assertEquals(List.of("hi"), server.run("say hi"));
            server.run("setblock 1 64 1 DIAMOND_ORE");
            List<String> broke = server.run("break Alex 1 64 1");
            assertTrue(broke.contains("broke DIAMOND_ORE at 1 64 1: drops DIAMOND x1; exp 5"), broke.toString());
        } finally {
            server.stop();
        }
        assertTrue(server.output().contains("[Server] Stopped"));
    }
}
