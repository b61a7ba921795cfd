// A stand-in replacement server for every host the app calls: the API host (/api/v1/...), the auth URLs
// (/auth/v1/token, /auth/v1/oAuth/register), the remote config (/prod/shop/android/<version>.json), the error log
// (/api/<env>/log), the product search host (/1/indexes/<index>/query), the in-app browser's pages, the card
// payment page and the product images. It keeps real in-memory state per bearer token over a small catalogue
// (data/*.json). Plain JDK HttpServer and Gson.
package stubs.server;

import static java.nio.charset.StandardCharsets.UTF_8;
import static stubs.server.Shop.*;

import com.google.gson.*;
import com.sun.net.httpserver.*;
import java.io.*;
import java.net.*;
import java.security.SecureRandom;
import java.util.*;
import java.util.concurrent.*;
import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

public final class ReplacementServer {
  private static final class Pending { Owner owner; String kind, holder; boolean save; JsonObject card; }
  private static final class Reply { int status = 200; String type = "application/json; charset=utf-8", location; byte[] body = new byte[0]; }

  private final HttpServer http;
  private final ExecutorService pool = Executors.newCachedThreadPool();
  private final Shop shop;
  private final Storefront storefront;
  private final JsonObject config;
  private final Map<String, Owner> byAccess = new HashMap<>(), byRefresh = new HashMap<>();
  private final Set<String> expired = new HashSet<>();
  private final Map<String, Pending> pending = new HashMap<>();
  private final SecureRandom random = new SecureRandom();
  private final byte[] key = new byte[32];
  private final boolean log = Boolean.getBoolean("stubs.server.log");
  /** Bodies posted to the error log, newest last. */
  public final List<JsonElement> errorLog = new ArrayList<>();
  private String method, raw;
  private String[] seg;
  private final List<String> arg = new ArrayList<>();
  private Owner who;

  private ReplacementServer(int port) throws IOException {
    config = load("config.json");
    shop = new Shop(load("catalogue.json"));
    random.nextBytes(key);
    http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
    http.createContext("/", this::handle);
    storefront = Storefront.mount(http, shop, config, this); // the digital.core library's paths
    http.setExecutor(pool);
    http.start();
    shop.base = baseUrl();
    ratios();
  }

  /** Starts on the given port (0 = a free one). */
  public static ReplacementServer start(int port) {
    try { return new ReplacementServer(port); } catch (IOException e) { throw new UncheckedIOException(e); }
  }

  public String baseUrl() {
    String host = http.getAddress().getAddress().getHostAddress();
    return "http://" + (host.contains(":") ? "[" + host + "]" : host) + ":" + http.getAddress().getPort() + "/";
  }

  public void stop() { http.stop(0); pool.shutdownNow(); }

  /** Sets a key of the served config, e.g. ("enable_maintenance", true) or ("enable_force_update", true). */
  public synchronized void setConfigFlag(String key, Object value) { config.add(key, j(value)); ratios(); }

  /** Every access token issued so far answers 401 from now on; the refresh tokens stay good. */
  public synchronized void expireTokens() { expired.addAll(byAccess.keySet()); }

  /** As expireTokens, and the refresh tokens are refused too (the session has ended on the server). */
  public synchronized void endSessions() { expireTokens(); byRefresh.clear(); }

  /** While set, new guest sessions are refused, as by a token service that is down. */
  public volatile boolean refuseGuestSessions;

  /** The last one-time loyalty code sent to a customer (the text message a test would read). */
  public synchronized String lastOtp(String email) { Customer c = shop.byEmail(email); return c == null ? null : c.otp; }

  /** The last password reset token the library's reset sent to a customer (the e-mailed link a test would read). */
  public synchronized String lastResetToken(String email) { return storefront.resetToken(email); }

  public static void main(String[] a) {
    System.out.println(start(a.length > 0 ? Integer.parseInt(a[0]) : 0).baseUrl());
  }

  private void ratios() {
    shop.burnRatio = config.get("loyaltyBurnRatio").getAsDouble();
    shop.earnRatio = config.get("loyaltyEarnRatio").getAsDouble();
  }

  static JsonObject load(String name) throws IOException {
    InputStream in = ReplacementServer.class.getResourceAsStream("/data/" + name);
    if (in == null) in = ReplacementServer.class.getResourceAsStream("/" + name);
    if (in == null) in = new FileInputStream(new File(System.getProperty("stubs.server.data", "stubs/server/data"), name));
    try (Reader r = new InputStreamReader(in, UTF_8)) { return JsonParser.parseReader(r).getAsJsonObject(); }
  }

  private void handle(HttpExchange x) throws IOException {
    String path = x.getRequestURI().getPath();
    Reply r;
    try {
      String body = new String(x.getRequestBody().readAllBytes(), UTF_8);
      synchronized (this) {
        method = x.getRequestMethod(); raw = body; seg = path.split("/"); who = null;
        r = route(path, query(x.getRequestURI().getRawQuery()), x.getRequestHeaders());
      }
    } catch (ApiError e) {
      r = error(e.status, e.code, e.getMessage(), path);
    } catch (RuntimeException e) {
      if (log) e.printStackTrace();
      r = error(400, "BAD_REQUEST", String.valueOf(e.getMessage()), path);
    }
    if (log) System.out.println(x.getRequestMethod() + " " + x.getRequestURI() + " -> " + r.status);
    if (r.location != null) x.getResponseHeaders().set("Location", r.location);
    x.getResponseHeaders().set("Content-Type", r.type);
    x.sendResponseHeaders(r.status, r.body.length == 0 ? -1 : r.body.length);
    try (OutputStream o = x.getResponseBody()) { o.write(r.body); }
  }

  private boolean is(String m, String pattern) {
    String[] p = pattern.split("/");
    if (!m.equals(method) || p.length != seg.length) return false;
    arg.clear();
    for (int i = 0; i < p.length; i++) if (p[i].equals("*")) arg.add(seg[i]); else if (!p[i].equals(seg[i])) return false;
    return true;
  }

  private JsonObject body() { return raw.isBlank() ? new JsonObject() : JsonParser.parseString(raw).getAsJsonObject(); }

  private Customer cust() {
    if (!(who instanceof Customer)) throw err(403, "LOGIN_REQUIRED", "Please sign in first");
    return (Customer) who;
  }

  private Reply route(String path, Map<String, String> q, Headers h) {
    if (method.equals("GET") && path.matches("/prod/shop/android/[^/]+\\.json")) return reply(200, config);
    if (is("POST", "/auth/v1/token")) return env(token(body(), byAccess.get(bearer(h))));
    if (is("PUT", "/auth/v1/token")) return env(refresh(body()));
    if (is("POST", "/auth/v1/oAuth/register")) return env(socialRegister(body(), byAccess.get(bearer(h))));
    if (is("POST", "/api/*/log")) { errorLog.add(JsonParser.parseString(raw)); return env(true); }
    if (is("GET", "/images/*")) { Reply r = new Reply(); r.type = "image/png"; r.body = PNG; return r; }
    JsonObject pages = shop.data.getAsJsonObject("pages");
    if (method.equals("GET") && pages.has(path)) return html(pages.getAsJsonArray(path).get(0).getAsString(), pages.getAsJsonArray(path).get(1).getAsString());
    if (is("GET", "/p/*")) { JsonObject p = shop.product(arg.get(0)); return html(s(p, "name"), s(p, "description")); }
    if (is("POST", "/gateway/pay")) return gateway(query(raw));
    if (is("GET", "/gateway/*")) return html(arg.get(0).contains("success") ? "Done" : "Failed", arg.get(0).replace('-', ' '));
    if (is("POST", "/1/indexes/*/query")) return reply(200, shop.search(arg.get(0), body()));
    if (!path.startsWith("/api/v1/")) throw err(404, "NOT_FOUND", "No page at " + path);
    Owner w = who = byAccess.get(bearer(h));
    if (w == null || expired.contains(bearer(h))) throw err(401, "UNAUTHORIZED", "The access token is missing, unknown or expired");
    return env(api(w, q));
  }

  private Object api(Owner w, Map<String, String> q) {
    JsonObject b;
    // catalogue
    if (is("GET", "/api/v1/contents/home-page")) {
      JsonArray slots = shop.data.getAsJsonArray("home").deepCopy();
      for (JsonElement sl : slots) for (JsonElement a : sl.getAsJsonObject().getAsJsonArray("assets"))
        a.getAsJsonObject().addProperty("imageUrl", shop.base + s(a.getAsJsonObject(), "imageUrl").substring(1));
      return slots;
    }
    if (is("GET", "/api/v1/categories")) return shop.categories();
    if (is("GET", "/api/v1/brands/top-brands")) return shop.brands();
    if (is("POST", "/api/v1/contents/link-metadata")) return link(need(body(), "url"));
    if (is("GET", "/api/v1/products/id/*")) { JsonObject p = shop.product(arg.get(0)); return shop.productJson(p, shop.variant(p, arg.get(0)), 1, w); }
    if (is("GET", "/api/v1/orders/stores/All") || is("GET", "/api/v1/stores")) return stores(null);
    if (is("GET", "/api/v1/stores/cnc/product/*/sku/*")) {
      JsonObject p = shop.product(arg.get(0));
      return shop.stock.get(s(shop.variant(p, arg.get(1)), "sku")) > 0 ? stores(p.getAsJsonArray("stores")) : new JsonArray();
    }
    if (is("GET", "/api/v1/stores/cities")) {
      JsonObject c = shop.data.getAsJsonObject("country");
      if (!s(c, "code").equalsIgnoreCase(q.getOrDefault("country", "AE"))) throw err(404, "COUNTRY_NOT_FOUND", "No cities for " + q.get("country"));
      JsonArray cities = new JsonArray();
      for (JsonElement e : shop.data.getAsJsonArray("cities")) cities.add(o("cityCode", s(e.getAsJsonObject(), "cityCode"), "cityName", s(e.getAsJsonObject(), "cityName")));
      return o("countryCode", s(c, "code"), "countryName", s(c, "name"), "cities", cities);
    }
    if (is("GET", "/api/v1/stores/cities/*/areas")) return shop.city(arg.get(0));
    // basket
    if (is("GET", "/api/v1/orders/cart")) return shop.order(w);
    if (is("POST", "/api/v1/orders/cart/item")) {
      b = body();
      int add = b.has("quantity") ? b.get("quantity").getAsInt() : 1;
      if (add < 1) throw err(400, "VALIDATION_FAILED", "quantity must be at least 1");
      shop.setLine(w, need(b, "productId"), need(b, "skuId"), shop.qty(w, need(b, "productId"), need(b, "skuId")) + add);
      return shop.order(w);
    }
    if (is("DELETE", "/api/v1/orders/cart/item")) {
      b = body();
      int have = shop.qty(w, need(b, "productId"), need(b, "skuId"));
      if (have == 0) throw err(404, "ITEM_NOT_IN_CART", "This item is not in your bag");
      int less = b.has("quantity") ? b.get("quantity").getAsInt() : have;
      shop.setLine(w, s(b, "productId"), s(b, "skuId"), less >= have ? 0 : have - less);
      return shop.order(w);
    }
    if (is("PATCH", "/api/v1/orders/cart/item/quantity")) {
      b = body();
      if (shop.qty(w, need(b, "productId"), need(b, "skuId")) == 0) throw err(404, "ITEM_NOT_IN_CART", "This item is not in your bag");
      shop.setLine(w, s(b, "productId"), s(b, "skuId"), b.has("quantity") ? b.get("quantity").getAsInt() : 1);
      return shop.order(w);
    }
    if (is("POST", "/api/v1/orders/coupon")) return coupon(w, q.get("couponCode"), true);
    if (is("DELETE", "/api/v1/orders/coupon")) return coupon(w, q.get("couponCode"), false);
    if (is("POST", "/api/v1/orders/apply-loyalty/points/*")) {
      Customer c = cust();
      if (c.loyaltyId == null) throw err(400, "LOYALTY_CUSTOMER_NOT_FOUND", "Link your loyalty card first");
      long pts = (long) Double.parseDouble(arg.get(0));
      if (pts < 0 || pts > c.balance) throw err(400, "INSUFFICIENT_POINTS", "You have " + c.balance + " points");
      if (w.lines.isEmpty()) throw err(400, "EMPTY_CART", "Your bag is empty");
      c.points = Math.min(pts, (long) Math.ceil(shop.order(c).getAsJsonObject("priceInfo").get("grossPrice").getAsDouble() * shop.burnRatio));
      return shop.order(w);
    }
    if (is("PATCH", "/api/v1/orders/shipping-details")) return shipping(w, body());
    if (is("PATCH", "/api/v1/orders/selected/payment-method")) {
      String pm = payMethod(q.get("paymentMethod"));
      if (pm.equals("COD") && "CNC".equals(w.fulfilment)) throw err(400, "PAYMENT_NOT_ALLOWED", "Cash on delivery is for home delivery only");
      w.payment = pm;
      return shop.order(w);
    }
    // payment
    if (is("GET", "/api/v1/organization/payment-methods")) return shop.data.get("paymentMethods");
    if (is("POST", "/api/v1/orders/initiate-payment")) {
      JsonArray pms = body().getAsJsonArray("paymentMethods");
      if (pms == null || pms.size() == 0) throw err(400, "VALIDATION_FAILED", "paymentMethods is required");
      for (JsonElement pm : pms) payMethod(pm.getAsString());
      shop.validate(w);
      return o("success", true);
    }
    if (is("POST", "/api/v1/orders/payment/signed-data")) {
      b = body();
      shop.validate(w);
      Pending p = new Pending();
      p.owner = w; p.kind = "payment"; p.holder = need(b, "cardHolderName");
      p.save = b.has("saveCard") && b.get("saveCard").getAsBoolean();
      if (b.has("newCard") && !b.get("newCard").getAsBoolean()) p.card = find(cust().cards, "cardId", need(b, "savedCardId"), "CARD_NOT_FOUND");
      return signed(p, "sale", shop.order(w).get("balanceAmountForPayment").getAsDouble());
    }
    if (is("PUT", "/api/v1/orders/submission")) {
      shop.validate(w);
      if (shop.order(w).get("balanceAmountForPayment").getAsDouble() > 0) throw err(400, "BALANCE_DUE", "Your points do not cover the order total");
      return shop.place(w, "Loyalty", null);
    }
    if (is("POST", "/api/v1/orders/cod/submit-order")) {
      if (!"HD".equals(w.fulfilment)) throw err(400, "PAYMENT_NOT_ALLOWED", "Cash on delivery is for home delivery only");
      return shop.place(w, "COD", null);
    }
    if (is("GET", "/api/v1/orders/confirmed/*")) return shop.findOrder(w, arg.get(0));
    // wishlist
    if (is("GET", "/api/v1/wishlist")) return List.of(shop.wishlist(w));
    if (is("PATCH", "/api/v1/wishlist/item")) {
      b = body();
      JsonObject p = shop.product(need(b, "productId"));
      w.wishlist.add(s(p, "id") + "|" + s(shop.variant(p, need(b, "skuId")), "sku"));
      return shop.wishlist(w);
    }
    if (is("DELETE", "/api/v1/wishlist/item")) {
      if (!("WL-" + w.id).equals(q.get("wishlistId"))) throw err(404, "WISHLIST_NOT_FOUND", "No wishlist " + q.get("wishlistId"));
      if (!w.wishlist.remove(q.get("productId") + "|" + q.get("skuId"))) throw err(404, "ITEM_NOT_IN_WISHLIST", "This item is not in your wishlist");
      return shop.wishlist(w);
    }
    // account
    if (is("POST", "/api/v1/users/registration")) return register(body());
    if (is("PATCH", "/api/v1/users")) return profile(cust(), body());
    if (is("GET", "/api/v1/users/my-account/overview")) return shop.overview(cust());
    if (is("PATCH", "/api/v1/users/change-password")) {
      Customer c = cust(); b = body();
      if (!need(b, "oldPassword").equals(c.password)) throw err(400, "INVALID_PASSWORD", "Your current password is not correct");
      c.password = password(need(b, "newPassword"));
      return true;
    }
    if (is("PUT", "/api/v1/users/communication-preference")) {
      Customer c = cust(); b = body();
      if (b.has("receiveEmailNotifications")) c.emailNews = b.get("receiveEmailNotifications").getAsBoolean();
      if (b.has("receiveSMSNotifications")) c.smsNews = b.get("receiveSMSNotifications").getAsBoolean();
      return o("receiveEmailNotifications", c.emailNews, "receiveSMSNotifications", c.smsNews);
    }
    if (is("PUT", "/api/v1/users/forgot-password")) {
      String email = need(body(), "email");
      if (shop.byEmail(email) == null) throw err(404, "USER_NOT_FOUND", "No account uses " + email);
      return "A reset link was sent to " + email;
    }
    if (is("POST", "/api/v1/users/exists/social-login")) {
      b = body();
      Customer c = social(need(b, "authSource"), need(b, "externalIdentifier"));
      need(b, "accessToken");
      return o("userExist", c != null, "username", c == null ? null : c.email);
    }
    if (is("GET", "/api/v1/users/shipping-address")) return cust().addresses;
    if (is("POST", "/api/v1/users/shipping-address")) {
      Customer c = cust();
      JsonObject a = shop.address(c, body(), shop.next("A"));
      c.addresses.add(a);
      return a;
    }
    if (is("PATCH", "/api/v1/users/shipping-address")) {
      Customer c = cust(); b = body();
      JsonObject old = find(c.addresses, "id", need(b, "id"), "ADDRESS_NOT_FOUND");
      JsonObject a = shop.address(c, b, s(old, "id"));
      c.addresses.set(c.addresses.indexOf(old), a);
      return a;
    }
    if (is("DELETE", "/api/v1/users/shipping-address/*")) {
      Customer c = cust();
      JsonObject a = find(c.addresses, "id", arg.get(0), "ADDRESS_NOT_FOUND");
      c.addresses.remove(a);
      if (a.get("prefferred").getAsBoolean() && !c.addresses.isEmpty()) c.addresses.get(0).addProperty("prefferred", true);
      return "Address deleted";
    }
    if (is("GET", "/api/v1/users/cards")) return cust().cards;
    if (is("POST", "/api/v1/users/card/signed-data")) {
      Pending p = new Pending();
      p.owner = cust(); p.kind = "token"; p.holder = need(body(), "cardHolderName"); p.save = true;
      return signed(p, "create_payment_token", 0);
    }
    if (is("DELETE", "/api/v1/users/cards/*")) { Customer c = cust(); c.cards.remove(find(c.cards, "cardId", arg.get(0), "CARD_NOT_FOUND")); return arg.get(0); }
    if (is("GET", "/api/v1/users/orders")) {
      List<JsonObject> list = new ArrayList<>();
      String st = q.getOrDefault("status", "All");
      for (JsonObject o : w.orders) if (st.equalsIgnoreCase("All") || st.equalsIgnoreCase(s(o, "status"))) list.add(o);
      int size = Math.max(1, param(q, "size", 20)), from = Math.min(list.size(), param(q, "page", 0) * size);
      return o("totalRecords", list.size(), "orders", list.subList(from, Math.min(list.size(), from + size)));
    }
    if (is("GET", "/api/v1/users/orders/*")) return shop.findOrder(w, arg.get(0));
    // loyalty
    if (is("GET", "/api/v1/loyalty/user/details")) {
      Customer c = cust(); // without a card: no card number, no points
      return o("mobile", c.dialCode + c.mobile, "points", c.loyaltyId == null ? "" : String.valueOf(c.balance), "email", c.email, "externalId", c.loyaltyId, "barcodeUrl", c.loyaltyId == null ? null : shop.img("barcode-" + c.loyaltyId));
    }
    if (is("GET", "/api/v1/loyalty/transactions")) return loyal().transactions;
    if (is("POST", "/api/v1/loyalty/otp/generation")) {
      Customer c = cust();
      c.otp = String.format("%06d", random.nextInt(1_000_000));
      if (log) System.out.println("one-time code for " + c.email + ": " + c.otp);
      return o("status", "success", "message", "A code was sent to " + c.dialCode + " " + c.mobile);
    }
    if (is("POST", "/api/v1/loyalty/otp/validation/*")) {
      Customer c = cust();
      if (c.otp == null || !c.otp.equals(arg.get(0))) return o("status", "failed", "message", "The code is not valid");
      c.otp = null;
      if (c.loyaltyId == null) c.loyaltyId = "L" + c.id;
      return o("status", "success", "message", "Your loyalty card is linked");
    }
    throw err(404, "NOT_FOUND", "No route " + method + " " + String.join("/", seg));
  }

  // ---- auth ----
  private static String bearer(Headers h) {
    String a = h.getFirst("Authorization");
    String[] parts = a == null ? new String[0] : a.trim().split("\\s+");
    return parts.length == 2 && parts[0].equalsIgnoreCase("Bearer") ? parts[1] : "";
  }

  private String newToken() {
    byte[] t = new byte[24];
    random.nextBytes(t);
    return Base64.getUrlEncoder().withoutPadding().encodeToString(t);
  }

  /** A new access token; the refresh token stays, so refreshes racing each other all succeed. */
  private JsonObject tokens(Owner w, String refresh) {
    String access = newToken();
    byAccess.put(access, w);
    byRefresh.put(refresh, w);
    boolean guest = !(w instanceof Customer);
    return o("name", guest ? "ANONYMOUS_USER" : ((Customer) w).firstName, "token", access, "refreshToken", refresh,
        "username", guest ? w.id : ((Customer) w).email);
  }

  private JsonObject token(JsonObject b, Owner current) {
    String grant = need(b, "grantType");
    need(b, "serviceUrl");
    Customer c;
    if (grant.equals("Anonymous") && refuseGuestSessions) throw err(503, "SERVICE_UNAVAILABLE", "No new sessions now");
    if (grant.equals("Anonymous")) { Owner g = new Owner(shop.next("G")); shop.newCart(g); return tokens(g, newToken()); }
    if (grant.equals("Password")) {
      c = shop.byEmail(need(b, "username"));
      if (c == null || !c.password.equals(s(b, "password"))) c = null;
    } else c = social(grant, need(b, "externalIdentifier"));
    if (c == null) throw err(400, "AUTHENTICATION_FAILED", "The e-mail or password is not correct");
    shop.merge(current, c);
    return tokens(c, newToken());
  }

  private JsonObject refresh(JsonObject b) {
    need(b, "grantType");
    Owner w = byRefresh.get(need(b, "refreshToken"));
    if (w == null) throw err(400, "INVALID_REFRESH_TOKEN", "The refresh token is not valid");
    return tokens(w, need(b, "refreshToken"));
  }

  private Customer social(String source, String id) {
    for (Customer c : shop.customers) if (id.equals(c.social.get(source.toUpperCase(Locale.ROOT)))) return c;
    return null;
  }

  private JsonObject socialRegister(JsonObject b, Owner current) {
    String source = need(b, "authSource"), id = need(b, "externalIdentifier"), email = need(b, "email");
    if (social(source, id) != null || shop.byEmail(email) != null) throw err(400, "USER_ALREADY_EXIST_WITH_USER_NAME", "An account already uses " + email);
    Customer c = shop.newCustomer(email, null, need(b, "firstName"), need(b, "lastName"), s(b, "dialCode"), s(b, "phone") != null ? s(b, "phone") : s(b, "mobile"));
    c.social.put(source.toUpperCase(Locale.ROOT), id);
    c.salutation = s(b, "salutation");
    shop.merge(current != null ? current : byAccess.get(s(b, "token")), c);
    return tokens(c, newToken());
  }

  // ---- account ----
  private static String password(String p) { return password(p, "INVALID_PASSWORD"); }

  /** The shop's password rule, as the app and the library check it: 7 characters, a letter and a digit; refused under [code]. */
  static String password(String p, String code) {
    if (p.trim().length() < 7 || !p.matches(".*\\d.*") || !p.matches(".*[A-Za-z].*")) throw err(400, code, "Use at least 7 characters with letters and digits");
    return p;
  }

  private String[] mobile(JsonObject b, Customer self) {
    JsonObject m = b.getAsJsonObject("mobile");
    String dial = s(m, "dialCode"), number = need(m, "number");
    for (Customer c : shop.customers)
      if (c != self && number.equals(c.mobile)) throw err(400, "USER_ALREADY_EXIST_WITH_PHONE_NUMBER", "An account already uses this mobile number");
    return new String[] {dial, number};
  }

  private JsonObject register(JsonObject b) {
    String email = need(b, "email");
    if (!email.matches("[^@\\s]+@[^@\\s]+\\.[^@\\s]+")) throw err(400, "INVALID_EMAIL", "The e-mail address is not valid");
    if (shop.byEmail(email) != null) throw err(400, "USER_ALREADY_EXIST_WITH_USER_NAME", "An account already uses " + email);
    String[] m = mobile(b, null);
    Customer c = shop.newCustomer(email, password(need(b, "password")), need(b, "firstName"), need(b, "lastName"), m[0], m[1]);
    c.salutation = s(b, "salutation");
    if (b.has("enableEmail")) c.emailNews = b.get("enableEmail").getAsBoolean();
    if (b.has("enableSMS")) c.smsNews = b.get("enableSMS").getAsBoolean();
    return o("firstName", c.firstName, "lastName", c.lastName, "userId", c.id);
  }

  private JsonObject profile(Customer c, JsonObject b) {
    String email = need(b, "email");
    Customer other = shop.byEmail(email);
    if (other != null && other != c) throw err(400, "USER_ALREADY_EXIST_WITH_USER_NAME", "An account already uses " + email);
    String[] m = mobile(b, c);
    c.email = email; c.firstName = need(b, "firstName"); c.lastName = need(b, "lastName"); c.dialCode = m[0]; c.mobile = m[1];
    if (b.has("salutation")) c.salutation = s(b, "salutation");
    if (b.has("dateOfBirth")) c.dob = s(b, "dateOfBirth");
    if (b.has("gender")) c.gender = s(b, "gender");
    return o("email", c.email, "firstName", c.firstName, "lastName", c.lastName, "salutation", c.salutation == null ? "" : c.salutation,
        "dateOfBirth", c.dob, "gender", c.gender, "mobile", o("dialCode", c.dialCode, "number", c.mobile));
  }

  private Customer loyal() {
    Customer c = cust();
    if (c.loyaltyId == null) throw err(404, "LOYALTY_CUSTOMER_NOT_FOUND", "No loyalty card is linked to this account");
    return c;
  }

  private static JsonObject find(List<JsonObject> list, String k, String v, String code) {
    for (JsonObject x : list) if (v.equals(s(x, k))) return x;
    throw err(404, code, "Nothing found for " + v);
  }

  // ---- content and checkout ----
  private JsonObject link(String url) {
    String path = URI.create(url.trim()).getPath();
    JsonObject links = shop.data.getAsJsonObject("links");
    if (links.has(path)) return links.getAsJsonObject(path);
    if (path.startsWith("/p/")) return o("pageType", "ProductPage", "catalogItemId", s(shop.product(path.substring(3)), "id"));
    if (shop.data.getAsJsonObject("pages").has(path)) return o("pageType", "ContentPage");
    throw err(404, "PAGE_NOT_FOUND", "No page at " + path);
  }

  private JsonArray stores(JsonArray only) {
    JsonArray out = new JsonArray();
    shop.stores.forEach((id, st) -> { if (only == null || only.contains(new JsonPrimitive(id))) out.add(shop.storeJson(st)); });
    return out;
  }

  private String payMethod(String pm) {
    if (pm == null || !shop.data.getAsJsonArray("paymentMethods").contains(new JsonPrimitive(pm))) throw err(400, "INVALID_PAYMENT_METHOD", "Unknown payment method " + pm);
    return pm;
  }

  private JsonObject coupon(Owner w, String code, boolean apply) {
    if (code == null || code.isBlank()) throw err(400, "VALIDATION_FAILED", "couponCode is required");
    JsonObject c = shop.coupon(code.trim());
    String fail = null;
    if (!apply) { if (c == null || !w.coupons.remove(c)) fail = "This coupon is not applied"; }
    else if (c == null) fail = "This coupon code is not valid";
    else if (w.coupons.contains(c)) fail = "This coupon is already applied";
    else if (w.lines.isEmpty()) fail = "Add items to your bag first";
    else if (shop.subtotal(w) < num(c, "minSubtotal")) fail = "Spend " + money(num(c, "minSubtotal")) + " to use this coupon";
    else w.coupons.add(c);
    return o("coupon", o("couponCode", c == null ? code : s(c, "code"), "success", fail == null, "errorCode", fail == null ? null : "INVALID_COUPON",
        "message", fail != null ? fail : apply ? "Coupon applied" : "Coupon removed"), "order", shop.order(w));
  }

  private JsonObject shipping(Owner w, JsonObject b) {
    String type = need(b, "fulfilmentType");
    JsonArray list = b.getAsJsonArray("shipments");
    if (list == null || list.size() == 0) throw err(400, "VALIDATION_FAILED", "shipments is required");
    JsonObject r = list.get(0).getAsJsonObject(), contact = r.getAsJsonObject("contactDetails");
    if (!w.shipmentId.equals(s(r, "shipmentId"))) throw err(400, "INVALID_SHIPMENT", "Unknown shipment " + s(r, "shipmentId"));
    if (type.equals("HD")) {
      String id = s(r, "addressId");
      if (id != null && !id.isBlank()) w.address = find(cust().addresses, "id", id, "ADDRESS_NOT_FOUND").deepCopy();
      else if (r.has("address")) {
        Customer c = w instanceof Customer ? (Customer) w : null;
        JsonObject a = shop.address(c, r.getAsJsonObject("address"), shop.next("A"));
        if (c != null && r.has("newAddress") && r.get("newAddress").getAsBoolean()) c.addresses.add(a);
        w.address = a.deepCopy();
      } else throw err(400, "ADDRESS_REQUIRED", "Choose a delivery address");
      w.storeId = null;
    } else if (type.equals("CNC")) {
      String st = need(r, "storeId");
      if (!shop.stores.containsKey(st)) throw err(404, "STORE_NOT_FOUND", "No store " + st);
      w.storeId = st;
      w.address = contact == null ? null : o("firstName", s(contact, "firstName"), "lastName", s(contact, "lastName"), "email", s(contact, "email"), "telephone1", contact.get("mobile"));
      if ("COD".equals(w.payment)) w.payment = null;
    } else throw err(400, "INVALID_FULFILMENT", "Unknown fulfilment type " + type);
    w.fulfilment = type;
    w.contact = contact;
    return shop.order(w);
  }

  // ---- card page (signed form, as a hosted payment page takes it) ----
  private JsonObject signed(Pending p, String type, double amount) {
    String ref = shop.next("REF");
    pending.put(ref, p);
    Map<String, String> f = new LinkedHashMap<>();
    f.put("reference_number", ref); f.put("transaction_type", type); f.put("amount", String.format(Locale.ROOT, "%.2f", amount));
    f.put("currency", s(shop.data, "currency")); f.put("locale", "en"); f.put("signed_date_time", now());
    f.put("signed_field_names", String.join(",", f.keySet()) + ",signed_field_names");
    f.put("signature", sign(f));
    return o("paymentGatewayUrl", shop.base + "gateway/pay", "signedData", f);
  }

  private String sign(Map<String, String> f) { return sign(key, f); }

  /** HMAC-SHA256 under the key of the signed fields, as "name=value" joined by commas (the Storefront part signs alike). */
  static String sign(byte[] key, Map<String, String> f) {
    StringJoiner sj = new StringJoiner(",");
    for (String k : f.getOrDefault("signed_field_names", "").split(",")) sj.add(k + "=" + f.getOrDefault(k, ""));
    try {
      Mac mac = Mac.getInstance("HmacSHA256");
      mac.init(new SecretKeySpec(key, "HmacSHA256"));
      return Base64.getEncoder().encodeToString(mac.doFinal(sj.toString().getBytes(UTF_8)));
    } catch (Exception e) { throw new IllegalStateException(e); }
  }

  private Reply gateway(Map<String, String> f) {
    String ref = f.getOrDefault("reference_number", "");
    Pending p = sign(f).equals(f.get("signature")) ? pending.remove(ref) : null;
    boolean ok = p != null, fresh = ok && p.card == null;
    if (fresh) p.card = card(f, p.holder);
    ok = ok && p.card != null;
    if (ok && p.kind.equals("payment")) {
      String[] exp = s(p.card, "cardExpiry").split("-");
      try {
        shop.place(p.owner, "CreditCard", o("cardType", s(p.card, "cardType"), "cardNumber", s(p.card, "maskedCardNumber"),
            "cardHolderName", s(p.card, "cardHolderName"), "expirationMonth", exp[0], "expirationYear", exp[1]));
      } catch (ApiError e) { ok = false; }
    }
    if (ok && fresh && p.save && p.owner instanceof Customer) ((Customer) p.owner).cards.add(p.card);
    Reply r = new Reply();
    r.status = 303;
    r.location = shop.base + "gateway/process-" + (p != null && p.kind.equals("token") ? "token" : "payment") + (ok ? "-success" : "-failed") + "?ref=" + ref;
    return r;
  }

  /** A new card from the posted form, or null when the number, type or expiry is refused. */
  private JsonObject card(Map<String, String> f, String holder) {
    String n = f.getOrDefault("card_number", "").replaceAll("\\s", ""), code = f.getOrDefault("card_type", "");
    String[] exp = f.getOrDefault("card_expiry_date", "").split("-");
    String type = n.startsWith("4") ? "Visa" : n.matches("3[47].*") ? "Amex" : n.matches("(5[1-5]|2[2-7]).*") ? "MasterCard" : "";
    if (!n.matches("\\d{13,19}") || !luhn(n) || n.equals("4000000000000002") || exp.length != 2 || !exp[0].matches("\\d{1,2}") || !exp[1].matches("\\d{2,4}")) return null;
    if (!code.equals(Map.of("Visa", "001", "MasterCard", "002", "Amex", "003").getOrDefault(type, "?"))) return null;
    int month = Integer.parseInt(exp[0]), year = Integer.parseInt(exp[1]) + (exp[1].length() == 2 ? 2000 : 0);
    Calendar now = Calendar.getInstance();
    if (month < 1 || month > 12 || year * 12 + month < now.get(Calendar.YEAR) * 12 + now.get(Calendar.MONTH) + 1) return null;
    return o("cardId", shop.next("CARD"), "cardType", type, "maskedCardNumber", "XXXX-XXXX-XXXX-" + n.substring(n.length() - 4), // as the app reads it (Card.cardEndsWith)
        "cardHolderName", holder, "cardExpiry", String.format("%02d-%d", month, year));
  }

  private static boolean luhn(String n) {
    int sum = 0;
    for (int i = 0; i < n.length(); i++) {
      int d = n.charAt(n.length() - 1 - i) - '0';
      sum += i % 2 == 1 ? (d * 2 > 9 ? d * 2 - 9 : d * 2) : d;
    }
    return sum % 10 == 0;
  }

  // ---- replies ----
  private static Reply reply(int status, JsonElement json) {
    Reply r = new Reply();
    r.status = status;
    r.body = json.toString().getBytes(UTF_8);
    return r;
  }

  private static Reply env(Object data) { return reply(200, o("success", true, "messages", List.of(), "data", data)); }

  private static Reply error(int status, String code, String msg, String path) {
    // Any status other than 401, 403 and 404 gets the reason Bad Request, including the 503 for
    // refused guest sessions. This differs from the standard HTTP reason phrase for 503, Service
    // Unavailable.
    String reason = status == 401 ? "Unauthorized" : status == 403 ? "Forbidden" : status == 404 ? "Not Found" : "Bad Request";
    return reply(status, o("success", false, "messages", List.of(msg), "errorCode", code, "status", status, "message", msg,
        "error", reason, "path", path, "timestamp", now()));
  }

  private static Reply html(String title, String text) {
    String t = title.replace("&", "&amp;").replace("<", "&lt;"), b = text.replace("&", "&amp;").replace("<", "&lt;");
    Reply r = new Reply();
    r.type = "text/html; charset=utf-8";
    r.body = ("<!DOCTYPE html><html><head><meta charset=\"utf-8\"><meta name=\"viewport\" content=\"width=device-width\"><title>" + t
        + "</title></head><body><header>Shop</header><h1>" + t + "</h1><p>" + b + "</p><footer>Shop</footer></body></html>").getBytes(UTF_8);
    return r;
  }

  static Map<String, String> query(String raw) {
    Map<String, String> m = new LinkedHashMap<>();
    if (raw != null) for (String kv : raw.split("&")) {
      int i = kv.indexOf('=');
      if (!kv.isEmpty()) m.put(URLDecoder.decode(i < 0 ? kv : kv.substring(0, i), UTF_8), i < 0 ? "" : URLDecoder.decode(kv.substring(i + 1), UTF_8));
    }
    return m;
  }

  private static int param(Map<String, String> q, String k, int dflt) {
    try { return Integer.parseInt(q.get(k)); } catch (NumberFormatException e) { return dflt; }
  }

  /** A 1x1 light PNG served for every image name. */
  static final byte[] PNG = Base64.getDecoder().decode("iVBORw0KGgoAAAANSUhEUgAAAAEAAAABCAIAAACQd1PeAAAADElEQVR4nGO4e+0CAAUXAoRaSiQGAAAAAElFTkSuQmCC");
}
