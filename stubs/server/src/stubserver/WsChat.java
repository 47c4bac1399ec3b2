package stubserver;

import com.google.gson.JsonObject;
import com.google.gson.JsonElement;

import java.io.DataInputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.Base64;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Stand-in for the discussion chat's socket server (TalkingActivity): a WebSocket (RFC 6455) where
 * TalkingMsg frames, type "1" join, "2" message, "5" leave, are relayed to the others in the room.
 */
class WsChat {
    private final ServerSocket server;
    private final Map<Socket, String> rooms = new ConcurrentHashMap<>();

    WsChat(String bind, int port) throws IOException {
        server = new ServerSocket(port, 50, InetAddress.getByName(bind));
        Thread t = new Thread(() -> {
            while (!server.isClosed()) {
                try {
                    Socket s = server.accept();
                    new Thread(() -> serve(s)).start();
                } catch (IOException e) { /* closed */ }
            }
        }, "ws-chat");
        t.setDaemon(true);
        t.start();
    }

    int port() { return server.getLocalPort(); }

    void stop() {
        try { server.close(); } catch (IOException ignored) { }
        rooms.keySet().forEach(s -> { try { s.close(); } catch (IOException ignored) { } });
    }

    private void serve(Socket s) {
        rooms.put(s, "");
        try (Socket sock = s) {
            DataInputStream in = new DataInputStream(sock.getInputStream());
            StringBuilder head = new StringBuilder();
            while (!head.toString().endsWith("\r\n\r\n")) {
                int c = in.read();
                if (c < 0) return;
                head.append((char) c);
            }
            String key = head.toString().replaceAll("(?is).*sec-websocket-key:\\s*([^\\r\\n]+).*", "$1").trim();
            String accept = Base64.getEncoder().encodeToString(MessageDigest.getInstance("SHA-1")
                .digest((key + "258EAFA5-E914-47DA-95CA-C5AB0DC85B11").getBytes(StandardCharsets.ISO_8859_1)));
            write(sock, ("HTTP/1.1 101 Switching Protocols\r\nUpgrade: websocket\r\nConnection: Upgrade\r\nSec-WebSocket-Accept: "
                + accept + "\r\n\r\n").getBytes(StandardCharsets.ISO_8859_1));
            while (true) {
                int op = in.read() & 0x0F, b = in.read();
                if (b < 0) return;
                long len = b & 0x7F;
                if (len == 126) len = in.readUnsignedShort(); else if (len == 127) len = in.readLong();
                byte[] mask = new byte[4], data = new byte[(int) len];
                if ((b & 0x80) != 0) in.readFully(mask);
                in.readFully(data);
                for (int i = 0; i < data.length; i++) data[i] ^= mask[i % 4];
                if (op == 8) { write(sock, frame(0x88, data)); return; }
                if (op == 9) write(sock, frame(0x8A, data));
                if (op == 1) relay(sock, new String(data, StandardCharsets.UTF_8));
            }
        } catch (Exception e) {
            // the peer went away
        } finally {
            rooms.remove(s);
        }
    }

    private void relay(Socket from, String text) throws IOException {
        JsonElement j = Params.json(text.trim());
        if (j == null || !j.isJsonObject()) return;
        JsonObject m = j.getAsJsonObject();
        String type = Store.str(m.get("type")), room = m.has("rooms") ? Store.str(m.get("rooms")) : rooms.get(from);
        if ("1".equals(type)) rooms.put(from, room);
        byte[] f = frame(0x81, text.getBytes(StandardCharsets.UTF_8));
        for (Map.Entry<Socket, String> e : rooms.entrySet())
            if (e.getKey() != from && e.getValue().equals(room)) write(e.getKey(), f);
        if ("5".equals(type)) rooms.put(from, "");
    }

    private static byte[] frame(int first, byte[] data) {
        int n = data.length, h = n < 126 ? 2 : n < 65536 ? 4 : 10;
        byte[] f = new byte[h + n];
        f[0] = (byte) first;
        if (n < 126) f[1] = (byte) n;
        else if (n < 65536) { f[1] = 126; f[2] = (byte) (n >> 8); f[3] = (byte) n; }
        else { f[1] = 127; for (int i = 0; i < 8; i++) f[9 - i] = (byte) ((long) n >> (8 * i)); }
        System.arraycopy(data, 0, f, h, n);
        return f;
    }

    private static void write(Socket s, byte[] bytes) {
        try {
            synchronized (s) { OutputStream o = s.getOutputStream(); o.write(bytes); o.flush(); }
        } catch (IOException ignored) { /* that peer is gone */ }
    }
}
