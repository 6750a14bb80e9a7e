package me.telletor.customdrops;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.StandardCopyOption;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import org.yaml.snakeyaml.Yaml;

import standin.server.StandinServer;

/**
 * Test fixture: the server stand-in, in-process, with the packaged plugin jar (and any named stand-in plugins) in
 * its plugins folder, driven by console lines as a player would.
 */
public final class PluginServer implements AutoCloseable {

    public final Path dir;
    private final List<String> standIns;
    private StandinServer server;

    private PluginServer(Path dir, List<String> standIns) {
        this.dir = dir;
        this.standIns = standIns;
    }

    /** Copies CustomDrops.jar and the named stand-ins (e.g. "xenith") into dir/plugins; does not start. */
    public static PluginServer in(Path dir, String... standIns) throws IOException {
        Path plugins = Files.createDirectories(dir.resolve("plugins"));
        // The plugin jar must already be built. The path is relative to the working directory, and
        // REPLACE_EXISTING lets a directory be reused.
        Files.copy(Path.of("target/CustomDrops.jar"), plugins.resolve("CustomDrops.jar"), StandardCopyOption.REPLACE_EXISTING);
        for (String name : standIns) {
            // Jars come from the sibling stubs build, named "<name>-standin-004.jar", and are
            // copied in as "<name>.jar".
            Files.copy(Path.of("../stubs/" + name + "/target/" + name + "-standin-004.jar"),
                    plugins.resolve(name + ".jar"), StandardCopyOption.REPLACE_EXISTING);
        }
        return new PluginServer(dir, Arrays.asList(standIns));
    }

    /** Sets config.yml values (dotted keys) before the next start, over the plugin's shipped defaults. */
    @SuppressWarnings("unchecked")
    public PluginServer config(String key, Object value) throws IOException {
        Path file = dir.resolve("plugins/CustomDrops/config.yml");
        Yaml yaml = new Yaml();
        Map<String, Object> root;
        // An existing config.yml is edited in place, so calls stack and can follow an earlier
        // start.
        if (Files.exists(file)) {
            root = yaml.load(Files.readString(file));
        } else {
            // Before the first start there is no config.yml yet, so the plugin jar's default is
            // the base.
            try (var in = new java.util.zip.ZipFile(dir.resolve("plugins/CustomDrops.jar").toFile())) {
                root = yaml.load(in.getInputStream(in.getEntry("config.yml")));
            }
        }
        String[] parts = key.split("\\.");
        Map<String, Object> node = root;
        for (int i = 0; i < parts.length - 1; i++) {
            // Missing sections are created as maps. A segment that already holds a non-map value
            // fails the cast.
            node = (Map<String, Object>) node.computeIfAbsent(parts[i], k -> new java.util.LinkedHashMap<>());
        }
        node.put(parts[parts.length - 1], value);
        Files.createDirectories(file.getParent());
        // The whole file is rewritten from the parsed tree, so comments in the default YAML are
        // lost.
        Files.writeString(file, yaml.dump(root));
        return this;
    }

    /** Starts the server and waits past the plugin's delayed data load (40 ticks). */
    public PluginServer start() {
        server = StandinServer.start(dir);
        // 41 ticks is one past the 40-tick delayed data load, so menus and data are ready.
        server.tick(41);
        return this;
    }

    /** Runs console lines; returns everything they printed. */
    public List<String> run(String... lines) {
        List<String> out = new ArrayList<>();
        // Output keeps command order, with each line's output following the one before.
        for (String line : lines) out.addAll(server.run(line));
        return out;
    }

    public String text(String... lines) {
        // Joined with "\n", so assertions can match across consecutive output lines.
        return String.join("\n", run(lines));
    }

    public List<String> output() {
        return server.output();
    }

    public PluginServer restart() {
        // Stops and starts in the same directory, so data saved at stop loads again, after the
        // same 41-tick wait.
        server.stop();
        return start();
    }

    public Path data(String file) {
        return dir.resolve("plugins/CustomDrops").resolve(file);
    }

    @Override
    public void close() {
        // server is null if start() never ran.
        if (server != null) server.stop();
    }
}
