// Stand-in for the OAuth/OpenID provider of the page's `oauth` sign-in, which is not here: a small HTTPS server on localhost
// with a certificate of its own (keytool). GET /authorize answers the user's consent by redirecting to redirect_uri
// with a fresh code and the request's state (response_mode form_post: a form posting both to redirect_uri), or with
// error=login_required when the request names no user (neither login_hint nor the `user` parameter);
// POST /token exchanges a code it issued (once, for the same client and redirect_uri, and the PKCE verifier when the
// request had a challenge) for an unsigned id_token naming the provider (iss), the client (aud), the user (sub,
// login_hint or the `user` parameter), the nonce, and iat/exp.
package standin;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.KeyStore;
import java.security.MessageDigest;
import java.util.Base64;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import javax.net.ssl.TrustManagerFactory;

import org.json.JSONObject;

public final class OAuthServer {
    private final HttpsServer server;
    private final Map<String, Map<String, String>> codes = new ConcurrentHashMap<>();
    /** Trusts this server's certificate (a device that installed its CA). */
    public final SSLContext clientContext;

    public OAuthServer(int port) throws Exception {
        File dir = Files.createTempDirectory("oauth").toFile();
        File keys = new File(dir, "keys.p12");
        Process keytool = new ProcessBuilder(System.getProperty("java.home") + "/bin/keytool", "-genkeypair", "-alias", "localhost",
                "-keyalg", "RSA", "-dname", "CN=localhost", "-ext", "SAN=dns:localhost,ip:127.0.0.1", "-validity", "2",
                "-storetype", "PKCS12", "-keystore", keys.getPath(), "-storepass", "secret", "-keypass", "secret")
                .redirectErrorStream(true).start();
        keytool.getInputStream().readAllBytes();
        if (keytool.waitFor() != 0) throw new IllegalStateException("keytool failed");
        KeyStore store = KeyStore.getInstance("PKCS12");
        try (InputStream in = new FileInputStream(keys)) {
            store.load(in, "secret".toCharArray());
        }
        KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        kmf.init(store, "secret".toCharArray());
        SSLContext serverContext = SSLContext.getInstance("TLS");
        serverContext.init(kmf.getKeyManagers(), null, null);
        TrustManagerFactory tmf = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
        tmf.init(store);
        clientContext = SSLContext.getInstance("TLS");
        clientContext.init(null, tmf.getTrustManagers(), null);

        server = HttpsServer.create(new InetSocketAddress("localhost", port), 0);
        server.setHttpsConfigurator(new HttpsConfigurator(serverContext));
        server.createContext("/authorize", this::authorize);
        server.createContext("/token", this::token);
        server.start();
    }

    public String base() {
        return "https://localhost:" + server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
    }

    private void authorize(HttpExchange exchange) throws java.io.IOException {
        Map<String, String> q = form(exchange.getRequestURI().getRawQuery());
        String redirect = q.get("redirect_uri");
        if (redirect == null || q.get("client_id") == null || !"code".equals(q.get("response_type"))) {
            send(exchange, 400, "text/plain", "invalid_request");
            return;
        }
        // Any request that names no user gets login_required, whatever its prompt parameter; an
        // OpenID provider answers that error only to prompt=none and otherwise shows its sign-in
        // page.
        boolean named = q.get("login_hint") != null || q.get("user") != null;
        String name = named ? "code" : "error", value = named ? UUID.randomUUID().toString() : "login_required";
        // Issued codes stay valid until exchanged or the server stops; a real provider's codes
        // expire within minutes.
        if (named) codes.put(value, q);
        String state = q.get("state") == null ? "" : "&state=" + enc(q.get("state"));
        if ("form_post".equals(q.get("response_mode"))) {
            send(exchange, 200, "text/html", "<form method=post action=\"" + redirect + "\"><input name=" + name + " value=\"" + value
                    + "\"><input name=state value=\"" + q.getOrDefault("state", "") + "\"></form><script>document.forms[0].submit()</script>");
            return;
        }
        exchange.getResponseHeaders().add("Location", redirect + (redirect.contains("?") ? "&" : "?") + name + "=" + enc(value) + state);
        exchange.sendResponseHeaders(302, -1);
        exchange.close();
    }

    private void token(HttpExchange exchange) throws java.io.IOException {
        Map<String, String> f = form(new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8));
        Map<String, String> issued = f.get("code") == null ? null : codes.remove(f.get("code"));
        try {
            // The challenge check always hashes the verifier with SHA-256 and ignores
            // code_challenge_method, so a request that used the plain method fails here, while a
            // provider that allows plain accepts it.
            if (issued == null || !"authorization_code".equals(f.get("grant_type"))
                    || !issued.get("client_id").equals(f.get("client_id")) || !issued.get("redirect_uri").equals(f.get("redirect_uri"))
                    || issued.get("code_challenge") != null && !issued.get("code_challenge").equals(challenge(f.get("code_verifier")))) {
                send(exchange, 400, "application/json", "{\"error\":\"invalid_grant\"}");
                return;
            }
            long now = System.currentTimeMillis() / 1000;
            JSONObject claims = new JSONObject().put("iss", base()).put("aud", f.get("client_id"))
                    .put("sub", issued.getOrDefault("login_hint", issued.get("user"))).put("iat", now).put("exp", now + 3600);
            if (issued.get("nonce") != null) claims.put("nonce", issued.get("nonce"));
            Base64.Encoder b64 = Base64.getUrlEncoder().withoutPadding();
            // The header declares alg none and the signature part stays empty; providers sign
            // their id_tokens, so a client that verifies signatures rejects this one.
            String idToken = b64.encodeToString("{\"alg\":\"none\"}".getBytes(StandardCharsets.UTF_8)) + "."
                    + b64.encodeToString(claims.toString().getBytes(StandardCharsets.UTF_8)) + ".";
            send(exchange, 200, "application/json", new JSONObject().put("access_token", UUID.randomUUID().toString())
                    .put("token_type", "Bearer").put("expires_in", 3600).put("id_token", idToken).toString());
        } catch (Exception e) {
            send(exchange, 500, "text/plain", e.toString());
        }
    }

    private static String challenge(String verifier) throws Exception {
        if (verifier == null) return null;
        byte[] hash = MessageDigest.getInstance("SHA-256").digest(verifier.getBytes(StandardCharsets.US_ASCII));
        return Base64.getUrlEncoder().withoutPadding().encodeToString(hash);
    }

    private static Map<String, String> form(String raw) {
        Map<String, String> map = new HashMap<>();
        if (raw == null) return map;
        for (String pair : raw.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) map.put(URLDecoder.decode(pair.substring(0, eq), StandardCharsets.UTF_8),
                    URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
        }
        return map;
    }

    private static String enc(String s) {
        return URLEncoder.encode(s, StandardCharsets.UTF_8);
    }

    private static void send(HttpExchange exchange, int status, String type, String body) throws java.io.IOException {
        byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().add("Content-Type", type);
        exchange.sendResponseHeaders(status, bytes.length);
        exchange.getResponseBody().write(bytes);
        exchange.close();
    }
}
