/*
 * Stand-in for the application server of the coderedigo thin client.
 *
 * The real server is a host program that this repository does not hold. This plain JDK-only
 * program takes its place so that the app can run and be tested here: it listens on 127.0.0.1,
 * port 9000 for ClientSocket (one connection carries a whole session) and port 9001 for the
 * uploads of CameraSocket, and computes every reply from what it receives and from its data
 * folder (default stubs/server/data). The wire format is the one in the shared PROTOCOL.md:
 * a message either way is its length in bytes as decimal text, "\n", then that many UTF-8 bytes;
 * after a reply that lists files the client sends "yes" and gets the raw bytes of the listed
 * files back to back, in the listed order, with no framing.
 *
 * Run:   java stubs/server/standin/StandInServer.java [data folder]     (from the repo root)
 * Tests: StandInServer.ensureRunning(new File("stubs/server/data"));     (in-process, daemon threads)
 *
 * Data folder:
 *   users.txt                  one "user:password" a line
 *   charts/NAME.svg            global charts (grid icons, static charts, background images)
 *   apps/DIR/app.conf          "name N", "version V", "first SCREEN"  (apps listed in DIR order)
 *   apps/DIR/SCREEN/portrait.txt, landscape.txt   the screen scripts
 *   apps/DIR/SCREEN/widgets/W.NAME                widget files   (script: W.set(setText,NAME))
 *   apps/DIR/SCREEN/charts/C.NAME                 dynamic charts (script: C.set(setChart,NAME))
 *   apps/DIR/SCREEN/screen.conf, one directive a line ('#' starts a comment):
 *     login_screen true                 the screen is a login screen
 *     route W SCREEN                    a click on widget W leads to SCREEN
 *     route W=VALUE SCREEN              ... only when W sent VALUE (a grid or list position, say)
 *     partial W ID...                   a partial_dynamic action from W re-sends the files of IDs
 *     login W USERFIELD PASSFIELD       a click on W checks those two values against users.txt
 *   A widget or chart file may hold ${W} (or ${W:default}): it is replaced by the value that this
 *   connection's actions last sent for widget W (markup-escaped in .svg/.html/.xml files), and the
 *   listed size is that of the filled-in content. With no route for the clicked widget the same
 *   screen comes again.
 *
 * A "yes" gets the files of the connection's unfetched listing reply (none for a listing of no
 * files), or else of the one it fetched last.
 */
package standin;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.ByteArrayOutputStream;
import java.io.EOFException;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.StringReader;
import java.io.UncheckedIOException;
import java.net.BindException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.SocketTimeoutException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CountDownLatch;
import java.util.function.Consumer;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.xml.sax.ErrorHandler;
import org.xml.sax.InputSource;
import org.xml.sax.SAXParseException;

public final class StandInServer {

    public static final String HOST = "127.0.0.1";
    public static final int CLIENT_PORT = 9000;
    public static final int UPLOAD_PORT = 9001;
    public static final String DEFAULT_DATA_DIR = "stubs/server/data";
    /** System property naming the upload folder; default target/standin-uploads. */
    public static final String UPLOAD_DIR_PROPERTY = "coderedigo.standin.uploads";
    /** System property that the server sets to the path of the file it stored last. */
    public static final String LAST_UPLOAD_PROPERTY = "coderedigo.standin.lastUpload";
    public static final String INVALID_LOGIN = "Invalid user name or password";

    private static final int MAX_MESSAGE = 16 * 1024 * 1024;
    private static final int MAX_PIECE = 64 * 1024;
    private static final int PIECE_GAP_MS = 150;
    private static final Pattern PLACEHOLDER = Pattern.compile("\\$\\{([A-Za-z0-9_]+)(?::([^}]*))?\\}");
    private static final Pattern SAFE_NAME = Pattern.compile("[A-Za-z0-9_.-]+");

    private static boolean started;
    private static volatile File dataDir;
    private static volatile boolean verbose = Boolean.getBoolean("coderedigo.standin.verbose");

    private StandInServer() {
    }

    public static void main(String[] args) throws InterruptedException {
        verbose = true;
        File dir = new File(args.length > 0 ? args[0] : DEFAULT_DATA_DIR);
        if (!start(dir)) {
            System.err.println("[standin] port " + CLIENT_PORT + " on " + HOST + " is already in use");
            System.exit(1);
        }
        log("data " + dataDir + ", uploads " + uploadDir());
        log("listening on " + HOST + ":" + CLIENT_PORT + " (client) and " + HOST + ":" + UPLOAD_PORT + " (uploads)");
        new CountDownLatch(1).await();
    }

    /**
     * Starts the server in daemon threads if this class (in this class loader) has not yet, and
     * returns once it listens. If port 9000 is already bound (another class loader's copy, or a
     * server started by hand) it just returns.
     */
    public static synchronized void ensureRunning(File dataDir) {
        start(dataDir);
    }

    /** Where uploads on port 9001 are stored: the system property, or target/standin-uploads. */
    public static File uploadDir() {
        String dir = System.getProperty(UPLOAD_DIR_PROPERTY);
        return new File(dir != null && !dir.isEmpty() ? dir : "target/standin-uploads").getAbsoluteFile();
    }

    /** The file that the running server stored last (in any class loader), or null. */
    public static File lastUpload() {
        String path = System.getProperty(LAST_UPLOAD_PROPERTY);
        return path == null ? null : new File(path);
    }

    // ------------------------------------------------------------------ start and accept

    private static synchronized boolean start(File dir) {
        if (started) {
            return true;
        }
        File data = dir.getAbsoluteFile();
        if (!new File(data, "apps").isDirectory()) {
            throw new IllegalArgumentException("no stand-in data folder (with apps/) at " + data);
        }
        ServerSocket client;
        try {
            client = bind(CLIENT_PORT);
        } catch (BindException e) {
            return false; // another copy serves already
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        ServerSocket upload = null;
        try {
            upload = bind(UPLOAD_PORT);
        } catch (IOException e) {
            System.err.println("[standin] no upload port " + UPLOAD_PORT + ": " + e);
        }
        dataDir = data;
        started = true;
        daemon("standin-accept-" + CLIENT_PORT, () -> acceptLoop(client, StandInServer::serveSession)).start();
        if (upload != null) {
            ServerSocket up = upload;
            daemon("standin-accept-" + UPLOAD_PORT, () -> acceptLoop(up, StandInServer::serveUpload)).start();
        }
        return true;
    }

    private static ServerSocket bind(int port) throws IOException {
        ServerSocket server = new ServerSocket();
        try {
            server.setReuseAddress(true);
            server.bind(new InetSocketAddress(InetAddress.getByName(HOST), port), 50);
            return server;
        } catch (IOException e) {
            server.close();
            throw e;
        }
    }

    private static Thread daemon(String name, Runnable body) {
        Thread thread = new Thread(body, name);
        thread.setDaemon(true);
        return thread;
    }

    private static void acceptLoop(ServerSocket server, Consumer<Socket> handler) {
        while (true) {
            try {
                Socket socket = server.accept();
                daemon("standin-conn-" + socket.getPort(), () -> handler.accept(socket)).start();
            } catch (IOException e) {
                System.err.println("[standin] accept on " + server.getLocalPort() + " stopped: " + e);
                return;
            }
        }
    }

    // ------------------------------------------------------------------ framing

    static String readMessage(InputStream in) throws IOException {
        long length = 0;
        int digits = 0;
        while (true) {
            int c = in.read();
            if (c < 0) {
                if (digits == 0) {
                    return null;
                }
                throw new EOFException("connection closed inside a length");
            }
            if (c == '\n') {
                break;
            }
            if (c == '\r') {
                continue;
            }
            if (c < '0' || c > '9') {
                throw new IOException("bad length byte " + c);
            }
            length = length * 10 + (c - '0');
            if (++digits > 9 || length > MAX_MESSAGE) {
                throw new IOException("message too long");
            }
        }
        if (digits == 0) {
            throw new IOException("empty length line");
        }
        byte[] body = in.readNBytes((int) length);
        if (body.length < length) {
            throw new EOFException("connection closed inside a message");
        }
        return new String(body, StandardCharsets.UTF_8);
    }

    static void writeMessage(OutputStream out, String text) throws IOException {
        byte[] body = text.getBytes(StandardCharsets.UTF_8);
        out.write((body.length + "\n").getBytes(StandardCharsets.US_ASCII));
        out.write(body);
        out.flush();
    }

    // ------------------------------------------------------------------ client sessions (9000)

    /** A reply: its text and, for a listing reply, the bytes of the files it lists (else null). */
    private record Reply(String text, List<byte[]> files) {
    }

    private static void serveSession(Socket socket) {
        String who = "conn " + socket.getPort();
        log(who + " opened");
        Session session = new Session();
        try {
            socket.setTcpNoDelay(true);
            InputStream in = new BufferedInputStream(socket.getInputStream());
            OutputStream out = new BufferedOutputStream(socket.getOutputStream());
            String message;
            while ((message = readMessage(in)) != null) {
                String trimmed = message.trim();
                if (trimmed.equals("yes")) {
                    // this connection's listing; a second "yes" gets the same files again
                    List<byte[]> files = session.outstanding != null ? session.outstanding : session.fetched;
                    session.outstanding = null;
                    session.fetched = files;
                    files = files == null ? List.of() : files;
                    long total = 0;
                    for (byte[] file : files) {
                        out.write(file);
                        total += file.length;
                    }
                    out.flush();
                    log(who + " yes -> " + files.size() + " files, " + total + " bytes");
                    continue;
                }
                if (trimmed.equals("keep_me_alive")) {
                    writeMessage(out, "ok_keep_alive");
                    log(who + " keep_me_alive -> ok_keep_alive");
                    continue;
                }
                Reply reply;
                try {
                    reply = session.handle(trimmed);
                } catch (RuntimeException e) {
                    e.printStackTrace();
                    reply = error("Server error: " + e.getMessage());
                }
                session.outstanding = reply.files();
                writeMessage(out, reply.text());
                log(who + " " + summary(trimmed) + " -> " + summary(reply.text()));
            }
        } catch (IOException e) {
            log(who + " " + e);
        } finally {
            try {
                socket.close();
            } catch (IOException e) {
                // closing anyway
            }
        }
        log(who + " closed");
    }

    private static String summary(String xml) {
        String flat = xml.replaceAll("\\s+", " ");
        return flat.length() > 160 ? flat.substring(0, 160) + "..." : flat;
    }

    private static final class Session {
        /** The files of this connection's last listing reply, while no "yes" has fetched them. */
        List<byte[]> outstanding;
        /** The files that this connection's last "yes" fetched. */
        List<byte[]> fetched;
        /** Widget values that the actions on this connection sent, the latest winning. */
        final Map<String, String> values = new HashMap<>();

        Reply handle(String message) {
            Element root = parseXml(message);
            if (root == null) {
                return error("Malformed request");
            }
            if (child(root, "username") != null || child(root, "password") != null) {
                return login(text(root, "username"), text(root, "password"));
            }
            if (child(root, "error") != null) {
                return appList();
            }
            if (child(root, "application_selected") != null) {
                App app = findApp(trim(text(root, "application_selected")), trim(text(root, "selected_app_version")));
                if (app == null) {
                    return error("Unknown application " + trim(text(root, "application_selected")));
                }
                if (!app.hasScreen(app.first())) {
                    return error("Unknown screen " + app.first());
                }
                return screen(app, app.first(), false, null);
            }
            if (child(root, "widget_id_clicked") != null) {
                return action(root);
            }
            return error("Unknown request");
        }

        private Reply login(String user, String password) {
            if (user == null || password == null || user.isBlank() || password.isBlank()
                    || !password.equals(users().get(user))) {
                return error(INVALID_LOGIN);
            }
            return appList();
        }

        private Reply action(Element root) {
            String clicked = trim(text(root, "widget_id_clicked"));
            boolean partial = "true".equalsIgnoreCase(trim(text(root, "partial_dynamic")));
            String link = trim(text(root, "link_screen_id"));
            Element screenElement = child(root, "screen");
            String screenId = screenElement == null ? null : trim(text(screenElement, "screen_id"));
            Map<String, String> sent = new LinkedHashMap<>();
            if (screenElement != null) {
                for (Element widget : children(screenElement, "widget")) {
                    String id = trim(text(widget, "widget_id"));
                    String value = text(widget, "widget_data");
                    if (id != null && !id.isEmpty()) {
                        sent.put(id, value == null ? "" : value);
                    }
                }
            }
            values.putAll(sent);
            if ("end_of_screens".equals(screenId)) {
                return appList();
            }
            App app = findApp(trim(text(root, "app_name")), trim(text(root, "app_version")));
            if (app == null) {
                return error("Unknown application " + trim(text(root, "app_name")));
            }
            if (screenId == null || !app.hasScreen(screenId)) {
                return error("Unknown screen " + screenId);
            }
            if ("Back_button_pressed".equals(clicked)) {
                return screen(app, screenId, false, null);
            }
            ScreenConf conf = ScreenConf.read(app.screenDir(screenId));
            if (partial) {
                return screen(app, screenId, true, conf.partials.getOrDefault(clicked, List.of()));
            }
            String[] check = conf.logins.get(clicked);
            if (check != null) {
                String user = sent.get(check[0]);
                String password = sent.get(check[1]);
                if (user == null || password == null || user.isBlank() || password.isBlank()
                        || !password.equals(users().get(user))) {
                    return error(INVALID_LOGIN);
                }
            }
            String target = conf.route(clicked, sent.get(clicked));
            if (target == null && link != null && !link.equals(screenId) && app.hasScreen(link)) {
                target = ScreenConf.read(app.screenDir(link)).route(clicked, sent.get(clicked));
            }
            if (target == null) {
                target = screenId;
            }
            if (!app.hasScreen(target)) {
                return error("Unknown screen " + target);
            }
            return screen(app, target, false, null);
        }

        /** A screen reply; partial lists only the files of the ids in changed. */
        private Reply screen(App app, String screenId, boolean partial, List<String> changed) {
            File dir = app.screenDir(screenId);
            ScreenConf conf = ScreenConf.read(dir);
            String portrait = readText(new File(dir, "portrait.txt"));
            File landscapeFile = new File(dir, "landscape.txt");
            String landscape = landscapeFile.isFile() ? readText(landscapeFile) : portrait;
            StringBuilder x = new StringBuilder("<main><type>screen</type>");
            tag(x, "screen_id", screenId);
            tag(x, "application_name", app.name());
            tag(x, "application_version", app.version());
            tag(x, "login_screen", String.valueOf(conf.loginScreen));
            tag(x, "partial_data", String.valueOf(partial));
            x.append("<screen_data>");
            tag(x, "portrait", portrait);
            tag(x, "landscape", landscape);
            x.append("</screen_data>");
            List<byte[]> files = new ArrayList<>();
            list(x, files, new File(dir, "widgets"), partial, changed,
                    "widget", "widget_id", "widget_data_file_name", "widget_data_file_size");
            list(x, files, new File(dir, "charts"), partial, changed,
                    "chart_data", "chart_id", "chart_file_name", "chart_data_file_size");
            x.append("</main>");
            return new Reply(x.toString(), List.copyOf(files));
        }

        /** Lists each file of the folder (on a partial reply only the changed ids') and keeps its bytes. */
        private void list(StringBuilder x, List<byte[]> files, File folder, boolean partial, List<String> changed,
                String element, String idTag, String nameTag, String sizeTag) {
            for (File f : listFiles(folder)) {
                String id = idOf(f);
                if (partial && !changed.contains(id)) {
                    continue;
                }
                byte[] bytes = fill(f);
                files.add(bytes);
                x.append('<').append(element).append('>');
                tag(x, idTag, id);
                tag(x, nameTag, f.getName());
                tag(x, sizeTag, String.valueOf(bytes.length));
                x.append("</").append(element).append('>');
            }
        }

        /** The file's bytes with ${W} / ${W:default} replaced by the values sent. */
        private byte[] fill(File f) {
            byte[] raw = readBytes(f);
            String text = new String(raw, StandardCharsets.UTF_8);
            if (!text.contains("${")) {
                return raw;
            }
            String name = f.getName().toLowerCase();
            boolean markup = name.endsWith(".svg") || name.endsWith(".html") || name.endsWith(".htm")
                    || name.endsWith(".xml");
            Matcher m = PLACEHOLDER.matcher(text);
            StringBuilder out = new StringBuilder();
            while (m.find()) {
                String value = values.get(m.group(1));
                if (value == null || value.isEmpty()) {
                    value = m.group(2) != null ? m.group(2) : "";
                }
                m.appendReplacement(out, Matcher.quoteReplacement(markup ? escAttr(value) : value));
            }
            m.appendTail(out);
            return out.toString().getBytes(StandardCharsets.UTF_8);
        }
    }

    private static Reply error(String text) {
        return new Reply("<main><type>error</type><error_text>" + esc(text) + "</error_text></main>", null);
    }

    private static Reply appList() {
        StringBuilder x = new StringBuilder("<main><type>appdetails</type>");
        for (App app : apps()) {
            x.append("<app_details>");
            tag(x, "app_name", app.name());
            tag(x, "app_version", app.version());
            x.append("</app_details>");
        }
        List<byte[]> files = new ArrayList<>();
        for (File f : listFiles(new File(dataDir, "charts"))) {
            byte[] bytes = readBytes(f);
            files.add(bytes);
            x.append("<global_chart_data>");
            tag(x, "global_chart_file_name", f.getName());
            tag(x, "global_chart_file_size", String.valueOf(bytes.length));
            x.append("</global_chart_data>");
        }
        x.append("</main>");
        return new Reply(x.toString(), List.copyOf(files));
    }

    // ------------------------------------------------------------------ data folder

    private record App(String name, String version, String first, File dir) {
        boolean hasScreen(String id) {
            return id != null && SAFE_NAME.matcher(id).matches() && !id.startsWith(".")
                    && new File(dir, id + "/portrait.txt").isFile();
        }

        File screenDir(String id) {
            return new File(dir, id);
        }
    }

    private static List<App> apps() {
        List<App> apps = new ArrayList<>();
        File[] dirs = new File(dataDir, "apps").listFiles(File::isDirectory);
        if (dirs == null) {
            return apps;
        }
        Arrays.sort(dirs);
        for (File dir : dirs) {
            File conf = new File(dir, "app.conf");
            if (!conf.isFile()) {
                continue;
            }
            Map<String, String> c = new HashMap<>();
            for (String[] line : directives(conf)) {
                c.put(line[0], line.length > 1 ? String.join(" ", Arrays.copyOfRange(line, 1, line.length)) : "");
            }
            apps.add(new App(c.getOrDefault("name", dir.getName()), c.getOrDefault("version", "1.0"),
                    c.getOrDefault("first", "home"), dir));
        }
        return apps;
    }

    private static App findApp(String name, String version) {
        App byName = null;
        for (App app : apps()) {
            if (app.name().equals(name)) {
                if (app.version().equals(version)) {
                    return app;
                }
                if (byName == null) {
                    byName = app;
                }
            }
        }
        return byName;
    }

    private static Map<String, String> users() {
        Map<String, String> users = new HashMap<>();
        File file = new File(dataDir, "users.txt");
        if (!file.isFile()) {
            return users;
        }
        for (String line : readText(file).split("\r?\n")) {
            int colon = line.indexOf(':');
            if (!line.startsWith("#") && colon > 0) {
                users.put(line.substring(0, colon), line.substring(colon + 1));
            }
        }
        return users;
    }

    private static final class ScreenConf {
        boolean loginScreen;
        /** route entries: widget, value (or null), target, in file order. */
        final List<String[]> routes = new ArrayList<>();
        final Map<String, List<String>> partials = new HashMap<>();
        final Map<String, String[]> logins = new HashMap<>();

        static ScreenConf read(File dir) {
            ScreenConf conf = new ScreenConf();
            File file = new File(dir, "screen.conf");
            if (!file.isFile()) {
                return conf;
            }
            for (String[] d : directives(file)) {
                switch (d[0]) {
                    case "login_screen" -> conf.loginScreen = d.length > 1 && d[1].equalsIgnoreCase("true");
                    case "route" -> {
                        if (d.length == 3) {
                            int eq = d[1].indexOf('=');
                            conf.routes.add(eq < 0 ? new String[] {d[1], null, d[2]}
                                    : new String[] {d[1].substring(0, eq), d[1].substring(eq + 1), d[2]});
                        }
                    }
                    case "partial" -> {
                        if (d.length > 1) {
                            conf.partials.put(d[1], List.of(Arrays.copyOfRange(d, 2, d.length)));
                        }
                    }
                    case "login" -> {
                        if (d.length == 4) {
                            conf.logins.put(d[1], new String[] {d[2], d[3]});
                        }
                    }
                    default -> System.err.println("[standin] " + file + ": unknown directive " + d[0]);
                }
            }
            return conf;
        }

        /** The target for a click on widget with value: a route for that value first, then any. */
        String route(String widget, String value) {
            for (String[] r : routes) {
                if (r[0].equals(widget) && r[1] != null && r[1].equals(value == null ? null : value.trim())) {
                    return r[2];
                }
            }
            for (String[] r : routes) {
                if (r[0].equals(widget) && r[1] == null) {
                    return r[2];
                }
            }
            return null;
        }
    }

    private static List<String[]> directives(File file) {
        List<String[]> out = new ArrayList<>();
        for (String line : readText(file).split("\r?\n")) {
            int hash = line.indexOf('#');
            String body = (hash >= 0 ? line.substring(0, hash) : line).trim();
            if (!body.isEmpty()) {
                out.add(body.split("\\s+"));
            }
        }
        return out;
    }

    private static List<File> listFiles(File dir) {
        File[] files = dir.listFiles(File::isFile);
        if (files == null) {
            return List.of();
        }
        Arrays.sort(files);
        return List.of(files);
    }

    private static String idOf(File f) {
        String name = f.getName();
        int dot = name.indexOf('.');
        return dot < 0 ? name : name.substring(0, dot);
    }

    private static byte[] readBytes(File f) {
        try {
            return Files.readAllBytes(f.toPath());
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    private static String readText(File f) {
        return new String(readBytes(f), StandardCharsets.UTF_8);
    }

    // ------------------------------------------------------------------ XML

    private static Element parseXml(String text) {
        try {
            DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
            factory.setFeature("http://apache.org/xml/features/disallow-doctype-decl", true);
            factory.setExpandEntityReferences(false);
            factory.setXIncludeAware(false);
            DocumentBuilder builder = factory.newDocumentBuilder();
            builder.setErrorHandler(new ErrorHandler() {
                @Override
                public void warning(SAXParseException e) {
                }

                @Override
                public void error(SAXParseException e) throws SAXParseException {
                    throw e;
                }

                @Override
                public void fatalError(SAXParseException e) throws SAXParseException {
                    throw e;
                }
            });
            return builder.parse(new InputSource(new StringReader(text))).getDocumentElement();
        } catch (Exception e) {
            return null;
        }
    }

    private static List<Element> children(Element parent, String name) {
        List<Element> out = new ArrayList<>();
        for (Node n = parent.getFirstChild(); n != null; n = n.getNextSibling()) {
            if (n instanceof Element e && e.getTagName().equals(name)) {
                out.add(e);
            }
        }
        return out;
    }

    private static Element child(Element parent, String name) {
        List<Element> found = children(parent, name);
        return found.isEmpty() ? null : found.get(0);
    }

    private static String text(Element parent, String name) {
        Element e = child(parent, name);
        return e == null ? null : e.getTextContent();
    }

    private static String trim(String s) {
        return s == null ? null : s.trim();
    }

    private static void tag(StringBuilder x, String name, String text) {
        x.append('<').append(name).append('>').append(esc(text)).append("</").append(name).append('>');
    }

    static String esc(String s) {
        return s == null ? "" : s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
    }

    private static String escAttr(String s) {
        return esc(s).replace("\"", "&quot;");
    }

    // ------------------------------------------------------------------ uploads (9001)

    /**
     * CameraSocket's upload: four pieces, each answered with one line: the folder (upload
     * directory and the file's parent folder), the file name, the size in decimal, the raw bytes.
     * A piece has no terminator: it is what arrives before the client waits for the reply.
     */
    private static void serveUpload(Socket socket) {
        String who = "upload " + socket.getPort();
        try (socket) {
            InputStream in = socket.getInputStream();
            OutputStream out = socket.getOutputStream();
            String folder = readPiece(socket, in);
            replyLine(out, "folder ok");
            String name = readPiece(socket, in);
            replyLine(out, "name ok");
            String sizeText = readPiece(socket, in).trim();
            int size;
            try {
                size = Integer.parseInt(sizeText);
            } catch (NumberFormatException e) {
                replyLine(out, "bad size");
                return;
            }
            replyLine(out, "size ok");
            socket.setSoTimeout(60000);
            byte[] bytes = in.readNBytes(size);
            if (bytes.length < size) {
                throw new EOFException("upload ended after " + bytes.length + " of " + size + " bytes");
            }
            File stored = store(folder, name, bytes);
            replyLine(out, "stored " + bytes.length);
            log(who + " stored " + stored + " (" + bytes.length + " bytes)");
        } catch (IOException e) {
            System.err.println("[standin] " + who + ": " + e);
        }
    }

    private static String readPiece(Socket socket, InputStream in) throws IOException {
        ByteArrayOutputStream piece = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        socket.setSoTimeout(60000);
        int n = in.read(buf);
        if (n < 0) {
            throw new EOFException("upload connection closed");
        }
        piece.write(buf, 0, n);
        socket.setSoTimeout(PIECE_GAP_MS);
        try {
            while ((n = in.read(buf)) > 0) {
                piece.write(buf, 0, n);
                if (piece.size() > MAX_PIECE) {
                    throw new IOException("upload piece too long");
                }
            }
        } catch (SocketTimeoutException e) {
            // the client sent the whole piece and now waits for the reply line
        }
        return piece.toString(StandardCharsets.UTF_8);
    }

    private static void replyLine(OutputStream out, String line) throws IOException {
        out.write((line + "\n").getBytes(StandardCharsets.UTF_8));
        out.flush();
    }

    /** Stores under uploadDir(): the folder's path after ".coderedigo/" (cleaned), then the name. */
    private static synchronized File store(String folder, String name, byte[] bytes) throws IOException {
        String rel = folder.replace('\\', '/');
        int k = rel.indexOf(".coderedigo/");
        if (k >= 0) {
            rel = rel.substring(k + ".coderedigo/".length());
        }
        File target = uploadDir();
        for (String part : rel.split("/")) {
            if (!part.isEmpty() && !part.equals(".") && !part.equals("..")) {
                target = new File(target, clean(part));
            }
        }
        String file = clean(name.replace('\\', '/').substring(name.replace('\\', '/').lastIndexOf('/') + 1).trim());
        if (file.isEmpty() || file.equals(".") || file.equals("..")) {
            file = "upload.bin";
        }
        target = new File(target, file);
        Files.createDirectories(target.getParentFile().toPath());
        Files.write(target.toPath(), bytes);
        System.setProperty(LAST_UPLOAD_PROPERTY, target.getPath());
        return target;
    }

    private static String clean(String part) {
        return part.replaceAll("[^A-Za-z0-9._-]", "_");
    }

    private static void log(String line) {
        if (verbose) {
            System.out.println("[standin] " + line);
        }
    }
}
