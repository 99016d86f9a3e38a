package battle.tower;

import host.GameHost;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Path;
import java.util.Arrays;
import java.util.List;

/**
 * Drives the example host through its Java API and returns what each batch of host lines printed.
 */
public class TestHost implements AutoCloseable {

    /**
     * Kept from class load, so capture can still echo to the real console while System.out points
     * at a buffer.
     */
    private static final PrintStream CONSOLE = System.out;

    static {
        // The mod's log is captured with what the host prints, as the example host shows it.
        System.setProperty("org.slf4j.simpleLogger.logFile", "System.out");
    }

    public final Path folder;
    public GameHost host;

    public TestHost(Path folder) throws Exception {
        this.folder = folder;
        start();
    }

    /** Starts the server again on the same folder (the mod stays loaded, as in one game session). */
    public void start() throws Exception {
        // Startup output goes through capture too: it is echoed to the console, but only the new
        // host is kept.
        host = capture(() -> new GameHost(folder)).result;
    }

    /** Runs typed host lines and returns the lines they printed. */
    public List<String> run(String... lines) {
        return capture(() -> {
            for (String line : lines) {
                host.run(line);
            }
            // Only the printed lines matter here, so the action has no result.
            return null;
        }).output;
    }

    /** Runs one host line and returns everything it printed as one string. */
    public String out(String... lines) {
        return String.join("\n", run(lines));
    }

    @Override
    public void close() {
        // Sends "stop" like a typed line; start can bring the server up again on the same folder
        // afterwards.
        run("stop");
    }

    private interface Action<T> {
        T call() throws Exception;
    }

    private record Captured<T>(T result, List<String> output) {
    }

    /**
     * Sends System.out to a buffer while the action runs, then echoes it to the console. The
     * previous stream is put back even when the action throws. Checked exceptions come back
     * wrapped in IllegalStateException.
     */
    private static <T> Captured<T> capture(Action<T> action) {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        PrintStream previous = System.out;
        System.setOut(new PrintStream(bytes, true, StandardCharsets.UTF_8));
        try {
            T result = action.call();
            System.out.flush();
            String text = bytes.toString(StandardCharsets.UTF_8);
            CONSOLE.print(text);
            // Splits on any line break, and trailing empty lines are dropped; with no output at
            // all the list holds one empty string.
            return new Captured<>(result, Arrays.asList(text.split("\\R")));
        } catch (Exception e) {
            throw new IllegalStateException(e);
        } finally {
            System.setOut(previous);
        }
    }
}
