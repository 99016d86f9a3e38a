// Host stand-in (the example that starts the mod): reads host lines from a file or standard input.
package host;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.nio.file.Files;
import java.nio.file.Path;

// Usage: [--dir FOLDER] [run FILE]; the folder (default: current directory) holds config/ and the world.
public class Main {
    public static void main(String[] args) throws Exception {
        Path dir = Path.of(".");
        Path file = null;
        for (int i = 0; i < args.length; i++) {
            switch (args[i]) {
                case "--dir" -> dir = Path.of(args[++i]);
                case "run" -> file = Path.of(args[++i]);
                default -> throw new IllegalArgumentException("usage: [--dir FOLDER] [run FILE]");
            }
        }
        // The mod's log goes to stdout with what players are told, in order.
        System.setProperty("org.slf4j.simpleLogger.logFile", "System.out");
        System.setProperty("org.slf4j.simpleLogger.showThreadName", "false");
        // Under `mvn -q exec:java` Maven's own logger is used; this keeps the mod's log visible there.
        System.setProperty("org.slf4j.simpleLogger.log.cobblemon_battle_tower", "info");
        GameHost host = new GameHost(dir);
        BufferedReader in = file == null
                ? new BufferedReader(new InputStreamReader(System.in))
                : Files.newBufferedReader(file);
        for (String line; (line = in.readLine()) != null; ) {
            host.run(line);
        }
    }
}
