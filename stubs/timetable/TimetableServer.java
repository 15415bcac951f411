// Stand-in for the app's timetable server (the addresses 203.0.113.10:3000 and 203.0.113.1:3000 in the code):
// answers its requests by path and query, computing every answer from stubs/timetable/timetable.json.
// Runs and tests reach it through the JVM proxy setting (http.proxyHost=127.0.0.1, http.proxyPort=its port). The login
// is answered over TLS only, by a second server with a self-signed certificate for 203.0.113.10 that the JVM's HTTPS
// clients are made to trust; HTTPS requests reach it through https.proxyHost=127.0.0.1, https.proxyPort=tunnel's port.
package timetable;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.annotations.SerializedName;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsExchange;
import com.sun.net.httpserver.HttpsServer;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.Reader;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.security.KeyStore;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.LocalTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import javax.net.ssl.TrustManagerFactory;

public class TimetableServer {
    public static class Station { public String code, name; }
    public static class Stop { public String stn, arr, dep, pf, stop, act_arr, act_dep; }
    public static class Train {
        public String train_no, ac, memu, device_name, days_of_run;
        public Integer no_of_car;
        public List<Stop> stops;
    }
    public static class Msg { public String time, text; @SerializedName("public") public boolean open; }
    public static class User { public String username, password; }
    public static class Data { public List<Station> stations; public List<Train> trains; public List<Msg> messages; public List<User> users; }

    static final Gson GSON = new GsonBuilder().serializeNulls().create();
    public static HttpServer server;
    public static HttpsServer tls;
    /** Takes the CONNECT of an HTTPS request and joins it to the TLS server. */
    public static ServerSocket tunnel;
    public static Data data;

    /** Starts the server on 127.0.0.1 at a free port, reading stubs/timetable/timetable.json; returns the port. */
    public static int start() throws Exception {
        try (Reader r = Files.newBufferedReader(Paths.get("stubs/timetable/timetable.json"))) {
            data = GSON.fromJson(r, Data.class);
        }
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", TimetableServer::handle);
        server.start();
        SSLContext context = tlsContext();
        HttpsURLConnection.setDefaultSSLSocketFactory(context.getSocketFactory());
        tls = HttpsServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        tls.setHttpsConfigurator(new HttpsConfigurator(context));
        tls.createContext("/", TimetableServer::handle);
        tls.start();
        tunnel = new ServerSocket(0, 50, InetAddress.getLoopbackAddress());
        daemon(TimetableServer::acceptTunnels);
        return server.getAddress().getPort();
    }

    public static void stop() throws IOException {
        server.stop(0);
        tls.stop(0);
        tunnel.close();
    }

    /** A new RSA key with a self-signed certificate for 203.0.113.10, made by the JDK's keytool. */
    static SSLContext tlsContext() throws Exception {
        Path store = Files.createTempFile("timetable", ".p12");
        Files.delete(store);
        store.toFile().deleteOnExit();
        Process keytool = new ProcessBuilder(Paths.get(System.getProperty("java.home"), "bin", "keytool").toString(),
                "-genkeypair", "-keystore", store.toString(), "-storetype", "PKCS12", "-storepass", "timetable",
                "-alias", "timetable", "-keyalg", "RSA", "-dname", "CN=203.0.113.10", "-ext", "san=ip:203.0.113.10")
                .inheritIO().start();
        if (keytool.waitFor() != 0) throw new IOException("keytool failed");
        KeyStore keys = KeyStore.getInstance("PKCS12");
        try (InputStream in = Files.newInputStream(store)) {
            keys.load(in, "timetable".toCharArray());
        }
        KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        kmf.init(keys, "timetable".toCharArray());
        TrustManagerFactory tmf = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
        tmf.init(keys);
        SSLContext context = SSLContext.getInstance("TLS");
        context.init(kmf.getKeyManagers(), tmf.getTrustManagers(), null);
        return context;
    }

    static void daemon(Runnable r) {
        Thread t = new Thread(r);
        t.setDaemon(true);
        t.start();
    }

    static void acceptTunnels() {
        while (true) {
            Socket client;
            try {
                client = tunnel.accept();
            } catch (IOException closed) {
                return;
            }
            daemon(() -> joinTunnel(client));
        }
    }

    /** Reads the CONNECT request's head, answers 200 and then copies bytes both ways to the TLS server. */
    static void joinTunnel(Socket client) {
        try (Socket c = client; Socket s = new Socket(InetAddress.getLoopbackAddress(), tls.getAddress().getPort())) {
            BufferedReader head = new BufferedReader(new InputStreamReader(c.getInputStream(), StandardCharsets.ISO_8859_1));
            for (String line = head.readLine(); line != null && !line.isEmpty(); line = head.readLine()) { }
            c.getOutputStream().write("HTTP/1.1 200 Connection established\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1));
            daemon(() -> copy(c, s));
            copy(s, c);
        } catch (IOException e) {
            // the client went away
        }
    }

    static void copy(Socket from, Socket to) {
        try {
            from.getInputStream().transferTo(to.getOutputStream());
            to.shutdownOutput();
        } catch (IOException e) {
            // either side closed
        }
    }

    static void handle(HttpExchange ex) throws IOException {
        String path = ex.getRequestURI().getPath();
        Map<String, String> q = new HashMap<>();
        String query = ex.getRequestURI().getRawQuery();
        if (query != null) {
            for (String p : query.split("&")) {
                int i = p.indexOf('=');
                if (i > 0) q.put(p.substring(0, i), URLDecoder.decode(p.substring(i + 1), "UTF-8"));
            }
        }
        Object body;
        int status = 200;
        switch (path) {
            case "/timetable/stations": body = stations(); break;
            case "/timetable/trains_between_stns":
            case "/timetable/trains_between_stns_with_pf": body = between(q.get("from_stn"), q.get("to_stn")); break;
            case "/timetable/tc/ctr": body = ctr(q.get("train_no"), q.get("train_date")); break;
            case "/timetable/tc/livestn1": body = liveStation(q.get("stn_code")); break;
            case "/timetable/tc/allrunningtrains": body = running(); break;
            case "/train/tr/msg/custom": body = messages(false); break;
            case "/train/tr/msg": body = messages(true); break;
            case "/auth/login/":
                // credentials are taken over TLS only
                if (!(ex instanceof HttpsExchange)) { status = 403; body = row("message", "use https"); break; }
                Map<?, ?> login = GSON.fromJson(new InputStreamReader(ex.getRequestBody(), StandardCharsets.UTF_8), Map.class);
                body = login(login);
                if (body == null) { status = 401; body = row("message", "invalid username or password"); }
                break;
            default: status = 404; body = row("message", "not found");
        }
        byte[] out = GSON.toJson(body).getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        ex.sendResponseHeaders(status, out.length);
        try (OutputStream os = ex.getResponseBody()) { os.write(out); }
    }

    static Map<String, Object> row(Object... kv) {
        Map<String, Object> m = new LinkedHashMap<>();
        for (int i = 0; i < kv.length; i += 2) m.put((String) kv[i], kv[i + 1]);
        return m;
    }

    static List<Object> stations() {
        List<Object> out = new ArrayList<>();
        for (Station s : data.stations) out.add(row("stn_code", s.code, "stn_name", s.name));
        return out;
    }

    static String name(String code) {
        for (Station s : data.stations) if (s.code.equals(code)) return s.name;
        return null;
    }

    static Train train(String no) {
        for (Train t : data.trains) if (t.train_no.equals(no)) return t;
        return null;
    }

    /** The index of the train's halt at the station, or -1 when it does not halt there. */
    static int index(Train t, String stn) {
        for (int i = 0; i < t.stops.size(); i++) {
            Stop s = t.stops.get(i);
            if (s.stn.equals(stn) && "Y".equals(s.stop)) return i;
        }
        return -1;
    }

    /** Seconds from scheduled to actual, or null when either is missing. */
    static Integer late(String actual, String scheduled) {
        if (actual == null || scheduled == null) return null;
        return LocalTime.parse(actual).toSecondOfDay() - LocalTime.parse(scheduled).toSecondOfDay();
    }

    /** The last stop with a time reported today, or null when the train has not started. */
    static Stop lastReported(Train t) {
        Stop last = null;
        for (Stop s : t.stops) if (s.act_arr != null || s.act_dep != null) last = s;
        return last;
    }

    static Stop first(Train t) { return t.stops.get(0); }
    static Stop lastStop(Train t) { return t.stops.get(t.stops.size() - 1); }

    /** The run's start: today's date with the first departure, as yyyy-MM-dd'T'HH:mm:ss.SSS'Z'. */
    static String orgDep(Train t) {
        return LocalDate.now() + "T" + first(t).dep + ".000Z";
    }

    /** Adds last_stn_code, last_stn_arr, last_stn_dep, last_stn_late_arr, last_stn_late_dep to a row. */
    static Map<String, Object> withLast(Map<String, Object> m, Train t) {
        Stop l = lastReported(t);
        m.put("last_stn_code", l == null ? null : l.stn);
        m.put("last_stn_arr", l == null ? null : l.act_arr);
        m.put("last_stn_dep", l == null ? null : l.act_dep);
        m.put("last_stn_late_arr", l == null ? null : late(l.act_arr, l.arr));
        m.put("last_stn_late_dep", l == null ? null : late(l.act_dep, l.dep));
        return m;
    }

    static List<Object> between(String from, String to) {
        List<Object> out = new ArrayList<>();
        for (Train t : data.trains) {
            int i = index(t, from);
            int j = index(t, to);
            if (i < 0 || j <= i) continue;
            Stop a = t.stops.get(i), b = t.stops.get(j);
            Map<String, Object> m = row("train_no", t.train_no, "org", first(t).stn, "dest", lastStop(t).stn,
                    "dep", first(t).dep, "arr", lastStop(t).arr, "from_stn", a.stn, "from_stn_dep", a.dep, "to_stn", b.stn,
                    "to_stn_arr", b.arr, "pf", a.pf);
            withLast(m, t);
            m.putAll(row("act_dep", a.act_dep, "act_arr", b.act_arr, "org_dep", orgDep(t),
                    "no_of_car", t.no_of_car, "ac", t.ac, "memu", t.memu, "device_name", t.device_name,
                    "days_of_run", t.days_of_run));
            out.add(m);
        }
        return out;
    }

    static List<Object> ctr(String trainNo, String date) {
        List<Object> out = new ArrayList<>();
        Train t = train(trainNo);
        if (t == null) return out;
        // actual times are reported for today's run only
        boolean today = LocalDate.now().toString().equals(date);
        for (int i = 0; i < t.stops.size(); i++) {
            Stop s = t.stops.get(i);
            String aa = today ? s.act_arr : null, ad = today ? s.act_dep : null;
            out.add(row("srl_no", i + 1, "stn_code", s.stn, "stn_name", name(s.stn), "sch_arr", s.arr,
                    "sch_dep", s.dep, "act_arr", aa, "act_dep", ad, "late_in", late(aa, s.arr),
                    "late_out", late(ad, s.dep), "stop", s.stop));
        }
        return out;
    }

    /** Trains halting at the station; a train ending there has no departure (wtt_dep null). */
    static List<Object> liveStation(String stn) {
        List<Object> out = new ArrayList<>();
        for (Train t : data.trains) {
            int i = index(t, stn);
            if (i < 0) continue;
            Stop s = t.stops.get(i);
            out.add(withLast(row("train_no", t.train_no, "org", first(t).stn, "dest", lastStop(t).stn,
                    "dep", s.dep, "wtt_dep", s.dep), t));
        }
        return out;
    }

    /** Trains that left their first station today and have not yet arrived at their last. */
    static List<Object> running() {
        List<Object> out = new ArrayList<>();
        for (Train t : data.trains) {
            if (first(t).act_dep == null || lastStop(t).act_arr != null) continue;
            out.add(withLast(row("train_no", t.train_no, "org", first(t).stn, "dest", lastStop(t).stn,
                    "dep", orgDep(t), "arr", lastStop(t).arr), t));
        }
        return out;
    }

    static List<Object> messages(boolean all) {
        List<Object> out = new ArrayList<>();
        DateTimeFormatter f = DateTimeFormatter.ofPattern("dd-MM-yyyy HH:mm");
        for (Msg m : data.messages) {
            if (all || m.open) out.add(row("msg_time_formatted", LocalDateTime.parse(m.time).format(f), "msg_text", m.text));
        }
        return out;
    }

    static Object login(Map<?, ?> req) {
        for (User u : data.users) {
            if (req != null && u.username.equals(req.get("username")) && u.password.equals(req.get("password"))) {
                return row("user", row("username", u.username));
            }
        }
        return null;
    }
}
