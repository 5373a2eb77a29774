/*
 * Runs one command through an interactive sh process and collects its stdout and stderr lines into
 * a ShellResult, whose toString() gives a readable report. The command is written to sh's stdin
 * after an LD_LIBRARY_PATH export and is followed by exit. Both output streams are then read to
 * their end before the code waits for the process. Errors are logged and the result collected so
 * far is returned, so execute never returns null.
 */
package app.system;

import android.util.Log;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.util.ArrayList;

@SuppressWarnings({"WeakerAccess", "unused"})
public final class ShellCommand {

	private static final String TAG = "b";

	public static void writeLine (final OutputStream output, final String string) throws IOException {
		// getBytes() uses the platform default charset.
		output.write((string + "\n").getBytes());
	}

	// Every line gets a trailing newline, including the last one; an empty list gives an empty
	// string.
	public static String joinLines (final ArrayList<String> lines) {
		String out = "";
		for (String line : lines) {
			out += line + "\n";
		}
		return out;
	}

	//========================================
	// result class
	//========================================

	public static final class ShellResult {

		public String label = "";
		public final ArrayList<String> outputLines = new ArrayList<>();
		public final ArrayList<String> errorLines = new ArrayList<>();

		@Override
		public final String toString () {
			return String.format(
				"shell command: %s\ninput stream:%s\nerror stream:%s",
				this.label.isEmpty()? "(none)" : this.label,
				this.outputLines.isEmpty()? " (nothing)" : "\n" + joinLines(this.outputLines),
				!this.errorLines.isEmpty()? "\n" + joinLines(this.errorLines) : " (nothing)"
			);
		}
	}

	//========================================
	// Shell command execution
	//========================================

	public static ShellResult execute (final String command) {

		final String label = String.format("sh, then: %s", command);
		final ShellResult output = new ShellResult();
		output.label = label;

		try {
			final Process process = Runtime.getRuntime().exec("sh");
			final OutputStream inputStream = process.getOutputStream();

			// The export runs in the same shell, so the command sees these library paths.
			writeLine(inputStream, "export LD_LIBRARY_PATH=/vendor/lib:/system/lib");
			writeLine(inputStream, command);
			writeLine(inputStream, "exit");
			// Closing stdin sends EOF to sh, so it cannot block waiting for more input after exit.
			inputStream.close();

			final BufferedReader stdout = new BufferedReader(new InputStreamReader(process.getInputStream()));
			final BufferedReader stderr = new BufferedReader(new InputStreamReader(process.getErrorStream()));

			// Both pipes are read while sh runs, stderr on its own thread, so that neither fills up
			// and blocks the command.
			final Thread stderrReader = new Thread(() -> {
				String errorLine;
				try {
					while ((errorLine = stderr.readLine()) != null) {
						// errorLines is filled on this thread while outputLines is filled on the
						// calling thread. The join() below makes the error lines visible to the
						// caller before returning.
						output.errorLines.add(errorLine);
					}
				} catch (final IOException ex) {
					Log.e(TAG, Log.getStackTraceString(ex));
				}
			});
			stderrReader.start();
			String line;
			try {
				while ((line = stdout.readLine()) != null) {
					output.outputLines.add(line);
				}
			} catch (final IOException ex) {
				Log.e(TAG, Log.getStackTraceString(ex));
			}

			try {
				stderrReader.join();
				process.waitFor();
			} catch (final InterruptedException e) {
				Log.e(TAG, Log.getStackTraceString(e));
				Log.w(TAG, String.format("waiting for command `%s` interrupted, output may be incomplete", label));
			} finally {
				// The streams are closed and the process destroyed even when the wait is
				// interrupted.
				stdout.close();
				stderr.close();
				process.destroy();
			}

		} catch (final IOException e) {
			// An IOException from starting sh or writing to it skips all reading, so the result
			// then holds only its label.
			Log.e(TAG, Log.getStackTraceString(e));
		}
		return output;
	}
}
