// Part of the stand-in replacement server: the digital.core library's calls under its own prefixes (OCAPI /s/<site>/dw/shop/...,
// storefront /on/demandware.store/..., loyalty /api/v1/mobile/..., config /config/...), on the app's Shop state, in the library's JSON shapes.
package stubs.server;

import static java.nio.charset.StandardCharsets.UTF_8;
import static stubs.server.Shop.*;

import com.google.gson.*;
import com.sun.net.httpserver.*;
import java.io.*;
import java.security.SecureRandom;
import java.util.*;
import java.util.function.Function;
import java.util.stream.*;

final class Storefront {
  private final Shop shop;
  private final JsonObject config;
  private final Object lock;
  private final Map<String, Owner> byToken = new HashMap<>();
  private final Set<Owner> lists = new HashSet<>(); // customers whose wishlist exists
  private final SecureRandom random = new SecureRandom();
  private final List<String> arg = new ArrayList<>();
  private String method, token, raw;
  private String[] seg;
  private Owner who;

  private Storefront(Shop shop, JsonObject config, Object lock) { this.shop = shop; this.config = config; this.lock = lock; }

  /** Serves the library's prefixes on the server's HttpServer; calls run under the server's lock. */
  static void mount(HttpServer http, Shop shop, JsonObject config, Object lock) {
    Storefront s = new Storefront(shop, config, lock);
    for (String p : List.of("/s/", "/on/demandware.store/", "/api/v1/mobile/", "/config/")) http.createContext(p, s::handle);
  }

  private void handle(HttpExchange x) throws IOException {
    String path = x.getRequestURI().getPath(), body = new String(x.getRequestBody().readAllBytes(), UTF_8);
    Map<String, String> q = ReplacementServer.query(x.getRequestURI().getRawQuery());
    int status = 200;
    JsonElement out;
    synchronized (lock) {
      method = Objects.requireNonNullElse(x.getRequestHeaders().getFirst("X-HTTP-Method-Override"), q.getOrDefault("method", x.getRequestMethod()));
      raw = body;
      String a = x.getRequestHeaders().getFirst("Authorization");
      token = a != null && a.startsWith("Bearer ") ? a.substring(7).trim() : null;
      who = token == null ? null : byToken.get(token);
      try {
        out = route(path, q, a);
      } catch (RuntimeException e) {
        ApiError f = e instanceof ApiError ? (ApiError) e : err(400, "InvalidRequestException", String.valueOf(e.getMessage()));
        status = f.status;
        out = path.startsWith("/api/") ? o("status", status, "message", f.getMessage())
            : o("_v", "18.6", "fault", o("type", f.code, "message", f.getMessage(), "arguments", f.code.equals("HookStatusException") ? o("statusCode", f.getMessage()) : null));
      }
      if (token != null && byToken.containsKey(token)) x.getResponseHeaders().set("Authorization", "Bearer " + token);
    }
    byte[] b = out == null ? new byte[0] : out.toString().getBytes(UTF_8);
    x.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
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
    if (path.startsWith("/on/")) return storefront(seg[seg.length - 1]);
    if (seg.length < 7 || !seg[3].equals("dw")) throw err(404, "NotFoundException", "No resource " + path);
    seg = Arrays.copyOfRange(seg, 6, seg.length); // after /s/<site>/dw/shop/<version>/
    if (is("POST", "customers/auth")) return auth(need(b(), "type"), header);
    if (is("DELETE", "customers/auth")) { byToken.remove(token); return null; }
    if (is("GET", "products/*")) return product(arg.get(0));
    if (is("GET", "product_search")) return search(q);
    if (is("GET", "stores")) return stores(q);
    if (is("GET", "orders/*")) {
      for (Customer c : shop.customers) if (c.email.equalsIgnoreCase(String.valueOf(q.get("email"))))
        for (JsonObject ord : c.orders) if (arg.get(0).equals(s(ord, "orderNo"))) return basket(ord, c);
      throw err(404, "OrderNotFoundException", "No order " + arg.get(0) + " for " + q.get("email"));
    }
    Owner w = who;
    if (w == null) throw err(401, "InvalidAccessTokenException", "The access token is missing or unknown");
    if (seg[0].equals("baskets")) return baskets(w);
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
    if (is("GET", "customers/*/addresses")) return list(c.addresses, Storefront::address);
    if (is("POST", "customers/*/addresses")) {
      String id = need(b(), "address_id");
      if (c.addresses.stream().anyMatch(a -> id.equals(s(a, "id")))) throw err(400, "CustomerAddressNameAlreadyInUseException", id);
      JsonObject a = shop.address(c, appAddress(b(), c), id);
      c.addresses.add(a);
      return address(a);
    }
    if (is("GET", "customers/*/payment_instruments")) return list(c.cards, Storefront::card);
    if (is("POST", "customers/*/payment_instruments")) { c.cards.add(newCard(b().getAsJsonObject("payment_card"))); return list(c.cards, Storefront::card); }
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
    if (is("POST", "customers/*/product_lists")) { lists.add(c); return wishlist(c); }
    if (is("POST", "customers/*/product_lists/*/items")) {
      if (!lists.contains(c) || !("WL-" + c.id).equals(arg.get(1))) throw err(404, "ProductListNotFoundException", arg.get(1));
      String pid = need(b(), "product_id");
      JsonObject p = shop.product(pid);
      boolean had = !c.wishlist.add(s(p, "id") + "|" + s(shop.variant(p, pid), "sku"));
      return o("product_id", pid, "_flash", had ? List.of(o("type", "ProductAlreadyOnList")) : null);
    }
    throw err(404, "NotFoundException", "No resource " + method + " " + String.join("/", seg));
  }

  // ---- auth and customers ----
  private JsonObject auth(String type, String header) {
    Owner w;
    if (type.equals("guest")) { w = new Owner(shop.next("G")); shop.newCart(w); }
    else if (type.equals("session") && who != null) w = who;
    else if (type.equals("credentials")) {
      String[] up = header == null || !header.startsWith("Basic ") ? new String[0] : new String(Base64.getMimeDecoder().decode(header.substring(6)), UTF_8).split(":", 2);
      w = up.length == 2 ? shop.byEmail(up[0]) : null;
      if (w == null || !up[1].equals(((Customer) w).password)) throw err(401, "AuthenticationFailedException", "The e-mail or password is not correct");
    } else throw err(401, "AuthenticationFailedException", "Cannot sign in with " + type);
    byte[] t = new byte[24];
    random.nextBytes(t);
    byToken.put(token = Base64.getUrlEncoder().withoutPadding().encodeToString(t), w);
    return customer(w);
  }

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
      throw err(400, "HookStatusException", "CARD");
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
  private JsonObject baskets(Owner w) {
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

  /** An app-shaped basket or order (Shop.order) as the library's BasketResponse. */
  private JsonObject basket(JsonObject ord, Owner w) {
    JsonObject pi = ord.getAsJsonObject("priceInfo"), sh = ord.getAsJsonArray("shipments").get(0).getAsJsonObject();
    JsonArray items = new JsonArray(), coupons = new JsonArray(), adj = new JsonArray();
    for (JsonElement e : ord.getAsJsonArray("lineItems")) items.add(hit(e.getAsJsonObject(), s(sh, "shipmentId")));
    for (JsonElement e : ord.getAsJsonArray("appliedCoupons")) coupons.add(o("code", s(e.getAsJsonObject(), "couponCode"), "coupon_item_id", s(e.getAsJsonObject(), "couponCode")));
    for (JsonElement e : pi.getAsJsonArray("adjustments"))
      adj.add(o("price", e.getAsJsonObject().get("grossPrice"), "promotion_id", s(e.getAsJsonObject(), "adjustmentId"), "c_callout_msg", s(e.getAsJsonObject(), "adjustmentName")));
    JsonElement shipping = pi.getAsJsonObject("discountedShippingCharge").get("grossPrice");
    return o("_type", ord.has("orderNo") ? "order" : "basket", "basket_id", s(ord, "id"), "order_no", s(ord, "orderNo"), "c_status", s(ord, "status"),
        "creation_date", ord.has("orderDate") ? s(ord, "orderDate") + ".000Z" : null, "customer_info", customer(w), "product_items", items,
        "coupon_items", coupons, "order_price_adjustments", adj, "product_sub_total", pi.getAsJsonObject("subTotal").get("grossPrice"),
        "shipping_total", shipping, "tax_total", pi.getAsJsonObject("tax").get("amount"), "order_total", pi.get("grossPrice"),
        "shipments", List.of(o("shipment_id", s(sh, "shipmentId"), "shipping_total", shipping, "shipping_address", address(sh.getAsJsonObject("shippingAddress")),
            "shipping_method", s(sh, "fulfilmentType") == null ? null : o("id", "standard", "name", s(sh, "shippingMethod")))));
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
        "inventory", o("stock_level", st, "ats", st, "orderable", st > 0), "c_isInWishList", pj.get("inWishList"), "c_isNew", pj.get("newProduct"));
    for (int i = 0; i < f.size(); i++) out.add("c_keyFeature" + (i + 1), f.get(i));
    return out;
  }

  /** q, sort=price-low-to-high, start and count over the catalogue. */
  private JsonObject search(Map<String, String> q) {
    List<JsonObject> found = shop.matches(q.getOrDefault("q", ""), "");
    if ("price-low-to-high".equals(q.get("sort"))) found.sort(Comparator.comparingDouble(shop::price));
    int start = Integer.parseInt(q.getOrDefault("start", "0")), count = Integer.parseInt(q.getOrDefault("count", "25"));
    JsonArray hits = new JsonArray();
    for (JsonObject p : found.subList(Math.min(start, found.size()), Math.min(found.size(), start + count))) {
      JsonObject v = shop.variant(p, null), h = hit(shop.productJson(p, v, 1, who), null);
      h.add("represented_product", o("id", s(v, "id"), "link", shop.base + "p/" + s(p, "id")));
      hits.add(h);
    }
    return o("query", q.get("q"), "count", hits.size(), "total", found.size(), "hits", hits, "sorting_options", List.of(o("id", "price-low-to-high")));
  }

  /** The stores, nearest to latitude/longitude first. */
  private JsonObject stores(Map<String, String> q) {
    double lat = Double.parseDouble(q.getOrDefault("latitude", "0")), lng = Double.parseDouble(q.getOrDefault("longitude", "0"));
    List<JsonObject> all = new ArrayList<>(shop.stores.values());
    all.sort(Comparator.comparingDouble(st -> Math.hypot(num(st, "lat") - lat, (num(st, "lng") - lng) * Math.cos(Math.toRadians(lat)))));
    return list(all, st -> o("id", s(st, "storeId"), "name", s(st, "name"), "c_lAddress1", s(st, "addressLine1"), "city", s(st, "city"),
        "areaName", s(st, "area"), "latitude", st.get("lat"), "longitude", st.get("lng"), "store_hours", shop.data.get("storeHours").toString()));
  }

  // ---- storefront controllers ----
  private JsonElement storefront(String name) {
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
    if (name.equals("MobileApp-ProceedPayment")) { // places the basket, paid cash on delivery
      String id = new String(Base64.getMimeDecoder().decode(ReplacementServer.query(raw).getOrDefault("basketid", "").replace(' ', '+')), UTF_8);
      Owner w = Stream.concat(byToken.values().stream(), shop.customers.stream()).filter(x -> id.equals(x.cartId)).findFirst()
          .orElseThrow(() -> err(404, "BasketNotFoundException", "No basket " + id));
      try {
        shop.validate(w);
        return o("status", "success", "order", basket(shop.place(w, "COD", null), w));
      } catch (ApiError e) {
        return o("status", "failed", "error", true, "errorCode", e.code, "errorMessage", e.getMessage());
      }
    }
    throw err(404, "NotFoundException", "No controller " + name);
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
