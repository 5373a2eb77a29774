/*
 * Sends each logcat line over TCP to its LogcatThread's host and port, as UTF-8 text ending in a
 * newline. The connection opens on the first line and is reused until a write fails.
 */
package info.zalvirex.smartbtv;

import kotlin.io.CloseableKt;

import java.io.DataOutputStream;
import java.io.IOException;
import java.net.Socket;
import java.nio.charset.Charset;

import kotlin.jvm.internal.Intrinsics;

public final class SocketLogWriter implements LogLineListener {
    public final LogService.LogcatThread source;
    /**
     * Stream to the server. It is null until connected and is reset to null after a failed write.
     */
    public DataOutputStream output;

    public SocketLogWriter(LogService.LogcatThread source) {
        this.source = source;
    }

    @Override
    public final void onLine(String line) {
        int attempts = 0;

        // A line gets up to five tries. Each failed connect or write sleeps 100 ms and counts as
        // one try, so an unreachable host costs about half a second per line before the line is
        // dropped.
        while (attempts < 5) {
            if (output == null) {
               try {
                   Socket socket = new Socket(source.host, source.port);
                   try {
                       output = new DataOutputStream(socket.getOutputStream());
                   } catch (Throwable e) {
                       // Close the socket only when the stream could not be opened; it has to stay open for writing
                       CloseableKt.closeFinally(socket, e);
                       throw e;
                   }
               } catch (IOException e) {
                   e.printStackTrace();
               }
            }

            try {
                DataOutputStream dataOutputStream = output;
                if (dataOutputStream != null) {
                    Charset ch = kotlin.text.Charsets.UTF_8;
                    byte[] lineBytes = (line + "\n").getBytes(ch);
                    Intrinsics.checkNotNullExpressionValue(lineBytes, "this as java.lang.String).getBytes(charset)");

                    dataOutputStream.write(lineBytes);
                    dataOutputStream.flush();
                    return;
                }
            } catch (Exception e2) {
                // Closing the broken stream also closes the socket under it, so the next try opens
                // a new connection.
                CloseableKt.closeFinally(output, e2);
                output = null;
                e2.printStackTrace();
            }

            if (output == null) {
                try {
                    Thread.sleep(100);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
                attempts++;
            }
        }
    }
}
