/*
 * Local replacement for the Smaato report hosts (POST report2 and pingback.php), which this machine cannot reach.
 * It answers over HTTP on 127.0.0.1: a POST to one of those two paths with a JSON object body is kept and answered
 * 200; a body that is no JSON object gets 400, any other path 404. The report tasks reach it through the system
 * property "smaato.reports.url" (the base URL, e.g. http://127.0.0.1:8766). Run alone: java smaatoreports.ReportServer [port].
 */
package smaatoreports;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public final class ReportServer implements AutoCloseable {

    /** The setting the report tasks read: the base URL of the report hosts. */
    public static final String URL_PROPERTY = "smaato.reports.url";

    private final ServerSocket serverSocket;
    private final Thread thread;
    private final List<String> reports = new ArrayList<>();

    private ReportServer(int port) throws IOException {
        serverSocket = new ServerSocket(port, 50, InetAddress.getLoopbackAddress());
        thread = new Thread(this::serve, "smaato-report-server");
        thread.setDaemon(true);
        thread.start();
    }

    /** Starts on the given port (0: any free one). */
    public static ReportServer start(int port) throws IOException {
        return new ReportServer(port);
    }

    public String baseUrl() {
        return "http://127.0.0.1:" + serverSocket.getLocalPort();
    }

    /** The reports received so far, each as "path body". */
    public synchronized List<String> reports() {
        return new ArrayList<>(reports);
    }

    private void serve() {
        while (!serverSocket.isClosed()) {
            try (Socket socket = serverSocket.accept()) {
                handle(socket);
            } catch (IOException e) {
                // closed, or a broken request: go on with the next one
            }
        }
    }

    private void handle(Socket socket) throws IOException {
        InputStream in = socket.getInputStream();
        String requestLine = readLine(in);
        int length = 0;
        String header;
        while (!(header = readLine(in)).isEmpty()) {
            if (header.toLowerCase(Locale.ROOT).startsWith("content-length:")) {
                length = Integer.parseInt(header.substring(15).trim());
            }
        }
        byte[] body = new byte[length];
        int read = 0;
        while (read < length) {
            int n = in.read(body, read, length - read);
            if (n < 0) break;
            read += n;
        }
        String[] parts = requestLine.split(" ");
        String path = parts.length > 1 ? parts[1] : "";
        int q = path.indexOf('?');
        if (q >= 0) path = path.substring(0, q);
        int status;
        if (parts.length < 2 || !"POST".equals(parts[0])
                || !("/report2".equals(path) || "/pingback.php".equals(path))) {
            status = 404;
        } else {
            String text = new String(body, 0, read, StandardCharsets.UTF_8);
            try {
                new JSONObject(text);
                synchronized (this) {
                    reports.add(path + " " + text);
                }
                status = 200;
            } catch (JSONException e) {
                status = 400;
            }
        }
        OutputStream out = socket.getOutputStream();
        out.write(("HTTP/1.1 " + status + (status == 200 ? " OK" : " Error")
                + "\r\nContent-Length: 0\r\nConnection: close\r\n\r\n").getBytes(StandardCharsets.US_ASCII));
        out.flush();
    }

    private static String readLine(InputStream in) throws IOException {
        ByteArrayOutputStream line = new ByteArrayOutputStream();
        int c;
        while ((c = in.read()) >= 0 && c != '\n') {
            if (c != '\r') line.write(c);
        }
        return line.toString("US-ASCII");
    }

    @Override
    public void close() throws IOException {
        serverSocket.close();
    }

    public static void main(String[] args) throws Exception {
        ReportServer server = start(args.length > 0 ? Integer.parseInt(args[0]) : 8766);
        System.out.println("smaato reports on " + server.baseUrl());
        server.thread.join();
    }
}
