// Part of the stand-in replacement server: the digital.core library's calls under its own prefixes (OCAPI /s/<site>/dw/shop/...,
// storefront /on/demandware.store/..., loyalty /api/v1/mobile/..., config /config/...), on the app's Shop state, in the library's JSON shapes.
// It also stands in for the card gateway's silent form post (/silent/pay) and for the image search (/vision).
package stubs.server;

import static java.nio.charset.StandardCharsets.UTF_8;
import static stubs.server.Shop.*;

import com.google.gson.*;
import com.sun.net.httpserver.*;
import java.awt.image.BufferedImage;
import java.io.*;
import java.net.URLEncoder;
import java.security.SecureRandom;
import java.util.*;
import java.util.function.Function;
import java.util.regex.*;
import java.util.stream.*;
import javax.imageio.ImageIO;

final class Storefront {
  private final Shop shop;
  private final JsonObject config;
  private final Object lock;
  private final Map<String, Owner> byToken = new HashMap<>();
  private final Set<Owner> lists = new HashSet<>(); // customers whose wishlist exists
  private final SecureRandom random = new SecureRandom();
  private final Map<String, Owner> sessions = new HashMap<>(); // storefront sessions (cookie dwsid) -> shopper
  private final Map<String, Customer> resets = new LinkedHashMap<>(); // password reset token (sent by e-mail) -> customer
  private final Map<String, String> emails = new HashMap<>(); // basket id -> the e-mail set on it
  private final Map<String, JsonObject> wraps = new HashMap<>(); // "basket|product|sku" -> the line's gift wrap option
  private final Map<String, Pay> pays = new HashMap<>(); // card payments sent to the gateway, by reference
  private final byte[] key = new byte[32];
  private final List<String> arg = new ArrayList<>();
  private String method, token, raw, sid, cookie;
  private String[] seg;
  private Owner who;

  private static final class Pay { Owner owner; JsonObject card; boolean save; }
  /** The sign-in stand-ins' tokens (stubs/src) and the user each stands for, as the provider's token check answers. */
  private static final Map<String, String> SOCIAL = Map.of("stub-google-token", "GOOGLE:stub-google-user", "stub-facebook-token", "FACEBOOK:stub-facebook-user");
  private static final String EMAIL = "[^@\\s]+@[^@\\s]+\\.[^@\\s]+";
  /** The option every product lists, as ProductDetail reads it: gift wrap under the library's ids (ProductOption), free; "none" is the default. */
  private static final JsonObject GIFT_WRAP = o("id", "optionGiftWrapping", "name", "Gift wrap", "values", List.of(
      o("id", "none", "name", "none", "price", 0.0, "default", true), o("id", "ECOM_TRU_GFTWRP", "name", "Gift wrap", "price", 0.0, "default", false),
      o("id", "ECOM_TRU_GFTWRPMSG", "name", "Gift wrap with a message", "price", 0.0, "default", false)));

  private Storefront(Shop shop, JsonObject config, Object lock) { this.shop = shop; this.config = config; this.lock = lock; random.nextBytes(key); }

  /** Serves the library's prefixes on the server's HttpServer; calls run under the server's lock. */
  static Storefront mount(HttpServer http, Shop shop, JsonObject config, Object lock) {
    Storefront s = new Storefront(shop, config, lock);
    for (String p : List.of("/s/", "/on/demandware.store/", "/api/v1/mobile/", "/config/", "/silent/", "/vision")) http.createContext(p, s::handle);
    return s;
  }

  /** The last password reset token sent to this e-mail. */
  String resetToken(String email) {
    String t = null;
    for (Map.Entry<String, Customer> e : resets.entrySet()) if (e.getValue().email.equalsIgnoreCase(email)) t = e.getKey();
    return t;
  }

  private String newId() {
    byte[] t = new byte[24];
    random.nextBytes(t);
    return Base64.getUrlEncoder().withoutPadding().encodeToString(t);
  }

  private void handle(HttpExchange x) throws IOException {
    String path = x.getRequestURI().getPath(), body = new String(x.getRequestBody().readAllBytes(), UTF_8);
    Map<String, String> q = ReplacementServer.query(x.getRequestURI().getRawQuery());
    int status = 200;
    JsonElement out;
    synchronized (lock) {
      method = q.getOrDefault("method", Objects.requireNonNullElse(x.getRequestHeaders().getFirst("X-HTTP-Method-Override"), x.getRequestMethod()));
      raw = body;
      Matcher m = Pattern.compile("dwsid=\"?([\\w-]+)").matcher(Objects.requireNonNullElse(x.getRequestHeaders().getFirst("Cookie"), ""));
      sid = m.find() ? m.group(1) : null;
      cookie = null;
      String a = x.getRequestHeaders().getFirst("Authorization");
      token = a != null && a.startsWith("Bearer ") ? a.substring(7).trim() : null;
      who = token == null ? null : byToken.get(token);
      try {
        out = route(path, q, a);
      } catch (RuntimeException e) {
        ApiError f = e instanceof ApiError ? (ApiError) e : err(400, "InvalidRequestException", String.valueOf(e.getMessage()));
        status = f.status;
        // The fault always reports version 18.6, whatever version the request path names. OCAPI
        // sets _v to the requested API version.
        out = path.startsWith("/api/") ? o("status", status, "message", f.getMessage())
            : o("_v", "18.6", "fault", o("type", f.code.split(":")[0], "message", f.getMessage(), // a hook's status: HookStatusException:<code>
                "arguments", f.code.contains(":") ? o("statusCode", f.code.split(":")[1], "statusMessage", f.getMessage()) : null));
      }
      if (token != null && byToken.containsKey(token)) x.getResponseHeaders().set("Authorization", "Bearer " + token);
      if (cookie != null) x.getResponseHeaders().set("Set-Cookie", cookie);
    }
    boolean page = out != null && out.isJsonPrimitive();
    byte[] b = out == null ? new byte[0] : (page ? out.getAsString() : out.toString()).getBytes(UTF_8);
    x.getResponseHeaders().set("Content-Type", page ? "text/html; charset=utf-8" : "application/json; charset=utf-8");
    x.sendResponseHeaders(out == null ? 204 : status, b.length == 0 ? -1 : b.length);
    try (OutputStream o = x.getResponseBody()) { o.write(b); }
  }

  private boolean is(String m, String pattern) {
    String[] p = pattern.split("/");
    if (!m.equals(method) || p.length != seg.length) return false;
    arg.clear();
    for (int i = 0; i < p.length; i++) if (p[i].equals("*")) arg.add(seg[i]); else if (!p[i].equals(seg[i])) return false;
    return true;
  }

  private JsonObject b() { return raw.isBlank() ? new JsonObject() : JsonParser.parseString(raw).getAsJsonObject(); }

  private JsonElement route(String path, Map<String, String> q, String header) {
    seg = path.split("/");
    if (path.startsWith("/config/")) return o("maintenance", config.get("enable_maintenance"), "force_update", config.get("enable_force_update"),
        "coupon", s(shop.data.getAsJsonArray("coupons").get(0).getAsJsonObject(), "code"), "loyalty", num(config, "loyaltyBurnRatio") > 0);
    if (path.startsWith("/api/")) return loyalty(path.substring("/api/v1/mobile/".length()), q);
    if (path.startsWith("/vision")) return vision();
    if (path.startsWith("/silent/")) return gateway(ReplacementServer.query(raw));
    if (path.startsWith("/on/")) try { return storefront(seg[seg.length - 1], q); } catch (ApiError e) {
      return o("status", "failed", "error", true, "errorCode", e.code, "errorMessage", e.getMessage());
    }
    if (seg.length < 7 || !seg[3].equals("dw")) throw err(404, "NotFoundException", "No resource " + path);
    seg = Arrays.copyOfRange(seg, 6, seg.length); // after /s/<site>/dw/shop/<version>/
    if (is("POST", "customers/auth")) return auth(need(b(), "type"), header);
    if (is("DELETE", "customers/auth")) { byToken.remove(token); return null; }
    if (is("GET", "products/*")) return arg.get(0).startsWith("(") ? products(arg.get(0)) : product(arg.get(0));
    if (is("GET", "product_search")) return search(q);
    if (is("GET", "search_suggestion")) return suggestions(q);
    if (is("GET", "categories/*")) return category(arg.get(0), Integer.parseInt(q.getOrDefault("levels", "1")));
    if (is("GET", "stores")) return stores(q);
    if (is("GET", "orders/*")) {
      for (Customer c : shop.customers) if (c.email.equalsIgnoreCase(String.valueOf(q.get("email"))))
        for (JsonObject ord : c.orders) if (arg.get(0).equals(s(ord, "orderNo"))) return basket(ord, c);
      throw err(404, "OrderNotFoundException", "No order " + arg.get(0) + " for " + q.get("email"));
    }
    Owner w = who;
    if (w == null) throw err(401, "InvalidAccessTokenException", "The access token is missing or unknown");
    if (is("POST", "sessions")) { sessions.put(sid = newId(), w); cookie = "dwsid=" + sid + "; Path=/; HttpOnly"; return null; }
    if (is("POST", "customers")) { // registration
      JsonObject b = b(), cu = b.getAsJsonObject("customer");
      String email = need(cu, "email");
      if (!email.matches(EMAIL)) throw err(400, "InvalidEmailException", "The e-mail address is not valid");
      if (shop.byEmail(email) != null) throw err(400, "LoginAlreadyInUseException", "An account already uses " + email);
      return customer(shop.newCustomer(email, password(need(b, "password")), need(cu, "first_name"), need(cu, "last_name"), null, s(cu, "phone_home")));
    }
    // No e-mail leaves this server. The token only goes into resets, where resetToken reads back
    // the latest one for an address.
    if (is("POST", "customers/password_reset")) {
      Customer c = shop.byEmail(need(b(), "identification"));
      if (c == null) throw err(400, "HookStatusException:CustomerNotFound", "No account uses this e-mail");
      resets.put(newId(), c);
      return null;
    }
    if (seg[0].equals("baskets")) return baskets(w, q);
    if (!seg[0].equals("customers") || !(w instanceof Customer) || !w.id.equals(seg[1])) throw err(403, "AuthorizationException", "Not this customer");
    Customer c = (Customer) w;
    if (is("GET", "customers/*")) return customer(c);
    if (is("PATCH", "customers/*")) {
      JsonObject b = b();
      if (b.has("first_name")) c.firstName = s(b, "first_name");
      if (b.has("last_name")) c.lastName = s(b, "last_name");
      if (b.has("title")) c.salutation = s(b, "title");
      if (b.has("phone_home")) c.mobile = s(b, "phone_home");
      if (b.has("c_sms")) c.smsNews = b.get("c_sms").getAsBoolean();
      if (b.has("c_newsletter")) c.emailNews = b.get("c_newsletter").getAsBoolean();
      return customer(c);
    }
    if (is("PUT", "customers/*/password")) {
      JsonObject b = b();
      if (!need(b, "current_password").equals(c.password)) throw err(400, "HookStatusException:InvalidPassword", "Your current password is not correct");
      c.password = password(need(b, "password"));
      return null;
    }
    if (is("GET", "customers/*/addresses")) return list(c.addresses, Storefront::address);
    if (is("PATCH", "customers/*/addresses/*")) {
      JsonObject old = c.addresses.stream().filter(a -> arg.get(1).equals(s(a, "id"))).findFirst()
          .orElseThrow(() -> err(404, "CustomerAddressNotFoundException", "No address " + arg.get(1)));
      JsonObject a = shop.address(c, appAddress(b(), c), arg.get(1));
      c.addresses.set(c.addresses.indexOf(old), a);
      return address(a);
    }
    if (is("DELETE", "customers/*/addresses/*")) {
      if (!c.addresses.removeIf(a -> arg.get(1).equals(s(a, "id")))) throw err(404, "CustomerAddressNotFoundException", "No address " + arg.get(1));
      return null;
    }
    if (is("POST", "customers/*/addresses")) {
      String id = need(b(), "address_id");
      if (c.addresses.stream().anyMatch(a -> id.equals(s(a, "id")))) throw err(400, "CustomerAddressNameAlreadyInUseException", id);
      JsonObject a = shop.address(c, appAddress(b(), c), id);
      c.addresses.add(a);
      return address(a);
    }
    if (is("GET", "customers/*/payment_instruments")) return list(c.cards, Storefront::card);
    if (is("POST", "customers/*/payment_instruments")) { c.cards.add(newCard(b().getAsJsonObject("payment_card"))); return list(c.cards, Storefront::card); }
    if (is("DELETE", "customers/*/payment_instruments/*")) {
      if (!c.cards.removeIf(k -> arg.get(1).equals(s(k, "cardId")))) throw err(404, "PaymentInstrumentNotFoundException", "No card " + arg.get(1));
      return null;
    }
    if (is("GET", "customers/*/orders")) {
      JsonArray d = new JsonArray();
      for (JsonObject ord : c.orders) {
        int n = 0;
        for (JsonElement li : ord.getAsJsonArray("lineItems")) n += li.getAsJsonObject().get("quantity").getAsInt();
        d.add(o("order_no", s(ord, "orderNo"), "creation_date", s(ord, "orderDate") + ".000Z", "customer_name", c.firstName + " " + c.lastName,
            "order_total", ord.getAsJsonObject("priceInfo").get("grossPrice"), "c_status", s(ord, "status"), "c_item_count", n));
      }
      return o("count", d.size(), "total", String.valueOf(d.size()), "data", d);
    }
    if (is("GET", "customers/*/product_lists")) return o("data", lists.contains(c) ? List.of(wishlist(c)) : List.of());
    // Repeated posts return the same single list, always with id WL-<customer id>. OCAPI creates a
    // new product list with a generated id on each post.
    if (is("POST", "customers/*/product_lists")) { lists.add(c); return wishlist(c); }
    if (is("POST", "customers/*/product_lists/*/items")) {
      if (!lists.contains(c) || !("WL-" + c.id).equals(arg.get(1))) throw err(404, "ProductListNotFoundException", arg.get(1));
      String pid = need(b(), "product_id");
      JsonObject p = shop.product(pid);
      boolean had = !c.wishlist.add(s(p, "id") + "|" + s(shop.variant(p, pid), "sku"));
      return o("product_id", pid, "_flash", had ? List.of(o("type", "ProductAlreadyOnList")) : null);
    }
    if (is("DELETE", "customers/*/product_lists/*/items/*")) {
      if (!lists.contains(c) || !("WL-" + c.id).equals(arg.get(1))) throw err(404, "ProductListNotFoundException", arg.get(1));
      JsonObject p = shop.product(arg.get(2));
      if (!c.wishlist.remove(s(p, "id") + "|" + s(shop.variant(p, arg.get(2)), "sku"))) throw err(404, "ProductListItemNotFoundException", "No item " + arg.get(2));
      return null;
    }
    throw err(404, "NotFoundException", "No resource " + method + " " + String.join("/", seg));
  }

  // ---- auth and customers ----
  private JsonObject auth(String type, String header) {
    Owner w;
    if (type.equals("guest")) { w = new Owner(shop.next("G")); shop.newCart(w); }
    else if (type.equals("session") && (sessions.containsKey(sid) || who != null)) w = sessions.getOrDefault(sid, who); // the storefront session's shopper
    else if (type.equals("credentials")) {
      String[] up = header == null || !header.startsWith("Basic ") ? new String[0] : new String(Base64.getMimeDecoder().decode(header.substring(6)), UTF_8).split(":", 2);
      w = up.length == 2 ? shop.byEmail(up[0]) : null;
      if (w == null || !up[1].equals(((Customer) w).password)) throw err(401, "AuthenticationFailedException", "The e-mail or password is not correct");
    } else throw err(401, "AuthenticationFailedException", "Cannot sign in with " + type);
    // The token is a random opaque string with no expiry, kept until DELETE customers/auth or a
    // server restart. OCAPI issues a JWT that expires after 30 minutes.
    byToken.put(token = newId(), w);
    return customer(w);
  }

  private static String password(String p) { return ReplacementServer.password(p, "HookStatusException:InvalidPassword"); }

  private JsonObject customer(Owner w) {
    if (!(w instanceof Customer)) return o("auth_type", "guest", "customer_id", w.id);
    Customer c = (Customer) w;
    return o("auth_type", "registered", "customer_id", c.id, "customer_no", c.id, "login", c.email, "email", c.email, "first_name", c.firstName,
        "last_name", c.lastName, "title", c.salutation, "phone_home", c.mobile, "c_sms", c.smsNews, "c_newsletter", c.emailNews, "c_loyaltyCard", c.loyaltyId);
  }

  private static JsonObject list(List<JsonObject> l, Function<JsonObject, JsonObject> f) {
    return o("count", l.size(), "data", l.stream().map(f).collect(Collectors.toList()));
  }

  /** An app-shaped address as the library's. */
  private static JsonObject address(JsonObject a) {
    return a == null ? null : o("address_id", s(a, "id"), "address1", s(a, "addressLine1"), "address2", s(a, "addressLine2"),
        "city", s(a.getAsJsonObject("cityInfo"), "cityCode"), "c_area", s(a.getAsJsonObject("areaInfo"), "areaCode"), "country_code", s(a, "country"),
        "full_name", s(a, "firstName") + " " + s(a, "lastName"), "phone", s(a.getAsJsonObject("mobile"), "number"), "preferred", a.get("prefferred"),
        "c_note", s(a, "note"), "c_macaniNo", s(a, "label"));
  }

  /** The library's address in the app's shape; names and mobile default to the customer's. */
  private static JsonObject appAddress(JsonObject b, Owner w) {
    Customer c = w instanceof Customer ? (Customer) w : new Customer(w.id);
    return o("addressLine1", s(b, "address1"), "addressLine2", s(b, "address2"), "country", s(b, "country_code"), "city", s(b, "city"), "area", s(b, "c_area"),
        "firstName", b.has("first_name") ? s(b, "first_name") : c.firstName, "lastName", b.has("last_name") ? s(b, "last_name") : c.lastName,
        "note", s(b, "c_note"), "label", s(b, "c_macaniNo"), "prefferred", b.has("preferred") && b.get("preferred").getAsBoolean(),
        "mobile", o("dialCode", c.dialCode, "number", b.has("phone") ? s(b, "phone") : c.mobile));
  }

  private static JsonObject card(JsonObject k) {
    String[] exp = s(k, "cardExpiry").split("-");
    return o("payment_instrument_id", s(k, "cardId"), "payment_method_id", "CREDIT_CARD", "payment_card", o("card_type", s(k, "cardType"),
        "holder", s(k, "cardHolderName"), "masked_number", s(k, "maskedCardNumber"), "expiration_month", Integer.parseInt(exp[0]), "expiration_year", Integer.parseInt(exp[1])));
  }

  /** A saved card; a number failing the Luhn check or a past expiry is refused (hook status CARD). */
  private JsonObject newCard(JsonObject pc) {
    String n = need(pc, "number").replaceAll("\\s", "");
    int month = pc.get("expiration_month").getAsInt(), year = pc.get("expiration_year").getAsInt(), sum = 0;
    for (int i = 0; i < n.length(); i++) { int d = (n.charAt(n.length() - 1 - i) - '0') * (i % 2 + 1); sum += d > 9 ? d - 9 : d; }
    Calendar now = Calendar.getInstance();
    if (!n.matches("\\d{13,19}") || sum % 10 != 0 || month < 1 || month > 12 || year * 12 + month < now.get(Calendar.YEAR) * 12 + now.get(Calendar.MONTH) + 1)
      throw err(400, "HookStatusException:CARD", "The card number or expiry is not valid");
    return o("cardId", shop.next("CARD"), "cardType", s(pc, "card_type"), "maskedCardNumber", "*".repeat(n.length() - 4) + n.substring(n.length() - 4),
        "cardHolderName", s(pc, "holder"), "cardExpiry", String.format("%02d-%d", month, year));
  }

  private JsonObject wishlist(Customer c) {
    JsonArray items = new JsonArray();
    for (String k : c.wishlist) {
      String vid = s(shop.variant(shop.products.get(k.split("\\|")[0]), k.split("\\|")[1]), "id");
      items.add(o("id", vid, "product_id", vid, "quantity", 1, "product", product(vid)));
    }
    return o("id", "WL-" + c.id, "type", "wish_list", "customer_product_list_items", items);
  }

  // ---- the owner's one open basket ----
  private JsonObject baskets(Owner w, Map<String, String> q) {
    // Posting a basket returns the owner's one open basket instead of making another. OCAPI
    // creates a new basket and refuses once the customer's basket quota is reached.
    if (is("POST", "baskets")) return basket(w);
    if (is("POST", "baskets/reference")) { // a guest's basket joins the customer's
      JsonObject b = b();
      Owner g = byToken.values().stream().filter(x -> x.id.equals(s(b, "customer_id")) && x.cartId.equals(s(b, "basket_id"))).findFirst()
          .orElseThrow(() -> err(404, "BasketNotFoundException", "No basket " + s(b, "basket_id")));
      if (w instanceof Customer) shop.merge(g, (Customer) w);
      return basket(w);
    }
    if (!w.cartId.equals(seg[1])) throw err(404, "BasketNotFoundException", "No basket " + seg[1]);
    if (is("GET", "baskets/*")) return basket(w);
    if (is("DELETE", "baskets/*")) { shop.newCart(w); return null; }
    if (is("POST", "baskets/*/items")) {
      for (JsonElement e : JsonParser.parseString(raw).getAsJsonArray()) {
        JsonObject i = e.getAsJsonObject(), p = shop.product(need(i, "product_id")), v = shop.variant(p, s(i, "product_id"));
        shop.setLine(w, s(p, "id"), s(v, "sku"), shop.qty(w, s(p, "id"), s(v, "sku")) + Math.max(1, i.get("quantity").getAsInt()));
      }
      return basket(w);
    }
    if (is("POST", "baskets/*/coupons")) {
      String code = s(b(), "code");
      if (code == null || code.isBlank()) throw err(400, "MissingCouponCodeException", "Enter a coupon code");
      JsonObject c = shop.coupon(code.trim());
      if (c == null || w.coupons.contains(c) || w.lines.isEmpty() || shop.subtotal(w) < num(c, "minSubtotal"))
        throw err(400, "InvalidCouponCodeException", c == null ? "This coupon code is not valid" : "This coupon cannot be used on this basket");
      w.coupons.add(c);
      return basket(w);
    }
    if (is("PATCH", "baskets/*/items/*") || is("DELETE", "baskets/*/items/*")) { // an item's quantity and gift wrap, or its removal
      String item = arg.get(1), key = w.lines.keySet().stream().filter(k -> k.endsWith("|" + item)).findFirst()
          .orElseThrow(() -> err(404, "ProductItemNotFoundException", "No item " + item)), pid = key.split("\\|")[0], sku = key.split("\\|")[1];
      JsonObject b = b();
      JsonArray opts = b.getAsJsonArray("option_items");
      if (opts != null) for (JsonElement e : opts)
        if (!s(GIFT_WRAP, "id").equals(s(e.getAsJsonObject(), "option_id")) || wrapValue(s(e.getAsJsonObject(), "option_value_id")) == null)
          throw err(400, "InvalidProductOptionException", "No option " + s(e.getAsJsonObject(), "option_id") + "=" + s(e.getAsJsonObject(), "option_value_id"));
      shop.setLine(w, pid, sku, method.equals("DELETE") ? 0 : b.has("quantity") ? b.get("quantity").getAsInt() : shop.qty(w, pid, sku));
      if (opts != null && opts.size() > 0) wraps.put(w.cartId + "|" + key, opts.get(0).getAsJsonObject());
      if (method.equals("DELETE")) wraps.remove(w.cartId + "|" + key);
      return basket(w);
    }
    if (is("DELETE", "baskets/*/coupons/*")) {
      JsonObject c = shop.coupon(arg.get(1));
      if (c == null || !w.coupons.remove(c)) throw err(404, "CouponItemNotFoundException", "No coupon " + arg.get(1) + " on this basket");
      return basket(w);
    }
    if (is("PUT", "baskets/*/customer")) { // the basket's e-mail; with a loyalty promotion, the customer's points pay towards it
      String email = need(b(), "email"), promo = q.get("loyalty");
      if (!email.matches(EMAIL)) throw err(400, "InvalidEmailException", "The e-mail address is not valid");
      if (promo != null) {
        Customer c = w instanceof Customer ? (Customer) w : null;
        if (c == null || !promo.equals("LOYALTY-POINTS") || c.loyaltyId == null || c.balance <= 0 || !email.equalsIgnoreCase(c.email))
          throw err(400, "InvalidLoyaltyPromotionException", "This loyalty promotion cannot be used on this basket");
        w.points = c.balance;
      }
      emails.put(w.cartId, email);
      return basket(w);
    }
    if (is("GET", "baskets/*/shipments/*/shipping_methods")) {
      if (!w.shipmentId.equals(arg.get(1))) throw err(404, "ShipmentNotFoundException", "No shipment " + arg.get(1));
      JsonObject pi = shop.order(w).getAsJsonObject("priceInfo"), del = shop.data.getAsJsonObject("delivery");
      double goods = pi.get("grossPrice").getAsDouble() - pi.getAsJsonObject("discountedShippingCharge").get("grossPrice").getAsDouble();
      List<JsonObject> l = new ArrayList<>(List.of(o("id", "standard", "name", "Home delivery", "price", goods >= num(del, "freeFrom") ? 0 : num(del, "charge"),
          "description", "Free from " + money(num(del, "freeFrom")))));
      if (w.lines.keySet().stream().allMatch(k -> shop.products.get(k.split("\\|")[0]).getAsJsonArray("stores").size() > 0))
        l.add(o("id", "dts", "name", "Click and collect", "price", 0, "description", "Collect from a store"));
      return o("default_shipping_method_id", "standard", "applicable_shipping_methods", l);
    }
    if (is("PUT", "baskets/*/shipments/*/shipping_address")) { // a store's address (c_storeID) collects there, any other is delivered to
      if (!w.shipmentId.equals(arg.get(1))) throw err(404, "ShipmentNotFoundException", "No shipment " + arg.get(1));
      JsonObject a = b();
      String st = s(a, "c_storeID");
      if (st != null && !shop.stores.containsKey(st)) throw err(404, "StoreNotFoundException", "No store " + st);
      w.address = st != null ? o("firstName", s(a, "first_name"), "lastName", s(a, "last_name"), "mobile", o("number", s(a, "phone")))
          : shop.address(null, appAddress(a, w), shop.next("A"));
      w.fulfilment = st != null ? "CNC" : "HD";
      w.storeId = st;
      if (st != null && "COD".equals(w.payment)) w.payment = null;
      return basket(w);
    }
    if (is("GET", "baskets/*/payment_methods"))
      return o("_type", "payment_method_result", "applicable_payment_methods", payMethods(w).stream().map(m -> o("id", m, "name", m)).collect(Collectors.toList()));
    if (is("POST", "baskets/*/payment_instruments")) {
      String pm = need(b(), "payment_method_id");
      if (!payMethods(w).contains(pm)) throw err(400, "InvalidPaymentMethodException", "Payment method " + pm + " cannot be used on this basket");
      w.payment = pm;
      return basket(w);
    }
    if (is("PATCH", "baskets/*/shipments/*")) { // home delivery to the given address, else to the customer's preferred one
      if (!w.shipmentId.equals(arg.get(1))) throw err(404, "ShipmentNotFoundException", "No shipment " + arg.get(1));
      JsonObject a = b().getAsJsonObject("shipping_address");
      JsonObject pref = w instanceof Customer ? ((Customer) w).addresses.stream().filter(x -> x.get("prefferred").getAsBoolean()).findFirst().orElse(null) : null;
      if (a == null && pref == null) throw err(400, "MissingShippingAddressException", "Choose a delivery address");
      w.address = a != null ? shop.address(null, appAddress(a, w), shop.next("A")) : pref.deepCopy();
      w.fulfilment = "HD";
      w.storeId = null;
      return basket(w);
    }
    throw err(404, "NotFoundException", "No resource " + method + " " + String.join("/", seg));
  }

  private JsonObject basket(Owner w) { return basket(shop.order(w), w); }

  /** The payment methods of the basket's fulfilment, as the config lists them. */
  private List<String> payMethods(Owner w) {
    List<String> l = new ArrayList<>();
    for (JsonElement e : config.getAsJsonArray("CNC".equals(w.fulfilment) ? "availableCNCPayments" : "availableHDPayments")) l.add(e.getAsString());
    return l;
  }

  /** An app-shaped basket or order (Shop.order) as the library's BasketResponse. */
  private JsonObject basket(JsonObject ord, Owner w) {
    JsonObject pi = ord.getAsJsonObject("priceInfo"), sh = ord.getAsJsonArray("shipments").get(0).getAsJsonObject();
    JsonArray items = new JsonArray(), coupons = new JsonArray(), adj = new JsonArray(), pays = new JsonArray();
    for (JsonElement e : ord.getAsJsonArray("lineItems")) {
      JsonObject pj = e.getAsJsonObject(), h = hit(pj, s(sh, "shipmentId")), op = wraps.get(s(ord, "id") + "|" + s(pj, "productId") + "|" + s(pj, "skuId"));
      if (op != null) h.add("option_items", j(List.of(o("option_id", s(op, "option_id"), "option_value_id", s(op, "option_value_id"),
          "item_text", s(wrapValue(s(op, "option_value_id")), "name"), "product_id", s(op, "option_value_id"), "price", 0.0)))); // an option item's product is its value
      if (op != null) h.add("gift_message", op.get("gift_message"));
      items.add(h);
    }
    for (JsonElement e : ord.getAsJsonArray("payments")) {
      JsonObject l = e.getAsJsonObject().getAsJsonObject("loyalty");
      if (l != null) adj.add(o("price", -Long.parseLong(s(l, "pointsRedeemed")) / shop.burnRatio, "promotion_id", "LOYALTY-POINTS", "c_callout_msg", s(l, "pointsRedeemed") + " points"));
      if (ord.has("orderNo")) pays.add(o("payment_method_id", s(e.getAsJsonObject(), "paymentMethod")));
    }
    if (!ord.has("orderNo") && w.payment != null) pays.add(o("payment_method_id", w.payment));
    JsonObject info = customer(w);
    if (emails.containsKey(s(ord, "id"))) info.addProperty("email", emails.get(s(ord, "id")));
    boolean promo = !ord.has("orderNo") && w instanceof Customer && ((Customer) w).loyaltyId != null && ((Customer) w).balance > 0 && w.points == 0;
    for (JsonElement e : ord.getAsJsonArray("appliedCoupons")) coupons.add(o("code", s(e.getAsJsonObject(), "couponCode"), "coupon_item_id", s(e.getAsJsonObject(), "couponCode")));
    for (JsonElement e : pi.getAsJsonArray("adjustments"))
      adj.add(o("price", e.getAsJsonObject().get("grossPrice"), "promotion_id", s(e.getAsJsonObject(), "adjustmentId"), "c_callout_msg", s(e.getAsJsonObject(), "adjustmentName")));
    JsonElement shipping = pi.getAsJsonObject("discountedShippingCharge").get("grossPrice");
    return o("_type", ord.has("orderNo") ? "order" : "basket", "basket_id", s(ord, "id"), "order_no", s(ord, "orderNo"), "c_status", s(ord, "status"),
        "creation_date", ord.has("orderDate") ? s(ord, "orderDate") + ".000Z" : null, "customer_info", info, "product_items", items,
        "coupon_items", coupons, "order_price_adjustments", adj, "product_sub_total", pi.getAsJsonObject("subTotal").get("grossPrice"),
        "shipping_total", shipping, "tax_total", pi.getAsJsonObject("tax").get("amount"), "order_total", ord.get("balanceAmountForPayment"), "payment_instruments", pays,
        "c_loyaltyApplicablePromotions", promo ? List.of(o("promotionId", "LOYALTY-POINTS", "calloutMsg", "Pay with your " + ((Customer) w).balance + " points")) : null,
        "shipments", List.of(o("shipment_id", s(sh, "shipmentId"), "shipping_total", shipping, "shipping_address", address(sh.getAsJsonObject("shippingAddress")),
            "shipping_method", s(sh, "fulfilmentType") == null ? null : o("id", "standard", "name", s(sh, "shippingMethod")))));
  }

  /** The gift wrap option's value with this id, or null. */
  private static JsonObject wrapValue(String id) {
    for (JsonElement v : GIFT_WRAP.getAsJsonArray("values")) if (v.getAsJsonObject().get("id").getAsString().equals(id)) return v.getAsJsonObject();
    return null;
  }

  /** A product (from Shop.productJson) as a Hit: a basket line or a search hit. */
  private static JsonObject hit(JsonObject pj, String shipmentId) {
    JsonObject pi = pj.getAsJsonObject("priceInfo");
    return o("product_id", s(pj, "productId"), "item_id", s(pj, "skuId"), "product_name", s(pj, "name"), "quantity", pj.get("quantity"),
        "price", pi.get("grossPrice"), "c_salesPrice", pi.get("salePrice"), "c_standartPrice", pi.get("listPrice"), "shipment_id", shipmentId,
        "c_image", o("link", s(pj, "itemImageUrl")), "image", o("dis_base_link", s(pj, "itemImageUrl")), "c_isInWishList", pj.get("inWishList"), "c_isNew", pj.get("newProduct"));
  }

  // ---- catalogue and stores ----
  /** One product (or variant) as the map ProductDetail reads. */
  private JsonObject product(String id) {
    JsonObject p = shop.product(id), v = shop.variant(p, id), pj = shop.productJson(p, v, 1, who), pi = pj.getAsJsonObject("priceInfo");
    int st = shop.stock.get(s(v, "sku"));
    JsonArray images = new JsonArray(), f = p.getAsJsonArray("features");
    for (JsonElement m : pj.getAsJsonArray("medias")) images.add(o("link", s(m.getAsJsonObject(), "largeMediaUrl"), "dis_base_link", s(m.getAsJsonObject(), "defaultMediaUrl")));
    JsonObject out = o("id", s(v, "id"), "name", s(p, "name"), "c_displayBrand", s(p, "brand"), "long_description", s(p, "description"),
        "price", pi.get("salePrice"), "c_salesPrice", pi.get("salePrice"), "c_standartPrice", pi.get("listPrice"), "image_groups", List.of(o("images", images)),
        "inventory", o("stock_level", st, "ats", st, "orderable", st > 0), "c_isInWishList", pj.get("inWishList"), "c_isNew", pj.get("newProduct"), "options", List.of(GIFT_WRAP));
    for (int i = 0; i < f.size(); i++) out.add("c_keyFeature" + (i + 1), f.get(i));
    return out;
  }

  /** Products by id, "(id1,id2)"; unknown ids are left out. */
  private JsonObject products(String ids) {
    List<JsonObject> d = new ArrayList<>();
    for (String id : ids.replaceAll("[()]", "").split(",")) if (shop.products.containsKey(id) || shop.variants.containsKey(id)) d.add(product(id));
    return o("count", d.size(), "total", d.size(), "data", d);
  }

  /** q, sort=price-low-to-high, the refinement isNew=true, start and count over the catalogue. */
  private JsonObject search(Map<String, String> q) {
    List<JsonObject> found = shop.matches(q.getOrDefault("q", ""), "");
    // Only the refinement isNew=true and the sort price-low-to-high take effect. Any other refine
    // value or sort id is ignored, where OCAPI narrows and orders the hits by them.
    if (q.values().contains("isNew=true")) found.removeIf(p -> !p.has("newProduct"));
    if ("price-low-to-high".equals(q.get("sort"))) found.sort(Comparator.comparingDouble(shop::price));
    // count has no upper bound here, where OCAPI accepts at most 200. A start past the end gives
    // an empty page, not an error.
    int start = Integer.parseInt(q.getOrDefault("start", "0")), count = Integer.parseInt(q.getOrDefault("count", "25"));
    JsonArray hits = new JsonArray();
    for (JsonObject p : found.subList(Math.min(start, found.size()), Math.min(found.size(), start + count))) {
      JsonObject v = shop.variant(p, null), h = hit(shop.productJson(p, v, 1, who), null);
      h.add("represented_product", o("id", s(v, "id"), "link", shop.base + "p/" + s(p, "id")));
      hits.add(h);
    }
    return o("query", q.get("q"), "count", hits.size(), "total", found.size(), "hits", hits, "sorting_options", List.of(o("id", "price-low-to-high")));
  }

  /** Products, phrases (names and brands) and categories holding the typed words, count of each. */
  private JsonObject suggestions(Map<String, String> q) {
    String text = need(o("q", q.get("q")), "q");
    int n = Integer.parseInt(q.getOrDefault("count", "5"));
    List<JsonObject> found = shop.matches(text, "");
    Set<String> phrases = new LinkedHashSet<>(), cats = new LinkedHashSet<>();
    for (JsonObject p : found) {
      for (String x : List.of(s(p, "name"), s(p, "brand"))) if (words(x, text)) phrases.add(x.toLowerCase(Locale.ROOT));
      for (String c : levels(s(p, "category"))) if (words(c.substring(c.lastIndexOf('>') + 1), text)) cats.add(c);
    }
    return o("query", text, "product_suggestions", o("products", found.stream().limit(n).map(p -> hit(shop.productJson(p, shop.variant(p, null), 1, who), null)).collect(Collectors.toList()),
        "suggested_phrases", phrases.stream().limit(n).map(x -> o("phrase", x)).collect(Collectors.toList())),
        "category_suggestions", o("categories", cats.stream().limit(n).map(c -> o("id", c, "name", c.substring(c.lastIndexOf('>') + 1).trim(), "c_showInMenu", true)).collect(Collectors.toList())));
  }

  /** A category ("root" or a path such as "Makeup > Lips") with its sub-categories, levels deep. */
  private JsonObject category(String id, int levels) {
    JsonObject c = o("name", "Root", "children", shop.data.get("categories"));
    if (!id.equals("root")) for (String part : id.split(" > ")) {
      JsonObject found = null;
      if (c.has("children")) for (JsonElement k : c.getAsJsonArray("children")) if (part.equals(s(k.getAsJsonObject(), "name"))) found = k.getAsJsonObject();
      if ((c = found) == null) throw err(404, "CategoryNotFoundException", "No category " + id);
    }
    return category(c, id, null, levels);
  }

  private static JsonObject category(JsonObject c, String id, String parent, int levels) {
    JsonArray kids = new JsonArray();
    if (levels > 0 && c.has("children")) for (JsonElement k : c.getAsJsonArray("children"))
      kids.add(category(k.getAsJsonObject(), (id.equals("root") ? "" : id + " > ") + s(k.getAsJsonObject(), "name"), s(c, "name"), levels - 1));
    return o("id", id, "name", s(c, "name"), "parent_category_name", parent, "c_showInMenu", true, "categories", kids);
  }

  /** The stores, nearest to latitude/longitude first. */
  private JsonObject stores(Map<String, String> q) {
    // Missing coordinates count as 0, and every store is listed with no distance limit. OCAPI's
    // store search needs coordinates or a postal code with a country code, and it leaves out
    // stores beyond max_distance.
    double lat = Double.parseDouble(q.getOrDefault("latitude", "0")), lng = Double.parseDouble(q.getOrDefault("longitude", "0"));
    List<JsonObject> all = new ArrayList<>(shop.stores.values());
    all.sort(Comparator.comparingDouble(st -> Math.hypot(num(st, "lat") - lat, (num(st, "lng") - lng) * Math.cos(Math.toRadians(lat)))));
    return list(all, st -> o("id", s(st, "storeId"), "name", s(st, "name"), "c_lAddress1", s(st, "addressLine1"), "city", s(st, "city"),
        "areaName", s(st, "area"), "latitude", st.get("lat"), "longitude", st.get("lng"), "store_hours", shop.data.get("storeHours").toString()));
  }

  // ---- storefront controllers ----
  private JsonElement storefront(String name, Map<String, String> q) {
    if (name.equals("MobileApp-CityList")) {
      JsonArray out = new JsonArray();
      for (JsonElement e : shop.data.getAsJsonArray("cities")) {
        JsonObject c = e.getAsJsonObject();
        JsonArray areas = new JsonArray();
        for (JsonElement a : c.getAsJsonArray("areas")) areas.add(o("code", s(a.getAsJsonObject(), "areaCode"), "name", s(a.getAsJsonObject(), "areaName"), "delivery", true));
        out.add(o("code", s(c, "cityCode"), "name", s(c, "cityName"), "country_code", s(shop.data.getAsJsonObject("country"), "code"), "areas", areas));
      }
      return out;
    }
    if (name.equals("MobileApp-ProceedPayment")) { // places the basket (cash on delivery unless chosen else), or sends a card payment to the gateway
      Map<String, String> f = ReplacementServer.query(raw);
      String id = new String(Base64.getMimeDecoder().decode(f.getOrDefault("basketid", "").replace(' ', '+')), UTF_8);
      Owner w = Stream.concat(byToken.values().stream(), shop.customers.stream()).filter(x -> id.equals(x.cartId)).findFirst()
          .orElseThrow(() -> err(404, "BasketNotFoundException", "No basket " + id));
      shop.validate(w);
      if (!"CreditCard".equals(w.payment)) return o("status", "success", "order", basket(shop.place(w, w.payment == null ? "COD" : w.payment, null), w));
      Pay p = new Pay();
      p.owner = w;
      p.save = "true".equals(f.get("savecard"));
      if (f.containsKey("cctoken")) p.card = (w instanceof Customer ? ((Customer) w).cards : List.<JsonObject>of()).stream()
          .filter(k -> f.get("cctoken").equals(s(k, "cardId"))).findFirst().orElseThrow(() -> err(404, "PaymentInstrumentNotFoundException", "No card " + f.get("cctoken")));
      String ref = shop.next("REF");
      pays.put(ref, p);
      Map<String, String> d = new LinkedHashMap<>(Map.of("reference_number", ref, "transaction_type", "sale", "currency", s(shop.data, "currency"),
          "amount", String.format(Locale.ROOT, "%.2f", shop.order(w).get("balanceAmountForPayment").getAsDouble())));
      d.put("signed_field_names", String.join(",", d.keySet()) + ",signed_field_names");
      d.put("signature", sign(d));
      return o("status", "pending", "formAction", shop.base + "silent/pay", "data", d);
    }
    if (name.equals("MobileApp-CompletePayment")) { // the gateway's signed answer, posted on by the app: an accepted payment places the order
      Map<String, String> f = ReplacementServer.query(raw);
      Pay p = sign(f).equals(f.get("signature")) ? pays.remove(f.get("req_reference_number")) : null;
      if (p == null || p.card == null || !"ACCEPT".equals(f.get("decision"))) throw err(400, "PaymentDeclinedException", "The payment was not accepted");
      String[] exp = s(p.card, "cardExpiry").split("-");
      JsonObject ord = shop.place(p.owner, "CreditCard", o("cardType", s(p.card, "cardType"), "cardNumber", s(p.card, "maskedCardNumber"),
          "cardHolderName", s(p.card, "cardHolderName"), "expirationMonth", exp[0], "expirationYear", exp[1]));
      if (p.save && p.owner instanceof Customer && !((Customer) p.owner).cards.contains(p.card)) ((Customer) p.owner).cards.add(p.card);
      return o("status", "success", "order", basket(ord, p.owner));
    }
    if (name.equals("MobileApp-OAuthLogin")) { // signs the storefront session in with a social sign-in's token
      String user = SOCIAL.get(q.getOrDefault("accessToken", "")), source = "GoogleApi".equals(q.get("oAuthProviderId")) ? "GOOGLE" : "FACEBOOK";
      if (!sessions.containsKey(sid)) throw err(401, "SessionNotFound", "Start a session first");
      if (user == null || !user.startsWith(source + ":")) throw err(401, "InvalidTokenException", "The sign-in token is not valid");
      Customer c = shop.customers.stream().filter(x -> user.substring(source.length() + 1).equals(x.social.get(source))).findFirst()
          .orElseThrow(() -> err(404, "CustomerNotFound", "No account is linked to this sign-in"));
      sessions.put(sid, c);
      return o("status", "success", "customer_id", c.id);
    }
    if (name.equals("MobileApp-ResetPassword")) {
      JsonObject b = b();
      Customer c = resets.get(s(b, "token"));
      if (c == null) throw err(400, "InvalidResetToken", "This reset link is not valid");
      c.password = password(need(b, "password"));
      resets.remove(s(b, "token"));
      return o("status", "success", "error", false);
    }
    if (name.equals("MobileApp-StockReservation")) { // the session's basket, when the stock holds every line
      Owner w = sessions.get(sid);
      if (w == null) throw err(401, "SessionNotFound", "Start a session first");
      if (w.lines.isEmpty()) throw err(400, "EMPTY_CART", "Your bag is empty");
      w.lines.forEach((k, n) -> { if (shop.stock.get(k.split("\\|")[1]) < n) throw err(400, "validationerror_inventory", "Not enough stock"); });
      return o("reservationCode", shop.next("RES"), "error", false);
    }
    if (name.equals("MobileApp-HomepageAssets")) { // the home slots, by the library's slot names
      Map<String, String> names = Map.of("CAROUSAL_BANNER", "homepage-slot-1", "FEATURED_PROMOTIONS", "homepage-slot-2", "FEATURED_CATEGORIES", "homepage-slot-3", "QUICK_LINKS", "header-content-slot");
      JsonObject out = new JsonObject();
      for (JsonElement e : shop.data.getAsJsonArray("home")) {
        JsonObject sl = e.getAsJsonObject();
        JsonArray assets = new JsonArray();
        for (JsonElement a : sl.getAsJsonArray("assets")) {
          JsonObject x = a.getAsJsonObject(), l = x.getAsJsonObject("link");
          String img = shop.base + s(x, "imageUrl").substring(1), link = s(l, "url") + (l.has("params") ? "?" + l.getAsJsonObject("params").entrySet().stream()
              .map(p -> p.getKey() + "=" + URLEncoder.encode(p.getValue().getAsString(), UTF_8)).collect(Collectors.joining("&")) : "");
          assets.add(o("assetId", s(sl, "slotId") + "-" + (assets.size() + 1), "title", s(x, "title"), "sub_title", s(x, "subtitle"), "main_image_url", img,
              "extra_small_image_url", img, "link", link));
        }
        out.add(names.getOrDefault(s(sl, "slotType"), s(sl, "slotId")), o("title", s(sl, "slotId"), "list_content_assets", assets));
      }
      return j(List.of(out));
    }
    throw err(404, "NotFoundException", "No controller " + name);
  }

  // ---- stand-ins: the card gateway's silent form post and the image search ----
  /** The gateway checks the signature and the card, and answers a page whose form posts the signed result on to MobileApp-CompletePayment. */
  private JsonElement gateway(Map<String, String> f) {
    Pay p = sign(f).equals(f.get("signature")) ? pays.get(f.getOrDefault("reference_number", "")) : null;
    try {
      if (p == null) throw err(400, "InvalidSignature", "signature");
      if (p.card == null) {
        String type = Map.of("001", "Visa", "002", "MasterCard", "003", "Amex").get(f.get("card_type")), n = f.getOrDefault("card_number", "");
        String[] exp = f.getOrDefault("card_expiry_date", "").split("-");
        if (type == null || !n.matches(type.equals("Visa") ? "4.*" : type.equals("Amex") ? "3[47].*" : "(5[1-5]|2[2-7]).*") || exp.length != 2) throw err(400, "InvalidCard", "card");
        p.card = newCard(o("number", n, "card_type", type, "expiration_month", exp[0], "expiration_year", exp[1],
            "holder", p.owner instanceof Customer ? ((Customer) p.owner).firstName + " " + ((Customer) p.owner).lastName : "Card holder"));
      }
    } catch (RuntimeException e) {
      return page("", Map.of("decision", "REJECT", "invalid_fields", "card_number,card_expiry_date,card_type"));
    }
    Map<String, String> r = new LinkedHashMap<>(Map.of("decision", "ACCEPT", "req_reference_number", f.get("reference_number"), "req_card_number", s(p.card, "maskedCardNumber")));
    r.put("signed_field_names", String.join(",", r.keySet()) + ",signed_field_names");
    r.put("signature", sign(r));
    return page(shop.base + "on/demandware.store/Sites-Site/default/MobileApp-CompletePayment", r);
  }

  /** An XHTML page holding one form of hidden fields. */
  private static JsonPrimitive page(String action, Map<String, String> fields) {
    StringBuilder h = new StringBuilder("<html><body><form method=\"post\" action=\"" + action + "\">");
    fields.forEach((k, v) -> h.append("<input type=\"hidden\" name=\"").append(k).append("\" value=\"")
        .append(v.replace("&", "&amp;").replace("\"", "&quot;").replace("<", "&lt;")).append("\"/>"));
    return new JsonPrimitive(h.append("</form></body></html>").toString());
  }

  /** HMAC-SHA256 of the signed fields under this part's key. */
  private String sign(Map<String, String> f) { return ReplacementServer.sign(key, f); }

  /** The image search: reads the image and answers the name of its average colour as a search term. */
  private JsonElement vision() {
    String d = need(b(), "imageData");
    BufferedImage im;
    try { im = ImageIO.read(new ByteArrayInputStream(Base64.getMimeDecoder().decode(d.substring(d.indexOf(',') + 1)))); } catch (IOException | IllegalArgumentException e) { im = null; }
    if (im == null) throw err(400, "InvalidImageException", "The image cannot be read");
    long[] sum = new long[3];
    for (int y = 0; y < im.getHeight(); y++) for (int x = 0; x < im.getWidth(); x++) for (int i = 0; i < 3; i++) sum[i] += im.getRGB(x, y) >> (16 - 8 * i) & 255;
    Map<String, int[]> colours = Map.of("black", new int[] {0, 0, 0}, "white", new int[] {255, 255, 255}, "red", new int[] {200, 40, 40}, "pink", new int[] {240, 160, 190},
        "brown", new int[] {120, 75, 45}, "beige", new int[] {230, 210, 180}, "green", new int[] {60, 140, 80}, "blue", new int[] {50, 90, 180});
    double n = (double) im.getWidth() * im.getHeight();
    return j(List.of(colours.entrySet().stream().min(Comparator.comparingDouble(c ->
        Math.pow(c.getValue()[0] - sum[0] / n, 2) + Math.pow(c.getValue()[1] - sum[1] / n, 2) + Math.pow(c.getValue()[2] - sum[2] / n, 2))).get().getKey()));
  }

  // ---- loyalty host ----
  private static String digits(String x) { return x == null ? "" : x.replaceAll("\\D", ""); }

  /** The customer with this e-mail, when the mobile number is theirs too. */
  private Customer member(JsonObject b) {
    Customer c = shop.byEmail(need(b, "email"));
    String m = digits(s(b, b.has("mobile") ? "mobile" : "mobileNumber"));
    if (c == null || m.isEmpty() || !m.endsWith(digits(c.mobile))) throw err(400, "INVALID_MOBILE", "Unknown e-mail and mobile");
    return c;
  }

  private JsonElement loyalty(String name, Map<String, String> q) {
    if (method.equals("GET") && name.equals("cards")) {
      for (Customer c : shop.customers) {
        if (c.loyaltyId == null || !(c.loyaltyId.equals(q.get("cardnumber")) || q.containsKey("mobile") && digits(q.get("mobile")).endsWith(digits(c.mobile)))) continue;
        JsonArray t = new JsonArray();
        for (JsonObject x : c.transactions) t.add(o("id", String.valueOf(t.size() + 1), "number", s(x, "pointsIssued"), "created_date", s(x, "billingTime"), "store", s(x, "store")));
        return o("cardNumber", c.loyaltyId, "mobile", c.dialCode + c.mobile, "loyaltyPoints", c.balance, "storeTransaction", o("transaction", t));
      }
      throw err(404, "CARD_NOT_FOUND", "No loyalty card found");
    }
    if (!method.equals("POST") || !List.of("otp", "otp/verify", "cards").contains(name)) throw err(404, "NOT_FOUND", "No route " + method + " " + name);
    Customer c = member(b());
    if (name.equals("otp")) { c.otp = String.format("%06d", random.nextInt(1_000_000)); return o("createdId", shop.next("OTP")); }
    if (name.equals("otp/verify") && (c.otp == null || !c.otp.equals(s(b(), "code")))) throw err(400, "INVALID_CODE", "The code is not valid");
    if (name.equals("otp/verify")) c.otp = null;
    if (c.loyaltyId == null) c.loyaltyId = "L" + c.id; // a verified mobile or a new card links the card
    return name.equals("cards") ? o("cardNumber", c.loyaltyId) : o("verified", true);
  }
}
