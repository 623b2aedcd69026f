/*
 * Stand-in for the servers of the content part: the content API (TCOG: sections, stories and galleries by id,
 * section config; the site's host serves the items by id too), the app config host on Firebase, the sign-in server (Auth0) and the marketing cloud's
 * contact-key service. Content and config are what the run stores (section, story, appConfig, sectionConfig,
 * contactKey below store them in StandInServer). Sign-in is a plain stand-in: signIn makes the server accept
 * one user, whose web login then ends in an authorization code; signOut makes it refuse every token. It keeps no
 * subscriptions: the profile it answers carries no subscriber claim, so a signed-in user is not subscribed.
 */
package standin;

import java.io.IOException;
import java.math.BigInteger;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.Signature;
import java.security.interfaces.RSAPublicKey;
import java.util.Arrays;
import java.util.Base64;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.UUID;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public final class ContentRoutes {

    /** The content API and the section config (R.array.tcog_urls, tcog_config_url_prefix). */
    public static final String TCOG = "tcog.cairnspost.test";
    /** The site (AppUtils.getBaseUrl), where a deep-linked article loads its content by id. */
    public static final String SITE = "www.cairnspost.test";
    /** The app config on Firebase (RemoteConfig, project "example-project"). */
    public static final String CONFIG = "example-project-prod.firebaseapp.com";
    public static final String CONFIG_DEV = "example-project-dev.firebaseapp.com";
    /** The sign-in server (R.array.auth0_domains). */
    public static final String AUTH = "login.cairnspost.test";
    /** The contact-key service (R.string.marketing_cloud_content_base_url). */
    public static final String MC = "mc.cairnspost.test";

    private static final Pattern RESULT_ID = Pattern.compile("\"id\"\\s*:\\s*\\{\\s*\"value\"\\s*:\\s*\"([^\"]+)\"");

    private static KeyPair keys;
    private static String kid;
    /** The signed-in user: sub, name, think id; null when signed out. */
    private static String[] user;
    private static final Map<String, String[]> codes = new LinkedHashMap<>();
    private static String accessToken;
    private static String refreshToken;

    private ContentRoutes() {}

    /** Registers the sign-in routes; everything else is served from what the run stores. */
    public static synchronized void register() {
        StandInServer.start();
        user = null;
        codes.clear();
        accessToken = null;
        refreshToken = null;
        StandInServer.route(AUTH, "/authorize", ContentRoutes::authorize);
        StandInServer.route(AUTH, "/oauth/token", ContentRoutes::token);
        StandInServer.route(AUTH, "/userinfo", ContentRoutes::userInfo);
        StandInServer.route(AUTH, "/.well-known/jwks.json", (method, path, query, body) -> jwks());
        StandInServer.route(AUTH, "/v2/logout", (method, path, query, body) -> {
            signOut();
            return text(200, "signed out");
        });
    }

    /** Stores a section: the content API's list of items ({"results": [...]}); each item is also served by id. */
    public static void section(String slug, String json) {
        StandInServer.storeJson(TCOG, "/section/" + slug, json);
        int depth = 0;
        int start = -1;
        int results = json.indexOf('[', json.indexOf("\"results\""));
        boolean inString = false;
        for (int i = results + 1; results >= 0 && i < json.length(); i++) {
            char c = json.charAt(i);
            if (inString) {
                if (c == '\\') i++;
                else if (c == '"') inString = false;
                continue;
            }
            if (c == '"') inString = true;
            else if (c == '{' && depth++ == 0) start = i;
            else if (c == '}' && --depth == 0) story(json.substring(start, i + 1));
            else if (c == ']' && depth == 0) break;
        }
    }

    /** Stores one story, gallery or other item under its id, as the content API serves it by id. */
    public static void story(String json) {
        Matcher id = RESULT_ID.matcher(json);
        if (!id.find()) return;
        for (String host : new String[] {TCOG, SITE}) {
            StandInServer.storeJson(host, "/content/" + id.group(1), json);
            StandInServer.storeJson(host, "/content/gallery/" + id.group(1), json);
        }
    }

    /** Stores the app config that RemoteConfig fetches for a fetch key (the app version) and file name. */
    public static void appConfig(String fetchKey, String fileName, String json) {
        StandInServer.storeJson(CONFIG, "/" + fetchKey + "/" + fileName + ".json", json);
    }

    /** Stores the section config at its path under the config prefix, e.g. "/config/sections/section-config.json". */
    public static void sectionConfig(String path, String json) {
        StandInServer.storeJson(TCOG, path, json);
    }

    /** Stores the contact key that the marketing cloud has for a Think id. */
    public static void contactKey(String thinkId, String key) {
        StandInServer.store(MC, "/contactkey/" + thinkId, "text/plain", key.getBytes(StandardCharsets.UTF_8));
    }

    /** From now on the server signs this user in: its login page answers with a code for the app. */
    public static synchronized void signIn(String name, String thinkId) {
        user = new String[] {"auth0|" + UUID.randomUUID(), name, thinkId};
    }

    /** Signs the user out: every token given so far is refused. */
    public static synchronized void signOut() {
        user = null;
        codes.clear();
        accessToken = null;
        refreshToken = null;
    }

    /** The login page: for a signed-in user, the address that the browser is sent back to (text), else 401. */
    private static synchronized StandInServer.Answer authorize(String method, String path, String query, byte[] body) {
        Map<String, String> params = form(query);
        if (user == null) return text(401, "login required");
        String code = UUID.randomUUID().toString();
        codes.put(code, new String[] {params.get("client_id"), params.get("nonce")});
        String redirect = params.get("redirect_uri") + "?code=" + code + "&state=" + enc(params.get("state"));
        return text(200, redirect);
    }

    private static synchronized StandInServer.Answer token(String method, String path, String query, byte[] body)
            throws IOException {
        Map<String, String> params = form(new String(body, StandardCharsets.UTF_8));
        if (params.isEmpty() && body.length > 0 && body[0] == '{') params = jsonStrings(new String(body, StandardCharsets.UTF_8));
        String grant = params.get("grant_type");
        String clientId = params.get("client_id");
        String nonce = null;
        if ("authorization_code".equals(grant)) {
            String[] issued = codes.remove(params.get("code"));
            if (user == null || issued == null) return invalidGrant("Invalid authorization code");
            nonce = issued[1];
        } else if ("refresh_token".equals(grant)) {
            if (user == null || refreshToken == null || !refreshToken.equals(params.get("refresh_token"))) {
                return invalidGrant("Unknown or invalid refresh token.");
            }
        } else {
            return invalidGrant("Unsupported grant type");
        }
        accessToken = UUID.randomUUID().toString();
        if (refreshToken == null) refreshToken = UUID.randomUUID().toString();
        String json = "{\"access_token\":\"" + accessToken + "\",\"id_token\":\"" + idToken(clientId, nonce)
                + "\",\"token_type\":\"Bearer\",\"expires_in\":86400,\"scope\":\"openid offline_access profile email\""
                + ("authorization_code".equals(grant) ? ",\"refresh_token\":\"" + refreshToken + "\"" : "") + "}";
        return StandInServer.Answer.json(json);
    }

    private static synchronized StandInServer.Answer userInfo(String method, String path, String query, byte[] body) {
        // The bearer token is not among the request's parts here: a signed-in user with a token given is answered.
        if (user == null || accessToken == null) return new StandInServer.Answer(401, "application/json",
                "{\"error\":\"invalid_token\"}".getBytes(StandardCharsets.UTF_8));
        return StandInServer.Answer.json("{\"sub\":\"" + user[0] + "\",\"name\":\"" + user[1]
                + "\",\"https://" + AUTH + "/profile\":{\"think_id\":\"" + user[2] + "\"}}");
    }

    private static String idToken(String clientId, String nonce) throws IOException {
        try {
            long now = System.currentTimeMillis() / 1000;
            String header = "{\"alg\":\"RS256\",\"typ\":\"JWT\",\"kid\":\"" + keyId() + "\"}";
            String claims = "{\"iss\":\"https://" + AUTH + "/\",\"sub\":\"" + user[0] + "\",\"aud\":\"" + clientId
                    + "\",\"iat\":" + now + ",\"exp\":" + (now + 86400) + ",\"name\":\"" + user[1] + "\""
                    + (nonce == null ? "" : ",\"nonce\":\"" + nonce + "\"") + "}";
            String signingInput = b64(header.getBytes(StandardCharsets.UTF_8)) + "." + b64(claims.getBytes(StandardCharsets.UTF_8));
            Signature signature = Signature.getInstance("SHA256withRSA");
            signature.initSign(keys.getPrivate());
            signature.update(signingInput.getBytes(StandardCharsets.US_ASCII));
            return signingInput + "." + b64(signature.sign());
        } catch (GeneralSecurityException e) {
            throw new IOException(e);
        }
    }

    private static synchronized StandInServer.Answer jwks() throws IOException {
        String id = keyId();
        RSAPublicKey key = (RSAPublicKey) keys.getPublic();
        return StandInServer.Answer.json("{\"keys\":[{\"kty\":\"RSA\",\"use\":\"sig\",\"alg\":\"RS256\",\"kid\":\"" + id
                + "\",\"n\":\"" + b64(unsigned(key.getModulus())) + "\",\"e\":\"" + b64(unsigned(key.getPublicExponent())) + "\"}]}");
    }

    private static synchronized String keyId() throws IOException {
        if (keys == null) {
            try {
                KeyPairGenerator generator = KeyPairGenerator.getInstance("RSA");
                generator.initialize(2048);
                keys = generator.generateKeyPair();
                kid = UUID.randomUUID().toString();
            } catch (GeneralSecurityException e) {
                throw new IOException(e);
            }
        }
        return kid;
    }

    private static StandInServer.Answer invalidGrant(String description) {
        return new StandInServer.Answer(403, "application/json", ("{\"error\":\"invalid_grant\",\"error_description\":\""
                + description + "\"}").getBytes(StandardCharsets.UTF_8));
    }

    private static StandInServer.Answer text(int status, String text) {
        return new StandInServer.Answer(status, "text/plain", text.getBytes(StandardCharsets.UTF_8));
    }

    private static Map<String, String> form(String encoded) {
        Map<String, String> params = new LinkedHashMap<>();
        if (encoded == null || encoded.isEmpty() || encoded.startsWith("{")) return params;
        for (String pair : encoded.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                params.put(URLDecoder.decode(pair.substring(0, eq), StandardCharsets.UTF_8),
                        URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
            }
        }
        return params;
    }

    /** The string members of a flat JSON object (the token request's body). */
    private static Map<String, String> jsonStrings(String json) {
        Map<String, String> params = new LinkedHashMap<>();
        Matcher m = Pattern.compile("\"([^\"]+)\"\\s*:\\s*\"([^\"]*)\"").matcher(json);
        while (m.find()) params.put(m.group(1), m.group(2));
        return params;
    }

    private static String enc(String value) {
        return value == null ? "" : URLEncoder.encode(value, StandardCharsets.UTF_8);
    }

    private static String b64(byte[] bytes) {
        return Base64.getUrlEncoder().withoutPadding().encodeToString(bytes);
    }

    private static byte[] unsigned(BigInteger value) {
        byte[] bytes = value.toByteArray();
        return bytes[0] == 0 ? Arrays.copyOfRange(bytes, 1, bytes.length) : bytes;
    }
}
