// Server stand-in: the command-line entry point (java -jar paper-standin-004-server.jar [serverDir] [--manual]); reads the
// console from standard input with a real-time tick thread (20 ticks a second), or with --manual ticks only on "wait n".
package standin.server;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Path;

public final class Main {
    private Main() {}

    public static void main(String[] args) throws IOException {
        boolean manual = java.util.Arrays.asList(args).contains("--manual");
        String[] rest = java.util.Arrays.stream(args).filter(a -> !a.equals("--manual")).toArray(String[]::new);
        Path dir = Path.of(rest.length > 0 ? rest[0] : "run");
        StandinServer server = StandinServer.start(dir, manual, System.out);
        Runtime.getRuntime().addShutdownHook(new Thread(server::stop));
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8));
        String line;
        while (!server.isStopped() && (line = in.readLine()) != null) server.run(line);
        server.stop();
        System.exit(0);
    }
}
