// Tests of the server stand-in: an empty server runs console lines; a plugin jar is loaded and gets events.
package standin.server;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;
import java.util.jar.JarEntry;
import java.util.jar.JarOutputStream;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;
import testplug.TestPlugin;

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

    @Test
    void loadsAPluginJar() throws Exception {
        Path jar = Files.createDirectories(dir.resolve("plugins")).resolve("testplug.jar");
        try (JarOutputStream out = new JarOutputStream(Files.newOutputStream(jar))) {
            out.putNextEntry(new JarEntry("plugin.yml"));
            out.write("name: TestPlug\nmain: testplug.TestPlugin\nversion: '1'\nsoftdepend: [Absent]\n".getBytes(StandardCharsets.UTF_8));
            for (String name : List.of("TestPlugin", "TestPlugin$1")) {
                out.putNextEntry(new JarEntry("testplug/" + name + ".class"));
                try (var in = TestPlugin.class.getResourceAsStream(name + ".class")) {
                    in.transferTo((OutputStream) out);
                }
            }
        }
        StandinServer server = StandinServer.start(dir);
        try {
            assertTrue(server.output().contains("[TestPlug] Enabling TestPlug v1"), server.output().toString());
            server.run("join Alex");
            assertEquals(List.of("[to Alex] hello Alex from TestPlug"), server.run("cmd Alex hello"));
            server.run("setblock 0 64 2 DIAMOND_ORE");
            assertTrue(server.run("break Alex 0 64 2").contains("broke DIAMOND_ORE at 0 64 2: drops none (drop items off); exp 5"));
            assertTrue(server.run("items").get(0).endsWith("EMERALD x2"));
            server.run("setblock 0 64 3 BEDROCK");
            assertEquals(List.of("break BEDROCK at 0 64 3: cancelled"), server.run("break Alex 0 64 3"));
            assertTrue(server.run("wait 2").contains("[TestPlug] later"));
        } finally {
            server.stop();
        }
        assertTrue(server.output().contains("[TestPlug] Disabling TestPlug v1"));
    }
}
