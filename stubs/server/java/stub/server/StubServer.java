/*
 * Stand-in for the app's backend server, which can't be had here: a small HTTP server on 127.0.0.1 that does
 * the work of the endpoints the app calls, with its state (users, QR codes, documents and their files,
 * signatures, key requests, contacts, notifications) in memory. It has its own GOST key and certificate
 * (served by crt/, checked by checkcrt/), takes the app's {crypt,sign} envelope apart (CMS decrypt with its
 * key, the sign checked against the user's auth certificate when it knows one) and answers {crypt,sign}
 * with crypt the JSON reply and sign its raw GOST R 34.10-2012 signature over Streebog-256 of crypt.
 * It answers only from what it was sent or seeded with. Start it with start(), seed it with the seed* methods.
 */
package stub.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.math.BigInteger;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;

import org.bouncycastle.asn1.DEROctetString;
import org.bouncycastle.asn1.cryptopro.CryptoProObjectIdentifiers;
import org.bouncycastle.asn1.cryptopro.GOST3410PublicKeyAlgParameters;
import org.bouncycastle.asn1.rosstandart.RosstandartObjectIdentifiers;
import org.bouncycastle.asn1.x500.X500Name;
import org.bouncycastle.asn1.x509.AlgorithmIdentifier;
import org.bouncycastle.asn1.x509.SubjectPublicKeyInfo;
import org.bouncycastle.cert.X509v3CertificateBuilder;
import org.bouncycastle.operator.ContentSigner;
import org.bouncycastle.pkcs.PKCS10CertificationRequest;
import org.bouncycastle.util.io.pem.PemObject;
import org.bouncycastle.util.io.pem.PemReader;
import org.bouncycastle.util.io.pem.PemWriter;

import ru.lissi.lccrypto.LcCrypto;

public final class StubServer {
    /** A user as the server knows it: status/ fields plus what registration and the key flows set. */
    public static final class User {
        public final int id;
        public final String qr;
        public final String phone;
        public String status = "created";
        public int apprtype = 0;
        public boolean needsms = false;
        public String fio = "";
        public String surname = "";
        public String password;
        public String smsCode = "0000";
        public String token;
        public String alg = "GOST2012_256";
        public byte[] authCertificate;
        public boolean moderator;
        public double balance;
        /** status/'s needconfirm, userdata (the data to check) and smev_results (the SMEV checks), when set. */
        public boolean needConfirm;
        public boolean authRenew;
        /** status/'s needesia, needcsr and telberex (the server asks for the ESIA route, a CSR, the auth upgrade). */
        public boolean needEsia;
        public boolean needCsr;
        public boolean telberex;
        public JsonObject userData;
        public JsonArray smevResults;
        /** Wrong passwords in a row at passcheck/; at passLimit the server asks for the SMS code (PLIMIT). */
        public int passFails;
        public int passLimit = 3;
        /** When set, passcheck/ answers BANNED. */
        public boolean banned;
        public final List<JsonObject> keyRequests = new ArrayList<>();
        public final List<Integer> releasedKeys = new ArrayList<>();
        public final List<JsonObject> notifications = new ArrayList<>();
        public final List<JsonObject> history = new ArrayList<>();
        /** The user's further terms (roles, e.g. in a company), which status/ lists after the user's own. */
        public final List<JsonObject> terms = new ArrayList<>();

        User(int id, String qr, String phone) {
            this.id = id;
            this.qr = qr;
            this.phone = phone;
        }
    }

    /** A document: its file (kept whole), who may see it, and the signatures it got. */
    public static final class Document {
        public final int id;
        public final String name;
        public final byte[] content;
        public final String hash;
        public final int fid;
        public final String company;
        public int group = 1;
        public String from = "";
        public final List<Integer> owners = new ArrayList<>();
        public final List<JsonObject> signs = new ArrayList<>();
        public String rejectReason;
        /** The company whose certificate must sign it (0: any of the user's keys). */
        public int factive;
        public long date = System.currentTimeMillis() / 1000;
        /** For a moderator's activation document: the user whom signing it activates. */
        public User activates;

        Document(int id, String name, byte[] content, String company) {
            this.id = id;
            this.fid = id;
            this.name = name;
            this.content = content;
            // the app checks a downloaded file against this: Base64 of its Streebog-256 (LoadFileTask)
            this.hash = Base64.getEncoder().encodeToString(streebog(content));
            this.company = company;
        }
    }

    public final Map<String, User> users = new ConcurrentHashMap<>();
    public final Map<Integer, Document> documents = new ConcurrentHashMap<>();
    /** Each request's path and decoded body, in order, for tests to read. */
    public final List<String> requests = java.util.Collections.synchronizedList(new ArrayList<>());
    /** When set, crt/ serves this PEM instead of the server's own (e.g. a certificate whose hash doesn't check). */
    public volatile String servedCertificate;
    /** Set by seedChain: the exchange certificate (the server's own key issued by a CA chain) and that chain. */
    private volatile String exchangeCertificatePem;
    private volatile String chainIntermediatePem;
    private volatile String chainRootPem;
    /** When set, the {crypt,sign} replies carry a sign that doesn't verify (one byte of it flipped). */
    public volatile boolean badSign;
    /** Seconds the server's clock runs ahead of the device's; checkcrt/ answers TIME when its curtime is off by more than CLOCK_TOLERANCE. */
    public volatile long clockOffset;
    public static final long CLOCK_TOLERANCE = 300;

    /** Key requests and auth-certificate requests by "userId/requestId"; their CSRs; the certificates issued. */
    private final Map<String, Boolean> requestIds = new ConcurrentHashMap<>();
    private final Map<String, String> csrs = new ConcurrentHashMap<>();
    private final Map<String, byte[]> issued = new ConcurrentHashMap<>();
    /** The released key's id (kid) of each key request, by "userId/requestId". */
    private final Map<String, Integer> releasedKeyIds = new ConcurrentHashMap<>();
    /** Symmetric keys the app stored with keypass/, by "userId/keyId". */
    private final Map<String, String> symmetricKeys = new ConcurrentHashMap<>();
    public final List<String> invited = java.util.Collections.synchronizedList(new ArrayList<>());
    /** Seeded: outreq/ and inreq/ answer pages of this many requests (0: one page with all). */
    public volatile int pageSize = 0;
    /** Encrypted documents (dlist/, dget/) and the encrypted files that their links serve. */
    private final List<JsonObject> encrypted = java.util.Collections.synchronizedList(new ArrayList<>());
    private final Map<String, byte[]> files = new ConcurrentHashMap<>();
    /** Registration links: path → QR code of the user it registers. */
    private final Map<String, String> links = new ConcurrentHashMap<>();
    private final Map<String, ByteArrayOutputStream> uploads = new ConcurrentHashMap<>();
    private final AtomicInteger ids = new AtomicInteger(100);
    private final long paramset = LcCrypto.gost3410_2012_256_paramset(LcCrypto.a);
    private final byte[] privateKey;
    private final byte[] publicKey;
    private final byte[] certificate;
    private final String certificatePem;
    private HttpServer http;

    public StubServer() {
        long rnd = LcCrypto.rnd_new(null);
        privateKey = LcCrypto.gost3410_2012_256_priv_key_gen(rnd, paramset);
        publicKey = LcCrypto.gost3410_2012_256_pub_key_gen(paramset, privateKey);
        LcCrypto.rnd_delete(rnd);
        certificate = issue("CN=Stub server", publicKey, 1);
        certificatePem = pem("CERTIFICATE", certificate);
    }

    public int start() throws IOException {
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        http.createContext("/", this::handle);
        http.start();
        return http.getAddress().getPort();
    }

    public void stop() {
        if (http != null) http.stop(0);
    }

    public String baseUrl() {
        return "http://127.0.0.1:" + http.getAddress().getPort();
    }

    public String certificatePem() {
        return certificatePem;
    }

    // ---- seeding ----

    /** A QR code that registration by QR or link may use, for a new user with this phone. */
    public User seedUser(String qr, String phone) {
        User user = new User(ids.incrementAndGet(), qr, phone);
        users.put(qr, user);
        return user;
    }

    /** A further term of the user: a role in the company [name] with this id. */
    public JsonObject seedTerm(User user, int id, String name) {
        JsonObject term = new JsonObject();
        term.addProperty("id", id);
        term.addProperty("name", name);
        term.addProperty("can_sign", true);
        term.addProperty("can_request", true);
        term.addProperty("user_id", user.id);
        term.addProperty("type", "company");
        user.terms.add(term);
        return term;
    }

    public Document seedDocument(User owner, String name, byte[] content) {
        Document document = new Document(ids.incrementAndGet(), name, content, String.valueOf(owner.id));
        document.owners.add(owner.id);
        documents.put(document.id, document);
        return document;
    }

    public void seedNotification(User user, int type, String text) {
        JsonObject n = new JsonObject();
        n.addProperty("id", ids.incrementAndGet());
        n.addProperty("type", type);
        n.addProperty("text", text);
        user.notifications.add(n);
    }

    /** A notification about a document (its "rid"), as the server sends one for a new request. */
    public void seedNotification(User user, int type, String text, Document about) {
        seedNotification(user, type, text);
        user.notifications.get(user.notifications.size() - 1).addProperty("rid", about.id);
    }

    /** A key request of status/'s todo list (the key-release job starts from it); returns its id. */
    public int seedKeyRequest(User user) {
        JsonObject r = new JsonObject();
        int id = newRequest(user);
        r.addProperty("id", id);
        r.addProperty("kid", 0);
        r.addProperty("alg", user.alg);
        r.addProperty("captain", false);
        r.addProperty("dotype", 1);
        r.addProperty("esia", false);
        r.addProperty("name", "Key " + id);
        r.addProperty("product_id", 1);
        r.add("req", subject(user));
        user.keyRequests.add(r);
        return id;
    }

    /**
     * A key of the user's that the server released, as addkey/ and signkey2 leave it: hk is its symmetric key
     * wrapped under the QR code and PIN (key/ hands it back); returns its certificate (DER), issued for publicKey.
     */
    public byte[] seedReleasedKey(User user, int kid, String hk, byte[] publicKey) {
        byte[] crt = issue("CN=" + user.fio, publicKey, kid);
        issued.put(user.id + "/" + kid, crt);
        symmetricKeys.put(user.id + "/" + kid, hk);
        user.releasedKeys.add(kid);
        return crt;
    }

    /** The key of a request that addkey/ took is released: its status/ entry (dotype) waits for the user's signature (6). */
    public void releaseKeyRequest(User user, int requestId) {
        for (JsonObject r : user.keyRequests) {
            if (r.get("id").getAsInt() == requestId) {
                r.addProperty("dotype", 6);
                r.addProperty("kid", requestId);
                r.addProperty("kid", releasedKeyIds.computeIfAbsent(user.id + "/" + requestId, k -> ids.incrementAndGet()));
            }
        }
    }

    /** A registration link for the user (what a link of the site carries); returns its path. */
    public String seedRegistrationLink(User user) {
        String path = "/register/qr/" + Integer.toHexString(user.qr.hashCode());
        links.put(path, user.qr);
        return path;
    }

    /**
     * A document encrypted (CMS) to the certificate that the server issued for the user's released key kid,
     * listed by dlist/ and dget/, its file served at its link.
     */
    public int seedEncryptedDocument(User user, int kid, String name, byte[] content) {
        byte[] certificate = issued.get(user.id + "/" + kid);
        if (certificate == null) throw new IllegalStateException("no certificate for key " + kid);
        int id = ids.incrementAndGet();
        files.put("/files/" + id, LcCrypto.gost3410_pkcs7_encrypt(1, content, certificate));
        JsonObject e = new JsonObject();
        e.addProperty("id", id);
        e.addProperty("owner", user.id);
        e.addProperty("kid", kid);
        e.addProperty("name", name);
        encrypted.add(e);
        return id;
    }

    /** A document listed under the user's key kid but encrypted (CMS) to the given certificate (e.g. another key's). */
    public int seedEncryptedDocument(User user, int kid, byte[] certificate, String name, byte[] content) {
        int id = ids.incrementAndGet();
        files.put("/files/" + id, LcCrypto.gost3410_pkcs7_encrypt(1, content, certificate));
        JsonObject e = new JsonObject();
        e.addProperty("id", id);
        e.addProperty("owner", user.id);
        e.addProperty("kid", kid);
        e.addProperty("name", name);
        encrypted.add(e);
        return id;
    }

    /** What the app sent back with dput/ for the encrypted document id (its fc), or null. */
    public String returnedDocument(int id) {
        for (JsonObject e : encrypted) {
            if (e.get("id").getAsInt() == id && e.has("returned")) return e.get("returned").getAsString();
        }
        return null;
    }

    // ---- HTTP ----

    private void handle(HttpExchange exchange) throws IOException {
        try {
            String path = exchange.getRequestURI().getPath();
            if (path.startsWith("/v3/")) path = path.substring(4);
            else if (path.startsWith("/")) path = path.substring(1);
            byte[] raw = readAll(exchange.getRequestBody());
            String type = String.valueOf(exchange.getRequestHeaders().getFirst("Content-Type"));
            String whole = exchange.getRequestURI().getPath();
            if (links.containsKey(whole)) {
                User user = users.get(links.get(whole));
                JsonObject out = new JsonObject();
                out.addProperty("qr", user.qr);
                out.addProperty("phone", user.phone);
                reply(exchange, 200, "application/json", out.toString());
                return;
            }
            if (files.containsKey(whole)) {
                byte[] bytes = files.get(whole);
                exchange.sendResponseHeaders(200, bytes.length);
                try (OutputStream out = exchange.getResponseBody()) {
                    out.write(bytes);
                }
                return;
            }
            if (path.equals("crt/")) {
                reply(exchange, 200, "text/plain", servedCertificate != null ? servedCertificate : certificatePem);
                return;
            }
            if (path.equals("checkcrt/")) {
                Map<String, String> form = form(new String(raw, StandardCharsets.UTF_8));
                requests.add(path + " " + form);
                if (form.get("curtime") != null
                    && Math.abs(Long.parseLong(form.get("curtime")) - (System.currentTimeMillis() / 1000 + clockOffset)) > CLOCK_TOLERANCE) {
                    reply(exchange, 400, "application/json", error("TIME"));
                    return;
                }
                JsonObject out = new JsonObject();
                out.addProperty("res", checkHash(form.get("hash")));
                reply(exchange, 200, "application/json", out.toString());
                return;
            }
            JsonObject body = new JsonObject();
            User signer = null;
            if (raw.length > 0 && !type.contains("x-www-form-urlencoded")) {
                JsonObject envelope = JsonParser.parseString(
                    new String(Base64.getMimeDecoder().decode(raw), StandardCharsets.UTF_8)).getAsJsonObject();
                byte[] crypt = Base64.getMimeDecoder().decode(envelope.get("crypt").getAsString());
                byte[] plain = LcCrypto.gost3410_pkcs7_decrypt(crypt, privateKey, certificate);
                if (plain == null) {
                    reply(exchange, 400, "application/json", error("JSON"));
                    return;
                }
                body = JsonParser.parseString(new String(plain, StandardCharsets.UTF_8)).getAsJsonObject();
                signer = userOf(body);
                JsonElement sign = envelope.get("sign");
                if (sign != null && !sign.isJsonNull() && signer != null && signer.authCertificate != null
                    && !verifies(signer.authCertificate, crypt, Base64.getMimeDecoder().decode(sign.getAsString()))) {
                    reply(exchange, 403, "application/json", error("VERIFY"));
                    return;
                }
            } else if (raw.length > 0) {
                for (Map.Entry<String, String> e : form(new String(raw, StandardCharsets.UTF_8)).entrySet()) {
                    body.addProperty(e.getKey(), e.getValue());
                }
            }
            requests.add(path + " " + body);
            JsonElement answer = route(path, body);
            if (answer == null) {
                reply(exchange, 404, "application/json", error("RESOURCE_NOT_FOUND"));
                return;
            }
            if (answer.isJsonObject() && answer.getAsJsonObject().size() == 1 && answer.getAsJsonObject().has("error")) {
                // An error code (the app's ResponseError) goes back as a plain JSON error body, as Retrofit reads it.
                reply(exchange, 400, "application/json", answer.toString());
                return;
            }
            String crypt = answer.toString();
            JsonObject envelope = new JsonObject();
            envelope.addProperty("crypt", crypt);
            byte[] replySign = sign(privateKey, crypt.getBytes(StandardCharsets.UTF_8));
            if (badSign) replySign[0] ^= 1;
            envelope.addProperty("sign", Base64.getEncoder().encodeToString(replySign));
            reply(exchange, 200, "application/json", envelope.toString());
        } catch (RuntimeException e) {
            reply(exchange, 500, "application/json", error(String.valueOf(e)));
        }
    }

    private JsonElement route(String path, JsonObject b) {
        User user = userOf(b);
        switch (path) {
            case "status/": {
                if (user == null) return errorJson("QR");
                if (b.has("phone") && !b.get("phone").isJsonNull() && !b.get("phone").getAsString().isEmpty()
                    && !b.get("phone").getAsString().equals(user.phone)) {
                    return errorJson("QR");
                }
                return status(user);
            }
            case "createuser/": {
                if (user == null) return errorJson("QR");
                if (user.needsms && !user.smsCode.equals(str(b, "passsms"))) return errorJson("PASSSMS");
                if (user.balance < 0) return errorJson("MONEY");
                if (b.has("pass")) user.password = str(b, "pass");
                if (b.has("token")) user.token = str(b, "token");
                if (user.status.equals("created")) user.status = "approved";
                return res("OK");
            }
            case "passcheck/": {
                if (user == null) return errorJson("QR");
                if (user.banned) return errorJson("BANNED");
                boolean passOk = user.password != null && user.password.equals(str(b, "pass"));
                if (!user.needsms && !passOk && ++user.passFails >= user.passLimit) user.needsms = true;
                if (user.needsms && !user.smsCode.equals(str(b, "psms"))) return errorJson(str(b, "psms") == null ? "PLIMIT" : "PSMS");
                if (passOk) user.passFails = 0;
                if (user.needsms && !user.smsCode.equals(str(b, "psms"))) return errorJson("SMS");
                JsonObject out = new JsonObject();
                out.addProperty("res", user.password != null && user.password.equals(str(b, "pass")));
                return out;
            }
            case "cpass/": {
                if (user == null) return errorJson("QR");
                if (!user.smsCode.equals(str(b, "code"))) return errorJson("CODE");
                if (!user.smsCode.equals(str(b, "code"))) return errorJson("SMS");
                user.password = str(b, "newp");
                return res("OK");
            }
            case "balance/": {
                if (user == null) return errorJson("QR");
                JsonObject out = new JsonObject();
                out.addProperty("balance", (int) user.balance);
                out.addProperty("url", user.balance < 0 ? baseUrl() + "/pay/" + user.id : null);
                return out;
            }
            case "passsms/":
            case "csms/":
                return user == null ? errorJson("QR") : res("OK");
            case "loginsms/": {
                JsonObject out = new JsonObject();
                out.addProperty("res", user != null);
                return out;
            }
            case "list/":
                return user == null ? errorJson("QR") : wrap("res", documentsOf(user, null));
            case "history/": {
                if (user == null) return errorJson("QR");
                JsonObject out = new JsonObject();
                out.addProperty("maxpage", 1);
                JsonArray items = new JsonArray();
                user.history.forEach(items::add);
                out.add("history", items);
                return out;
            }
            case "file2/": {
                Document d = byHash(str(b, "hash"));
                if (d == null) return errorJson("NOFILE");
                JsonObject out = new JsonObject();
                out.addProperty("hash", d.hash);
                out.addProperty("size", d.content.length);
                out.addProperty("count", fragments(d.content.length));
                return out;
            }
            case "fragment/": {
                Document d = byHash(str(b, "hash"));
                if (d == null) return errorJson("NOFILE");
                int i = b.get("fragment").getAsInt();
                i--; // the app numbers fragments from 1 (LoadFileTask)
                int from = i * FRAGMENT;
                if (from >= d.content.length && d.content.length > 0) return errorJson("NOFILE");
                byte[] part = java.util.Arrays.copyOfRange(d.content, from, Math.min(d.content.length, from + FRAGMENT));
                return res(Base64.getEncoder().encodeToString(part));
            }
            case "addsign/": {
                if (user == null) return errorJson("QR");
                if (Math.abs(b.get("curtime").getAsLong() - (System.currentTimeMillis() / 1000 + clockOffset)) > CLOCK_TOLERANCE) return errorJson("TIME");
                // the signatures are checked against the certificate of the key they name
                byte[] keyCertificate = issued.get(user.id + "/" + str(b, "key"));
                if (keyCertificate == null) return errorJson("KEY");
                JsonArray out = new JsonArray();
                for (JsonElement e : b.getAsJsonArray("signs")) {
                    JsonObject s = e.getAsJsonObject();
                    Document d = documents.get(s.get("sid").getAsInt());
                    if (d == null || !d.owners.contains(user.id)) return errorJson("FID");
                    if (!d.hash.equals(str(s, "hash"))) return errorJson("HASH");
                    if (!verifies(keyCertificate, d.content, Base64.getDecoder().decode(str(s, "raw")))
                        || !cmsVerifies(keyCertificate, d.content, Base64.getDecoder().decode(str(s, "p7")))) return errorJson("RAW");
                    d.signs.add(s);
                    if (d.activates != null) d.activates.status = "activated";
                    JsonObject h = new JsonObject();
                    h.addProperty("name", d.name);
                    h.addProperty("hash", d.hash);
                    h.addProperty("date", System.currentTimeMillis() / 1000);
                    h.addProperty("fid", d.fid);
                    h.addProperty("icon", 1);
                    h.addProperty("factive", 1);
                    h.addProperty("pdf", 0);
                    user.history.add(h);
                    JsonObject r = new JsonObject();
                    r.addProperty("sid", d.id);
                    r.addProperty("filename", d.name + ".sig");
                    r.addProperty("data", str(s, "p7"));
                    out.add(r);
                }
                JsonObject result = new JsonObject();
                result.addProperty("res", "OK");
                result.add("signs", out);
                result.add("banners", new JsonArray());
                return result;
            }
            case "reject/": {
                Document d = documents.get(Integer.parseInt(str(b, "rid")));
                if (user == null || d == null || !d.owners.contains(user.id)) return errorJson("FID");
                d.rejectReason = b.has("reason") ? str(b, "reason") : "";
                d.owners.remove((Integer) user.id);
                return res("OK");
            }
            case "signcheck/": {
                Document d = documents.get(b.get("fid").getAsInt());
                if (d == null) return errorJson("FID");
                JsonArray out = new JsonArray();
                for (JsonObject s : d.signs) {
                    JsonObject r = new JsonObject();
                    r.addProperty("id", d.id);
                    r.addProperty("product_id", str(s, "sid"));
                    r.addProperty("name", d.name);
                    r.addProperty("date", d.date);
                    out.add(r);
                }
                return wrap("res", out);
            }
            case "follow/":
                return user == null ? errorJson("QR") : bool(documents.containsKey(b.get("fid").getAsInt()));
            case "notify/": {
                if (user == null) return errorJson("QR");
                JsonArray out = new JsonArray();
                user.notifications.forEach(out::add);
                return out;
            }
            case "delnotify/": {
                if (user == null) return errorJson("QR");
                if (b.has("nid") && !b.get("nid").isJsonNull()) {
                    int nid = b.get("nid").getAsInt();
                    user.notifications.removeIf(n -> n.get("id").getAsInt() == nid);
                } else {
                    user.notifications.clear();
                }
                return res("OK");
            }
            case "addstaff/": {
                // A staff invite (a type 3 notification) answered: the answer is kept on the notification.
                if (user == null) return errorJson("QR");
                int nid = b.get("nid").getAsInt();
                JsonObject invite = user.notifications.stream().filter(n -> n.get("id").getAsInt() == nid).findFirst().orElse(null);
                if (invite == null) return errorJson("NONOT");
                invite.addProperty("answer", str(b, "action"));
                return res("OK");
            }
            case "addfragment2/":
                return addFragment(user, b);
            case "addrequest/": {
                if (user == null) return errorJson("QR");
                JsonArray out = new JsonArray();
                for (JsonElement e : b.getAsJsonArray("files")) {
                    JsonObject f = e.getAsJsonObject();
                    Document d = byHash(str(f, "hash"));
                    if (d == null) return errorJson("NOFILE");
                    d.from = user.phone;
                    for (JsonElement k : b.getAsJsonArray("keys")) {
                        User to = byId(k.getAsInt());
                        if (to != null && !d.owners.contains(to.id)) d.owners.add(to.id);
                    }
                    out.add(doc(d));
                }
                return wrap("res", out);
            }
            case "outreq/":
            case "inreq/": {
                if (user == null) return errorJson("QR");
                JsonArray list = new JsonArray();
                for (Document d : documents.values()) {
                    boolean mine = user.phone.equals(d.from);
                    if (path.equals("outreq/") ? mine : (!mine && !d.from.isEmpty() && d.owners.contains(user.id))) {
                        list.add(doc(d));
                    }
                }
                int pages = 1;
                if (pageSize > 0) {
                    // Seeded page size: the list is cut into pages and the asked page is answered.
                    pages = Math.max(1, (list.size() + pageSize - 1) / pageSize);
                    int page = b.has("page") ? b.get("page").getAsInt() : 1;
                    JsonArray slice = new JsonArray();
                    for (int i = (page - 1) * pageSize; i < Math.min(list.size(), page * pageSize); i++) slice.add(list.get(i));
                    list = slice;
                }
                JsonObject out = new JsonObject();
                out.addProperty("maxpage", pages);
                out.add("inreq", list);
                return out;
            }
            case "addressbook/": {
                JsonArray out = new JsonArray();
                for (JsonElement e : b.getAsJsonArray("items")) {
                    for (User u : users.values()) {
                        if (!u.phone.equals(e.getAsString())) continue;
                        JsonObject c = new JsonObject();
                        c.addProperty("phone", u.phone);
                        c.addProperty("email", "");
                        c.addProperty("title", u.fio);
                        JsonArray keys = new JsonArray();
                        JsonObject key = new JsonObject();
                        key.addProperty("id", u.id);
                        key.addProperty("type", 1);
                        key.addProperty("title", u.fio);
                        keys.add(key);
                        c.add("keys", keys);
                        out.add(c);
                    }
                }
                return wrap("res", out);
            }
            case "wipe/":
                if (user != null) users.remove(user.qr);
                return res("OK");
            case "csr2pdf/":
            case "authcsr2pdf/": {
                if (user == null) return errorJson("QR");
                String rid = path.equals("csr2pdf/") ? str(b, "rid") : str(b, "gakid");
                if (!requestIds.containsKey(user.id + "/" + rid)) return errorJson("RID");
                csrs.put(user.id + "/" + rid, str(b, "req"));
                return res(Base64.getEncoder().encodeToString(pdf(str(b, "req"))));
            }
            case "addkey/": {
                if (user == null) return errorJson("QR");
                JsonObject request = null;
                for (JsonObject r : user.keyRequests) if (str(r, "id").equals(str(b, "rid"))) request = r;
                if (request == null) return errorJson("RID");
                if (str(b, "req") == null || !str(b, "req").equals(csrs.get(user.id + "/" + str(b, "rid")))) return errorJson("REQ");
                if (str(b, "hk") == null || str(b, "hk").isEmpty()) return errorJson("HK");
                symmetricKeys.put(user.id + "/" + str(b, "rid"), str(b, "hk"));
                request.addProperty("dotype", 8);
                return res("OK");
            }
            case "endkey2":
            case "authendkey/": {
                if (user == null) return errorJson("QR");
                String csr = csrs.get(user.id + "/" + (path.equals("endkey2") ? str(b, "rid") : str(b, "gakid")));
                if (csr == null) return errorJson("NOTREADY");
                for (JsonObject r : user.keyRequests) {
                    if (path.equals("endkey2") && str(r, "id").equals(str(b, "rid")) && r.get("dotype").getAsInt() == 8) return errorJson("NOTREADY");
                }
                return wrap("pdf", new com.google.gson.JsonPrimitive(Base64.getEncoder().encodeToString(pdf(csr))));
            }
            case "signkey2":
            case "fetchcrt/": {
                if (user == null) return errorJson("QR");
                String key = user.id + "/" + str(b, "rid");
                String csr = csrs.get(key);
                if (csr == null) return errorJson("RID");
                byte[] crt = issued.computeIfAbsent(key, k -> issueFromRequest(csr.getBytes(StandardCharsets.US_ASCII)));
                user.releasedKeys.add(Integer.parseInt(str(b, "rid")));
                user.keyRequests.removeIf(r -> str(r, "id").equals(str(b, "rid")));
                JsonObject out = new JsonObject();
                out.addProperty("id", Integer.parseInt(str(b, "rid")));
                out.addProperty("company", user.id);
                // The released key has its own id (kid), given when the server released it; its certificate is kept under it.
                int kid = releasedKeyIds.computeIfAbsent(key, k -> ids.incrementAndGet());
                issued.put(user.id + "/" + kid, crt);
                user.releasedKeys.remove(Integer.valueOf(Integer.parseInt(str(b, "rid"))));
                user.releasedKeys.add(kid);
                out.addProperty("id", kid);
                out.addProperty("crt", pem("CERTIFICATE", crt));
                out.addProperty("cacrt", certificatePem);
                return out;
            }
            case "authnew/": {
                if (user == null) return errorJson("QR");
                JsonObject out = new JsonObject();
                out.addProperty("res", newRequest(user));
                out.add("csr", subject(user));
                return out;
            }
            case "authsignkey/":
            case "authaddkey/": {
                if (user == null) return errorJson("QR");
                String key = user.id + "/" + str(b, "gakid");
                if (b.has("req") && !b.get("req").isJsonNull()) csrs.put(key, str(b, "req"));
                String csr = csrs.get(key);
                if (csr == null) return errorJson("RID");
                byte[] crt = issued.computeIfAbsent(key, k -> issueFromRequest(csr.getBytes(StandardCharsets.US_ASCII)));
                if (path.equals("authaddkey/")) return res("OK");
                JsonObject out = new JsonObject();
                out.addProperty("id", Integer.parseInt(str(b, "gakid")));
                out.addProperty("crt", pem("CERTIFICATE", crt));
                user.authCertificate = crt;
                return out;
            }
            case "authbegin/":
            case "telberex/": {
                if (user == null) return errorJson("QR");
                if (!b.has("req")) return wrap("csr", subject(user));
                // The QR signed after the data check (authbegin/'s sqr) confirms the data; the upgrade's CSR ends the upgrade.
                if (path.equals("authbegin/") && user.userData != null) user.userData.addProperty("isChecked", true);
                if (path.equals("telberex/")) user.telberex = false;
                int id = newRequest(user);
                csrs.put(user.id + "/" + id, str(b, "req"));
                JsonObject out = new JsonObject();
                out.addProperty("res", id);
                return out;
            }
            case "endbegin/": {
                if (user == null) return errorJson("QR");
                String key = user.id + "/" + str(b, "id");
                String csr = csrs.get(key);
                if (csr == null) return errorJson("RID");
                byte[] crt = issued.computeIfAbsent(key, k -> issueFromRequest(csr.getBytes(StandardCharsets.US_ASCII)));
                user.authCertificate = crt;
                // the app keeps this text as the auth certificate file (PEM, as its readers parse it)
                return res(pem("CERTIFICATE", crt));
            }
            case "chain/": {
                if (chainRootPem != null) {
                    JsonObject chain = new JsonObject();
                    chain.addProperty("user", exchangeCertificatePem);
                    chain.addProperty("intermediate", chainIntermediatePem);
                    chain.addProperty("root", chainRootPem);
                    chain.addProperty("crl", baseUrl() + "/crl/ca.crl");
                    chain.addProperty("is_qualified", false);
                    chain.addProperty("is_GUC_root", true);
                    return chain;
                }
                JsonObject out = new JsonObject();
                out.addProperty("user", certificatePem);
                out.addProperty("root", certificatePem);
                out.addProperty("crl", "");
                out.addProperty("is_qualified", false);
                out.addProperty("is_GUC_root", false);
                return out;
            }
            case "renew/":
            case "dkeys/":
            case "rkeys/": {
                if (user == null) return errorJson("QR");
                List<Integer> kids = new ArrayList<>();
                if (b.has("kid")) kids.add(b.get("kid").getAsInt());
                if (b.has("kids")) b.getAsJsonArray("kids").forEach(k -> kids.add(k.getAsInt()));
                if (!user.releasedKeys.containsAll(kids)) return errorJson("KID");
                if (path.equals("dkeys/")) user.releasedKeys.removeAll(kids);
                if (path.equals("renew/")) {
                    JsonObject r = new JsonObject();
                    r.addProperty("id", newRequest(user));
                    r.addProperty("kid", kids.get(0));
                    r.addProperty("alg", user.alg);
                    r.addProperty("dotype", 1);
                    r.add("req", subject(user));
                    user.keyRequests.add(r);
                }
                return res("OK");
            }
            case "keypass/":
                if (user == null) return errorJson("QR");
                for (Map.Entry<String, JsonElement> e : b.getAsJsonObject("keys").entrySet()) {
                    symmetricKeys.put(user.id + "/" + e.getKey(), e.getValue().getAsString());
                }
                return res("OK");
            case "key/": {
                if (user == null) return errorJson("QR");
                String stored = symmetricKeys.get(user.id + "/" + str(b, "key"));
                return stored == null ? errorJson("KEY") : res(stored);
            }
            case "rebind/": {
                User found = null;
                for (User u : users.values()) if (u.phone.equals(str(b, "phone"))) found = u;
                if (found == null) return errorJson("USER");
                if (found == null) return errorJson("QR");
                if (!found.smsCode.equals(str(b, "sms"))) return errorJson("SMS");
                if (b.has("token")) found.token = str(b, "token");
                return res(found.qr);
            }
            case "moddoappr/": {
                if (user == null || !user.moderator) return errorJson("ISMOD");
                User target = users.get(str(b, "uqr"));
                if (target == null) return errorJson("UQR");
                Document d = new Document(ids.incrementAndGet(), "activation_" + target.id + ".txt",
                    ("Activation of " + target.phone).getBytes(StandardCharsets.UTF_8), String.valueOf(user.id));
                d.owners.add(user.id);
                d.activates = target;
                documents.put(d.id, d);
                JsonObject out = new JsonObject();
                out.addProperty("id", d.id);
                out.addProperty("hash", d.hash);
                out.addProperty("filename", d.name);
                return out;
            }
            case "invite/":
                if (user == null) return errorJson("QR");
                b.getAsJsonArray("items").forEach(e -> invited.add(e.getAsString()));
                return res("OK");
            case "signpkcs/":
            case "grouppkcs/": {
                Document d = documents.get(b.get(path.equals("signpkcs/") ? "sid" : "fid").getAsInt());
                if (d == null || d.signs.isEmpty()) return errorJson("FID");
                return res(str(d.signs.get(d.signs.size() - 1), "p7"));
            }
            case "dlist/": {
                if (user == null) return errorJson("QR");
                JsonArray out = new JsonArray();
                for (JsonObject e : encrypted) if (e.get("owner").getAsInt() == user.id) out.add(encryptedDoc(e));
                return out;
            }
            case "dget/": {
                if (user == null) return errorJson("QR");
                for (JsonObject e : encrypted) {
                    if (e.get("owner").getAsInt() == user.id && e.get("id").getAsString().equals(str(b, "did"))) return encryptedDoc(e);
                }
                return errorJson("DID");
            }
            case "dput/": {
                if (user == null) return errorJson("QR");
                for (JsonObject e : encrypted) {
                    if (e.get("owner").getAsInt() == user.id && e.get("id").getAsString().equals(str(b, "fid"))) {
                        e.addProperty("returned", str(b, "fc"));
                        return res("OK");
                    }
                }
                return errorJson("FID");
            }
            default:
                return null;
        }
    }

    private static final int FRAGMENT = 512 * 1024;

    private static int fragments(int size) {
        return Math.max(1, (size + FRAGMENT - 1) / FRAGMENT);
    }

    private JsonElement addFragment(User user, JsonObject b) {
        if (user == null) return errorJson("QR");
        String key = user.id + "/" + str(b, "filehash");
        ByteArrayOutputStream buffer = uploads.computeIfAbsent(key, k -> new ByteArrayOutputStream());
        byte[] part = Base64.getMimeDecoder().decode(str(b, "fragment_content"));
        buffer.write(part, 0, part.length);
        int id = b.get("fragment_id").getAsInt();
        int count = b.get("fragment_count").getAsInt();
        JsonObject out = new JsonObject();
        // The app numbers the fragments from 1 (fragment_id 1 of fragment_count 1 is the whole file).
        out.addProperty("need_load_more", id < count);
        if (id < count) return out;
        uploads.remove(key);
        byte[] content = buffer.toByteArray();
        // The app sends the Streebog hash in Base64; hex is accepted as well.
        if (!hex(streebog(content)).equalsIgnoreCase(str(b, "filehash"))
            && !Base64.getEncoder().encodeToString(streebog(content)).equals(str(b, "filehash"))) return errorJson("HASH");
        Document d = new Document(ids.incrementAndGet(), str(b, "filename"), content, str(b, "company"));
        d.owners.add(user.id);
        documents.put(d.id, d);
        out.add("req_info", doc(d));
        if (b.has("noreq") && b.get("noreq").getAsBoolean()) {
            // An upload without a request of its own (noreq) names the stored file for a later addrequest/.
            JsonObject info = new JsonObject();
            info.addProperty("fid", d.fid);
            info.addProperty("hash", d.hash);
            info.addProperty("name", d.name);
            out.add("noreq_info", info);
        }
        return out;
    }

    private int newRequest(User user) {
        int id = ids.incrementAndGet();
        requestIds.put(user.id + "/" + id, true);
        return id;
    }

    private static JsonObject subject(User u) {
        JsonObject csr = new JsonObject();
        csr.addProperty("SUBJECT_SURNAME", u.surname);
        csr.addProperty("SUBJECT_PHONE", u.phone);
        return csr;
    }

    private JsonObject encryptedDoc(JsonObject e) {
        JsonObject o = new JsonObject();
        o.addProperty("id", e.get("id").getAsInt());
        o.addProperty("kid", e.get("kid").getAsInt());
        o.addProperty("from", "Stub company");
        o.addProperty("date", System.currentTimeMillis() / 1000);
        JsonArray list = new JsonArray();
        JsonObject f = new JsonObject();
        f.addProperty("id", e.get("id").getAsInt());
        f.addProperty("name", e.get("name").getAsString());
        f.addProperty("link", baseUrl() + "/files/" + e.get("id").getAsInt());
        list.add(f);
        o.add("files", list);
        return o;
    }

    /** A one-page PDF that shows the request's text: the application form that the user signs. */
    static byte[] pdf(String text) {
        String line = text.replaceAll("-----[A-Z ]+-----", "").replaceAll("\\s+", "").replaceAll("[()\\\\]", "");
        String stream = "BT /F1 8 Tf 20 800 Td (" + line.substring(0, Math.min(80, line.length())) + ") Tj ET";
        String[] objects = {
            "<< /Type /Catalog /Pages 2 0 R >>",
            "<< /Type /Pages /Kids [3 0 R] /Count 1 >>",
            "<< /Type /Page /Parent 2 0 R /MediaBox [0 0 595 842] /Contents 4 0 R /Resources << /Font << /F1 5 0 R >> >> >>",
            "<< /Length " + stream.length() + " >>\nstream\n" + stream + "\nendstream",
            "<< /Type /Font /Subtype /Type1 /BaseFont /Helvetica >>",
        };
        StringBuilder out = new StringBuilder("%PDF-1.4\n");
        List<Integer> offsets = new ArrayList<>();
        for (int i = 0; i < objects.length; i++) {
            offsets.add(out.length());
            out.append(i + 1).append(" 0 obj\n").append(objects[i]).append("\nendobj\n");
        }
        int xref = out.length();
        out.append("xref\n0 ").append(objects.length + 1).append("\n0000000000 65535 f \n");
        for (int offset : offsets) out.append(String.format("%010d 00000 n \n", offset));
        out.append("trailer\n<< /Size ").append(objects.length + 1).append(" /Root 1 0 R >>\nstartxref\n")
            .append(xref).append("\n%%EOF\n");
        return out.toString().getBytes(StandardCharsets.US_ASCII);
    }

    private JsonObject status(User u) {
        JsonObject o = new JsonObject();
        o.addProperty("id", u.id);
        o.addProperty("status", u.status);
        o.addProperty("apprtype", u.apprtype);
        o.addProperty("needsms", u.needsms);
        o.addProperty("phone", u.phone);
        o.addProperty("fio", u.fio);
        o.add("csr", subject(u));
        o.addProperty("inchange", false);
        o.addProperty("is_moderator", u.moderator);
        o.addProperty("hasnot", !u.notifications.isEmpty());
        o.addProperty("alg", u.alg);
        JsonObject todo = new JsonObject();
        todo.addProperty("has", !u.keyRequests.isEmpty());
        JsonArray list = new JsonArray();
        u.keyRequests.forEach(list::add);
        todo.add("list", list);
        o.add("todo", todo);
        JsonArray perms = new JsonArray();
        JsonObject term = new JsonObject();
        term.addProperty("id", u.id);
        term.addProperty("name", u.fio);
        term.addProperty("can_sign", true);
        term.addProperty("can_request", true);
        term.addProperty("user_id", u.id);
        term.addProperty("type", "person");
        perms.add(term);
        u.terms.forEach(perms::add);
        o.add("perms", perms);
        o.addProperty("canpay", false);
        o.addProperty("balance", u.balance);
        o.addProperty("needconfirm", false);
        o.addProperty("needcsr", u.needCsr);
        o.addProperty("needesia", u.needEsia);
        o.addProperty("authrenew", false);
        o.addProperty("telberex", u.telberex);
        o.add("done", new JsonArray());
        if (u.needConfirm) o.addProperty("needconfirm", true);
        if (u.authRenew) o.addProperty("authrenew", true);
        if (u.userData != null) o.add("userdata", u.userData);
        if (u.smevResults != null) o.add("smev_results", u.smevResults);
        return o;
    }

    private JsonArray documentsOf(User user, Integer group) {
        JsonArray out = new JsonArray();
        for (Document d : documents.values()) {
            if (d.owners.contains(user.id) && (group == null || d.group == group)) out.add(doc(d));
        }
        return out;
    }

    private static JsonObject doc(Document d) {
        JsonObject o = new JsonObject();
        o.addProperty("name", d.name);
        o.addProperty("hash", d.hash);
        o.addProperty("group", d.group);
        o.addProperty("id", d.id);
        o.add("kids", new JsonArray());
        o.addProperty("fid", d.fid);
        o.addProperty("factive", d.factive);
        o.addProperty("date", d.date);
        o.addProperty("company", d.company);
        o.addProperty("from", d.from);
        return o;
    }

    // ---- helpers ----

    private User userOf(JsonObject body) {
        return body.has("qr") && !body.get("qr").isJsonNull() ? users.get(body.get("qr").getAsString()) : null;
    }

    private User byId(int id) {
        for (User u : users.values()) if (u.id == id) return u;
        return null;
    }

    private Document byHash(String hash) {
        for (Document d : documents.values()) if (d.hash.equalsIgnoreCase(hash)) return d;
        return null;
    }

    private boolean checkHash(String hashBase64) {
        if (hashBase64 != null && exchangeCertificatePem != null) {
            byte[] exchange = streebog(exchangeCertificatePem.getBytes(StandardCharsets.US_ASCII));
            if (Base64.getEncoder().encodeToString(exchange).equals(hashBase64.trim())) return true;
        }
        if (hashBase64 == null) return false;
        byte[] served = certificatePem.getBytes(StandardCharsets.US_ASCII);
        String own = Base64.getEncoder().encodeToString(streebog(served));
        return own.equals(hashBase64.trim()) || hex(streebog(served)).equalsIgnoreCase(hashBase64.trim());
    }

    private boolean verifies(byte[] userCertificate, byte[] data, byte[] signature) {
        byte[] key = LcCrypto.gost3410_certificate_get_pub_key_value(userCertificate);
        return key != null && LcCrypto.gost3410_2012_256_verify(paramset, key, streebog(data), signature) == 0;
    }

    /** A detached CMS SignedData over data whose one signer is the certificate (by its issuer and serial number). */
    private static boolean cmsVerifies(byte[] certificate, byte[] data, byte[] cms) {
        try {
            org.bouncycastle.cms.SignerInformation signer = new org.bouncycastle.cms.CMSSignedData(
                new org.bouncycastle.cms.CMSProcessableByteArray(data), cms).getSignerInfos().getSigners().iterator().next();
            return signer.getSID().match(new org.bouncycastle.cert.X509CertificateHolder(certificate));
        } catch (Exception e) {
            return false;
        }
    }

    private byte[] sign(byte[] key, byte[] data) {
        long rnd = LcCrypto.rnd_new(null);
        byte[] signature = LcCrypto.gost3410_2012_256_sign(rnd, paramset, key, streebog(data));
        LcCrypto.rnd_delete(rnd);
        return signature;
    }

    /**
     * A CA chain for the server's own key: a root, an intermediate CA issued by it, and the exchange certificate
     * (server-auth usage, DNS name vellum.example) issued by the intermediate, which crt/ then serves; chain/
     * gives the chain, and each CA's CRL is served at crl/root.crl and crl/ca.crl (the intermediate's lists the
     * exchange certificate when revoked). Returns the root certificate (DER).
     */
    public byte[] seedChain(boolean revoked) {
        long rnd = LcCrypto.rnd_new(null);
        byte[] rootKey = LcCrypto.gost3410_2012_256_priv_key_gen(rnd, paramset);
        byte[] caKey = LcCrypto.gost3410_2012_256_priv_key_gen(rnd, paramset);
        LcCrypto.rnd_delete(rnd);
        byte[] root = issueBy("CN=Stub root", rootKey, "CN=Stub root",
            LcCrypto.gost3410_2012_256_pub_key_gen(paramset, rootKey), 2, false);
        byte[] ca = issueBy("CN=Stub root", rootKey, "CN=Stub CA",
            LcCrypto.gost3410_2012_256_pub_key_gen(paramset, caKey), 3, false);
        byte[] exchange = issueBy("CN=Stub CA", caKey, "CN=vellum.example", publicKey, 4, true);
        files.put("/crl/root.crl", crl("CN=Stub root", rootKey, null));
        files.put("/crl/ca.crl", crl("CN=Stub CA", caKey, revoked ? 4L : null));
        chainRootPem = pem("CERTIFICATE", root);
        chainIntermediatePem = pem("CERTIFICATE", ca);
        exchangeCertificatePem = pem("CERTIFICATE", exchange);
        servedCertificate = exchangeCertificatePem;
        return root;
    }

    private byte[] issueBy(String issuer, byte[] issuerKey, String subject, byte[] subjectPublicKey, long serial,
                           boolean exchange) {
        try {
            SubjectPublicKeyInfo info = new SubjectPublicKeyInfo(
                new AlgorithmIdentifier(RosstandartObjectIdentifiers.id_tc26_gost_3410_12_256,
                    new GOST3410PublicKeyAlgParameters(CryptoProObjectIdentifiers.gostR3410_2001_CryptoPro_A,
                        RosstandartObjectIdentifiers.id_tc26_gost_3411_12_256)),
                new DEROctetString(subjectPublicKey));
            long now = System.currentTimeMillis();
            X509v3CertificateBuilder builder = new X509v3CertificateBuilder(new X500Name(issuer),
                BigInteger.valueOf(serial), new Date(now - 86_400_000L), new Date(now + 365L * 86_400_000L),
                new X500Name(subject), info);
            if (exchange) {
                builder.addExtension(org.bouncycastle.asn1.x509.Extension.extendedKeyUsage, false,
                    new org.bouncycastle.asn1.x509.ExtendedKeyUsage(org.bouncycastle.asn1.x509.KeyPurposeId.id_kp_serverAuth));
                builder.addExtension(org.bouncycastle.asn1.x509.Extension.subjectAlternativeName, false,
                    new org.bouncycastle.asn1.x509.GeneralNames(new org.bouncycastle.asn1.x509.GeneralName(
                        org.bouncycastle.asn1.x509.GeneralName.dNSName, "vellum.example")));
            }
            return builder.build(signer(issuerKey)).getEncoded();
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    private byte[] crl(String issuer, byte[] issuerKey, Long revokedSerial) {
        try {
            long now = System.currentTimeMillis();
            org.bouncycastle.cert.X509v2CRLBuilder builder =
                new org.bouncycastle.cert.X509v2CRLBuilder(new X500Name(issuer), new Date(now - 60_000L));
            builder.setNextUpdate(new Date(now + 86_400_000L));
            if (revokedSerial != null) {
                builder.addCRLEntry(BigInteger.valueOf(revokedSerial), new Date(now - 60_000L), 0);
            }
            return builder.build(signer(issuerKey)).getEncoded();
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    private ContentSigner signer(byte[] key) {
        return new ContentSigner() {
            private final ByteArrayOutputStream content = new ByteArrayOutputStream();

            public AlgorithmIdentifier getAlgorithmIdentifier() {
                return new AlgorithmIdentifier(RosstandartObjectIdentifiers.id_tc26_signwithdigest_gost_3410_12_256);
            }

            public OutputStream getOutputStream() {
                return content;
            }

            public byte[] getSignature() {
                return sign(key, content.toByteArray());
            }
        };
    }

    /** A certificate for a GOST R 34.10-2012 256-bit public key (X||Y little-endian), issued by this server. */
    public byte[] issue(String subject, byte[] subjectPublicKey, long serial) {
        try {
            SubjectPublicKeyInfo info = new SubjectPublicKeyInfo(
                new AlgorithmIdentifier(RosstandartObjectIdentifiers.id_tc26_gost_3410_12_256,
                    new GOST3410PublicKeyAlgParameters(CryptoProObjectIdentifiers.gostR3410_2001_CryptoPro_A,
                        RosstandartObjectIdentifiers.id_tc26_gost_3411_12_256)),
                new DEROctetString(subjectPublicKey));
            long now = System.currentTimeMillis();
            X509v3CertificateBuilder builder = new X509v3CertificateBuilder(new X500Name("CN=Stub server"),
                BigInteger.valueOf(serial), new Date(now - 86_400_000L), new Date(now + 365L * 86_400_000L),
                new X500Name(subject), info);
            return builder.build(signer(privateKey)).getEncoded();
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    /** A certificate for the key of a PEM or DER PKCS#10 request, issued by this server. */
    public byte[] issueFromRequest(byte[] request) {
        try {
            String text = new String(request, StandardCharsets.US_ASCII);
            byte[] der = request;
            if (text.contains("-----BEGIN")) {
                try (PemReader reader = new PemReader(new java.io.StringReader(text))) {
                    der = reader.readPemObject().getContent();
                }
            }
            PKCS10CertificationRequest csr = new PKCS10CertificationRequest(der);
            byte[] key = org.bouncycastle.asn1.ASN1OctetString.getInstance(
                csr.getSubjectPublicKeyInfo().getPublicKeyData().getBytes()).getOctets();
            return issue(csr.getSubject().toString(), key, ids.incrementAndGet());
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    public static byte[] streebog(byte[] data) {
        long ctx = LcCrypto.gost3411_2012_256_init();
        LcCrypto.gost3411_2012_256_update(ctx, data);
        return LcCrypto.gost3411_2012_256_final(ctx);
    }

    static String hex(byte[] bytes) {
        StringBuilder out = new StringBuilder();
        for (byte b : bytes) out.append(String.format("%02x", b));
        return out.toString();
    }

    static String pem(String type, byte[] der) {
        java.io.StringWriter text = new java.io.StringWriter();
        try (PemWriter writer = new PemWriter(text)) {
            writer.writeObject(new PemObject(type, der));
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        return text.toString();
    }

    private static String str(JsonObject o, String key) {
        JsonElement e = o.get(key);
        return e == null || e.isJsonNull() ? null : e.getAsString();
    }

    private static JsonObject res(String value) {
        JsonObject o = new JsonObject();
        o.addProperty("res", value);
        return o;
    }

    private static JsonObject bool(boolean value) {
        JsonObject o = new JsonObject();
        o.addProperty("res", value);
        return o;
    }

    private static JsonObject wrap(String key, JsonElement value) {
        JsonObject o = new JsonObject();
        o.add(key, value);
        return o;
    }

    private static JsonObject errorJson(String code) {
        JsonObject o = new JsonObject();
        o.addProperty("error", code);
        return o;
    }

    private static String error(String code) {
        return errorJson(code).toString();
    }

    private static Map<String, String> form(String body) {
        Map<String, String> out = new LinkedHashMap<>();
        for (String pair : body.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                out.put(URLDecoder.decode(pair.substring(0, eq), StandardCharsets.UTF_8),
                    URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
            }
        }
        return out;
    }

    private static byte[] readAll(InputStream in) throws IOException {
        return in.readAllBytes();
    }

    private static void reply(HttpExchange exchange, int code, String type, String body) throws IOException {
        byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", type + "; charset=utf-8");
        exchange.sendResponseHeaders(code, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }
}
