// Stand-in for the P2P client binary dc_client that the app launches from its files folder. Its only
// source is a folder it is given: /<tth>/<size>/<name>/prepare answers how many sources it has for
// that file (1 when the folder holds a file of that name and size, else 0), /<tth>/<size>/<name>
// serves the file's bytes (with byte ranges), and /status and /debugInfo answer XML from its state.
// install() writes the executable script that runs it; the script's process is named dc_client.
package standin;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.io.RandomAccessFile;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.List;

public final class DcClient {
    final File folder;
    final boolean activeMode;
    String tth = "", fileName = "";
    int sources, segmentsServed, serving;

    DcClient(File folder, boolean activeMode) {
        this.folder = folder;
        this.activeMode = activeMode;
    }

    /** args: the folder, then the app's -httpport N -tcpport N -udpport N. */
    public static void main(String[] args) throws IOException {
        List<String> options = List.of(args);
        int httpPort = Integer.parseInt(options.get(options.indexOf("-httpport") + 1));
        DcClient client = new DcClient(new File(args[0]), options.contains("-tcpport"));
        HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), httpPort), 50);
        server.createContext("/", client::handle);
        server.start();
        // The script that started this process is the client's process; this one ends with it, and
        // with the device (the JVM that installed the script).
        ProcessHandle.current().parent().ifPresent(parent -> parent.onExit().thenRun(() -> System.exit(0)));
        ProcessHandle.of(Long.getLong("device.pid", -1)).ifPresent(device -> device.onExit().thenRun(() -> System.exit(0)));
    }

    /** Writes the dc_client script into the app's files folder, serving the given folder. */
    public static File install(File filesDir, File folder) throws IOException {
        String classes = new File(DcClient.class.getResource("DcClient.class").getPath()).getParentFile().getParent();
        String java = new File(System.getProperty("java.home"), "bin/java").getPath();
        File script = new File(filesDir, "dc_client");
        filesDir.mkdirs();
        Files.writeString(script.toPath(), "#!/bin/sh\n"
                + "\"" + java + "\" -Ddevice.pid=" + ProcessHandle.current().pid() + " -cp \"" + classes + "\" standin.DcClient \"" + folder.getAbsolutePath() + "\" \"$@\" &\n"
                + "child=$!\ntrap 'kill $child' TERM INT\nwait $child\n");
        script.setExecutable(true);
        return script;
    }

    /** Ends every dc_client process, as the device does when the app goes. */
    public static void stopAll() throws Exception {
        new ProcessBuilder("pkill", "-x", "dc_client").start().waitFor();
    }

    synchronized String state(String path) {
        if (path.equals("/status")) {
            return "<StatusInfo><HubsAlive>0</HubsAlive>" + (tth.isEmpty() ? "" : "<DownloadItem><TTH>" + tth
                    + "</TTH><FileName>" + fileName + "</FileName><Reason></Reason><LowSpeed>0</LowSpeed>"
                    + (sources == 0 ? "" : "<Source><Name>" + folder.getName() + "</Name><Hub></Hub><Active>"
                    + (serving > 0 ? 1 : 0) + "</Active><Segments>" + segmentsServed + "</Segments></Source>")
                    + "</DownloadItem>") + "</StatusInfo>\n";
        }
        return "<DebugInfo><ClientVersion>standin</ClientVersion><HubConnected>0</HubConnected><ActiveMode>"
                + (activeMode ? 1 : 0) + "</ActiveMode></DebugInfo>\n";
    }

    void handle(HttpExchange exchange) throws IOException {
        try (exchange) {
            String path = exchange.getRequestURI().getRawPath();
            String[] parts = path.split("/");
            for (int i = 0; i < parts.length; i++) parts[i] = URLDecoder.decode(parts[i], StandardCharsets.UTF_8);
            if (path.equals("/status") || path.equals("/debugInfo")) {
                send(exchange, 200, state(path).getBytes(StandardCharsets.UTF_8));
            } else if (parts.length == 5 && parts[4].equals("prepare")) {
                File file = new File(folder, parts[3]);
                synchronized (this) {
                    tth = parts[1];
                    fileName = parts[3];
                    sources = file.isFile() && file.length() == Long.parseLong(parts[2]) ? 1 : 0;
                    segmentsServed = 0;
                    send(exchange, 200, (sources + "\n").getBytes(StandardCharsets.UTF_8));
                }
            } else if (parts.length == 4 && new File(folder, parts[3]).isFile()) {
                serveFile(exchange, new File(folder, parts[3]));
            } else {
                send(exchange, 404, new byte[0]);
            }
        }
    }

    void serveFile(HttpExchange exchange, File file) throws IOException {
        long length = file.length(), from = 0, to = length - 1;
        String range = exchange.getRequestHeaders().getFirst("Range");
        exchange.getResponseHeaders().set("Accept-Ranges", "bytes");
        if (range != null && range.startsWith("bytes=")) {
            String[] bounds = range.substring(6).split("-", -1);
            from = Long.parseLong(bounds[0]);
            if (!bounds[1].isEmpty()) to = Math.min(to, Long.parseLong(bounds[1]));
            exchange.getResponseHeaders().set("Content-Range", "bytes " + from + "-" + to + "/" + length);
        }
        synchronized (this) {
            serving++;
            segmentsServed++;
        }
        try (RandomAccessFile in = new RandomAccessFile(file, "r")) {
            exchange.sendResponseHeaders(range != null ? 206 : 200, to + 1 - from);
            in.seek(from);
            byte[] buffer = new byte[8192];
            OutputStream out = exchange.getResponseBody();
            for (long left = to + 1 - from; left > 0; ) {
                int n = in.read(buffer, 0, (int) Math.min(buffer.length, left));
                out.write(buffer, 0, n);
                left -= n;
            }
        } finally {
            synchronized (this) {
                serving--;
            }
        }
    }

    static void send(HttpExchange exchange, int status, byte[] body) throws IOException {
        exchange.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
        if (body.length > 0) exchange.getResponseBody().write(body);
    }
}
