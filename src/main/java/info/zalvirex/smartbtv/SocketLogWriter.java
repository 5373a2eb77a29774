package info.zalvirex.smartbtv;

import androidx.lifecycle.d0_2;

import java.io.DataOutputStream;
import java.io.IOException;
import java.net.Socket;
import java.nio.charset.Charset;

import e9.f_2;

public final class SocketLogWriter implements LogLineListener {
    public final LogService.LogcatThread source;
    public DataOutputStream output;

    public SocketLogWriter(LogService.LogcatThread source) {
        this.source = source;
    }

    @Override
    public final void onLine(String line) {
        int attempts = 0;

        while (attempts < 5) {
            if (output == null) {
               try {
                   Socket socket = new Socket(source.host, source.port);
                   try {
                       output = new DataOutputStream(socket.getOutputStream());
                   } catch (Throwable e) {
                       // Close the socket only when the stream could not be opened; it has to stay open for writing
                       d0_2.q(socket, e);
                       throw e;
                   }
               } catch (IOException e) {
                   e.printStackTrace();
               }
            }

            try {
                DataOutputStream dataOutputStream = output;
                if (dataOutputStream != null) {
                    Charset ch = k9.a_2.b;
                    byte[] lineBytes = (line + "\n").getBytes(ch);
                    f_2.e("this as java.lang.String).getBytes(charset)", lineBytes);

                    dataOutputStream.write(lineBytes);
                    dataOutputStream.flush();
                    return;
                }
            } catch (Exception e2) {
                d0_2.q(output, e2);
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
