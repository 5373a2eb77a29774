/*
 * Runs shell commands by starting sh and writing lines to its standard input, optionally
 * collecting its output. execute writes a library-path export, the command and "exit", then closes
 * stdin so the shell ends once the command finishes. CommandResult carries the lines back and
 * formats them for logs.
 */
package app.renvotro;

import android.util.Log;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.util.ArrayList;

public final class ShellUtil {
    public static CommandResult execute(String command, boolean readOutput) {
        // Stored in result.command and shown only in log text.
        String fullCommand = "sh, then: " + command;
        CommandResult result = new CommandResult();
        result.command = fullCommand;
        try {
            Process process = Runtime.getRuntime().exec("sh");
            OutputStream os = process.getOutputStream();
            writeLine(os, "export LD_LIBRARY_PATH=/vendor/lib:/system/lib");
            writeLine(os, command);
            writeLine(os, "exit");
            os.close();
            // With readOutput false the call returns right after the lines are written, leaving
            // the process running and both line lists empty; StartClientTask relies on this to
            // launch the long-running client.
            if (readOutput) {
                try {
                    process.waitFor();
                } catch (InterruptedException e) {
                    Log.e("i", Log.getStackTraceString(e));
                    Log.w("i", String.format("waiting for command `%s` interrupted, output may be incomplete",
                            fullCommand));
                    // Restores the interrupt flag so later sleeps in the caller see it; the output
                    // is still read.
                    Thread.currentThread().interrupt();
                }
                BufferedReader input = new BufferedReader(new InputStreamReader(process.getInputStream()));
                BufferedReader error = new BufferedReader(new InputStreamReader(process.getErrorStream()));
                try {
                    String line;
                    // Standard output is read to its end before standard error.
                    while ((line = input.readLine()) != null)
                        result.outputLines.add(line);
                    while ((line = error.readLine()) != null)
                        result.errorLines.add(line);
                } catch (IOException e) {
                    Log.e("i", Log.getStackTraceString(e));
                } finally {
                    input.close();
                    error.close();
                    process.destroy();
                }
            }
        } catch (IOException e) {
            // Start or write failures are only logged; the result is returned with whatever was
            // collected.
            Log.e("i", Log.getStackTraceString(e));
        }
        return result;
    }

    public static void writeLine(OutputStream os, String command) throws IOException {
        os.write((command + "\n").getBytes());
    }

    /**
     * Each line gets a trailing "\n": ["a","b"] gives "a\nb\n", and an empty list gives "".
     */
    public static String joinLines(ArrayList<String> lines) {
        String result = "";
        for (final String s : lines)
            result += s + "\n";
        return result;
    }

    public static final class CommandResult {
        public String command = "";
        public final ArrayList<String> outputLines = new ArrayList<>();
        public final ArrayList<String> errorLines = new ArrayList<>();

        @Override public final String toString() {
            return String.format("shell command: %s\ninput stream:%s\nerror stream:%s",
                    (command.isEmpty() ? "(none)" : command),
                    (outputLines.isEmpty() ? " (nothing)" : "\n" + joinLines(outputLines)),
                    (errorLines.isEmpty() ? " (nothing)" : "\n" + joinLines(errorLines)));
        }
    }
}
