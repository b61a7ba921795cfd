// Part of the stand-in replacement server: the catalogue (data/catalogue.json) and each guest's or
// customer's in-memory state (basket, wishlist, orders, addresses, cards, loyalty), written as the app's wire JSON,
// and the Algolia-style product search and query suggestions over that catalogue.
package stubs.server;

import static java.nio.charset.StandardCharsets.UTF_8;

import com.google.gson.*;
import java.net.URLEncoder;
import java.text.SimpleDateFormat;
import java.util.*;
import java.util.regex.*;

final class Shop {
  /** A refusal: HTTP status, the app's error code and a message. */
  static final class ApiError extends RuntimeException {
    final int status; final String code;
    ApiError(int status, String code, String msg) { super(msg); this.status = status; this.code = code; }
  }

  /** A guest's state; a Customer adds the account. */
  static class Owner {
    final String id;
    final Map<String, Integer> lines = new LinkedHashMap<>(); // "productId|sku" -> quantity
    final List<JsonObject> coupons = new ArrayList<>();
    final Set<String> wishlist = new LinkedHashSet<>();
    final List<JsonObject> orders = new ArrayList<>();
    String cartId, shipmentId, fulfilment, storeId, payment;
    JsonObject address, contact;
    long points;
    Owner(String id) { this.id = id; }
  }

  static final class Customer extends Owner {
    String email, password, salutation, firstName, lastName, dialCode, mobile, gender, dob, loyaltyId, otp;
    boolean emailNews = true, smsNews = true;
    long balance;
    final Map<String, String> social = new HashMap<>();
    final List<JsonObject> addresses = new ArrayList<>(), cards = new ArrayList<>(), transactions = new ArrayList<>();
    Customer(String id) { super(id); }
  }

  final JsonObject data;
  final Map<String, JsonObject> products = new LinkedHashMap<>(), variants = new HashMap<>(), stores = new LinkedHashMap<>();
  final Map<String, Integer> stock = new HashMap<>();
  final List<Customer> customers = new ArrayList<>();
  String base = "/";
  private int seq = 1000;

  Shop(JsonObject data) {
    this.data = data;
    for (JsonElement e : data.getAsJsonArray("products")) {
      JsonObject p = e.getAsJsonObject();
      products.put(s(p, "id"), p);
      for (JsonElement v : p.getAsJsonArray("variants")) {
        variants.put(s(v.getAsJsonObject(), "id"), p);
        stock.put(s(v.getAsJsonObject(), "sku"), v.getAsJsonObject().get("stock").getAsInt());
      }
    }
    for (JsonElement e : data.getAsJsonArray("stores")) stores.put(s(e.getAsJsonObject(), "storeId"), e.getAsJsonObject());
    for (JsonElement e : data.getAsJsonArray("customers")) {
      JsonObject c = e.getAsJsonObject();
      Customer u = newCustomer(s(c, "email"), s(c, "password"), s(c, "firstName"), s(c, "lastName"), s(c, "dialCode"), s(c, "mobile"));
      u.salutation = s(c, "salutation"); u.gender = s(c, "gender"); u.dob = s(c, "dateOfBirth");
      if (c.has("loyaltyPoints")) { u.loyaltyId = "L" + u.id; u.balance = c.get("loyaltyPoints").getAsLong(); }
      if (c.has("google")) u.social.put("GOOGLE", s(c, "google"));
    }
  }

  // ---- JSON helpers ----
  static ApiError err(int status, String code, String msg) { return new ApiError(status, code, msg); }

  static JsonObject o(Object... kv) {
    JsonObject o = new JsonObject();
    for (int i = 0; i < kv.length; i += 2) if (kv[i + 1] != null) o.add((String) kv[i], j(kv[i + 1]));
    return o;
  }

  static JsonElement j(Object v) {
    if (v == null) return JsonNull.INSTANCE;
    if (v instanceof JsonElement) return (JsonElement) v;
    if (v instanceof Number) return new JsonPrimitive((Number) v);
    if (v instanceof Boolean) return new JsonPrimitive((Boolean) v);
    if (v instanceof Collection) { JsonArray a = new JsonArray(); for (Object x : (Collection<?>) v) a.add(j(x)); return a; }
    if (v instanceof Map) { JsonObject o = new JsonObject(); ((Map<?, ?>) v).forEach((k, x) -> o.add(k.toString(), j(x))); return o; }
    return new JsonPrimitive(v.toString());
  }

  static String s(JsonObject o, String k) {
    JsonElement e = o == null ? null : o.get(k);
    return e == null || e.isJsonNull() ? null : e.isJsonPrimitive() ? e.getAsString() : e.toString();
  }

  static String need(JsonObject o, String k) {
    String v = s(o, k);
    if (v == null || v.trim().isEmpty()) throw err(400, "VALIDATION_FAILED", k + " is required");
    return v.trim();
  }

  static double num(JsonObject o, String k) { return o.has(k) ? o.get(k).getAsDouble() : 0; }
  static double r2(double x) { return Math.round(x * 100) / 100.0; }
  static String money(double x) { return String.format(Locale.ROOT, "AED %.2f", x); }
  static String now() { return new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss", Locale.ROOT).format(new Date()); }
  String img(String name) { return base + "images/" + name.replaceAll("[^A-Za-z0-9.-]", "_") + ".png"; }
  String next(String prefix) { return prefix + (++seq); }

  Customer newCustomer(String email, String password, String first, String last, String dial, String mobile) {
    Customer c = new Customer(next("C"));
    c.email = email; c.password = password; c.firstName = first; c.lastName = last; c.dialCode = dial; c.mobile = mobile;
    newCart(c);
    customers.add(c);
    return c;
  }

  Customer byEmail(String email) {
    for (Customer c : customers) if (c.email.equalsIgnoreCase(email)) return c;
    return null;
  }

  void newCart(Owner w) {
    w.cartId = next("CART"); w.shipmentId = next("SH");
    w.lines.clear(); w.coupons.clear(); w.points = 0;
    w.fulfilment = w.storeId = w.payment = null; w.address = w.contact = null;
  }

  /** A guest's basket and wishlist join the customer's at sign-in. */
  void merge(Owner guest, Customer c) {
    if (guest == null || guest instanceof Customer) return;
    guest.lines.forEach((k, q) -> c.lines.merge(k, q, (a, b) -> Math.min(a + b, stock.getOrDefault(k.split("\\|")[1], 0))));
    c.wishlist.addAll(guest.wishlist);
    newCart(guest); guest.wishlist.clear();
  }

  // ---- catalogue ----
  JsonArray categories() {
    JsonArray out = new JsonArray();
    for (JsonElement e : data.getAsJsonArray("categories")) out.add(category(e.getAsJsonObject(), null));
    return out;
  }

  private JsonObject category(JsonObject c, String parent) {
    String id = parent == null ? s(c, "name") : parent + " > " + s(c, "name");
    JsonArray kids = new JsonArray();
    if (c.has("children")) for (JsonElement k : c.getAsJsonArray("children")) kids.add(category(k.getAsJsonObject(), id));
    return o("id", id, "name", s(c, "name"), "description", s(c, "description"), "largeImage", img("cat-" + s(c, "name")), "childCategories", kids);
  }

  JsonArray brands() {
    JsonArray out = new JsonArray();
    for (JsonElement b : data.getAsJsonArray("brands"))
      out.add(o("id", b.getAsString(), "name", b.getAsString(), "bannerImage", img("brand-" + b.getAsString()), "medias", List.of(media("brand-" + b.getAsString()))));
    return out;
  }

  JsonObject media(String name) {
    String u = img(name);
    return o("mimeType", "image/png", "defaultMediaUrl", u, "smallMediaUrl", u, "largeMediaUrl", u, "mediaThumbnailUrl", u, "mediaSwatchUrl", u);
  }

  JsonObject product(String id) {
    JsonObject p = products.containsKey(id) ? products.get(id) : variants.get(id);
    if (p == null) throw err(404, "PRODUCT_NOT_FOUND", "No product " + id);
    return p;
  }

  JsonObject variant(JsonObject p, String idOrSku) {
    JsonObject pick = null;
    for (JsonElement e : p.getAsJsonArray("variants")) {
      JsonObject v = e.getAsJsonObject();
      if (s(v, "id").equals(idOrSku) || s(v, "sku").equals(idOrSku)) return v;
      if (pick == null || stock.get(s(pick, "sku")) <= 0 && stock.get(s(v, "sku")) > 0) pick = v;
    }
    if (idOrSku != null && !idOrSku.equals(s(p, "id"))) throw err(404, "PRODUCT_NOT_FOUND", "No variant " + idOrSku + " of " + s(p, "id"));
    return pick;
  }

  double price(JsonObject p) { return p.has("salePrice") ? num(p, "salePrice") : num(p, "price"); }

  /** ProductResponse for a product in one variant; qty is the line quantity (1 on the product page). */
  JsonObject productJson(JsonObject p, JsonObject v, int qty, Owner w) {
    String pid = s(p, "id"), sku = s(v, "sku"), name = s(p, "name");
    double list = num(p, "price"), sale = price(p);
    int st = stock.get(sku), off = (int) Math.round(100 - sale / list * 100);
    JsonArray vs = p.getAsJsonArray("variants"), opts = new JsonArray();
    for (JsonElement e : vs) opts.add(option(e.getAsJsonObject()));
    JsonArray stores = p.getAsJsonArray("stores");
    JsonObject price = o("basePrice", list, "listPrice", list, "salePrice", sale, "onSale", sale < list, "discounted", sale < list,
        "discountPercentage", off, "currencyCode", s(data, "currency"), "singleQuantityPrice", o("grossPrice", sale),
        "grossPrice", r2(sale * qty), "subTotal", o("grossPrice", r2(sale * qty)), "discountedSubTotal", r2(sale * qty),
        "maxBenefitInfo", sale < list ? o("calloutMessage", "Save " + off + "%", "discountPercentage", off, "badge", "SALE") : null,
        "applicablePromotions", sale < list ? List.of(o("id", "SALE-" + pid, "title", "Sale: " + off + "% off " + name, "indefinite", true)) : null);
    JsonArray badges = new JsonArray();
    if (sale < list) badges.add(o("type", "Discount"));
    if (p.has("newProduct")) badges.add(o("type", "Static", "badgeImageUrl", img("badge-new")));
    return o("id", pid, "productId", pid, "name", name, "itemName", name, "brandName", s(p, "brand"), "description", s(p, "description"),
        "defaultSKU", sku, "skuId", sku, "priceInfo", price, "media", img(pid + "-1"), "itemImageUrl", img(pid + "-1"),
        "medias", List.of(media(pid + "-1"), media(pid + "-2")), "moreVariantsAvailable", vs.size() > 1,
        "newProduct", p.has("newProduct"), "onlineExclusive", p.has("onlineExclusive"),
        "variants", vs.size() > 1 ? o("colorIdentified", true, "options", opts, "selectedVariant", option(v)) : null,
        "availableForHD", st > 0, "availableForCnc", st > 0 && stores.size() > 0,
        "retailerExtensions", o("keyFeatures", section("Key features", p.get("features")),
            "ingredients", section("Ingredients", List.of(s(p, "ingredients"))), "directions", section("How to use", List.of(s(p, "directions"))),
            "placeOfOrigin", section("Place of origin", List.of(s(p, "origin")))),
        "stockStatus", st <= 0 ? "OutOfStock" : st <= 5 ? "BelowSafetyStock" : "InStock",
        "landingPageBaseUrl", "/p/" + pid, "stock", st, "quantity", qty,
        "inWishList", w != null && w.wishlist.contains(pid + "|" + sku),
        "parentCategories", levels(s(p, "category")), "badges", badges);
  }

  private JsonObject option(JsonObject v) {
    return o("code", s(v, "sku"), "itemId", s(v, "id"), "name", s(v, "name"), "colorIdentified", true);
  }

  private JsonObject section(String title, Object values) {
    return o("title", title, "contents", List.of(o("name", title, "value", values)));
  }

  static List<String> levels(String path) {
    List<String> out = new ArrayList<>();
    String[] parts = path.split(" > ");
    for (int i = 0; i < parts.length; i++) out.add(String.join(" > ", Arrays.asList(parts).subList(0, i + 1)));
    return out;
  }

  JsonObject storeJson(JsonObject st) {
    JsonObject loc = o("lat", st.get("lat"), "lng", st.get("lng"));
    return o("storeId", s(st, "storeId"), "name", s(st, "name"), "services", "Click & Collect, Beauty advice",
        "workingHours", data.get("storeHours"), "location", loc,
        "contactInfo", o("addressLine1", s(st, "addressLine1"), "addressLine2", s(st, "addressLine2"), "area", s(st, "area"),
            "city", s(st, "city"), "country", s(data.getAsJsonObject("country"), "name"), "prefferred", false, "location", loc));
  }

  // ---- basket ----
  void setLine(Owner w, String productId, String sku, int qty) {
    JsonObject p = product(productId), v = variant(p, sku);
    String key = s(p, "id") + "|" + s(v, "sku");
    int st = stock.get(s(v, "sku"));
    if (qty > 0 && st <= 0) throw err(400, "PRODUCT_OUT_OF_STOCK", s(p, "name") + " is out of stock");
    if (qty > st) throw err(400, "INSUFFICIENT_STOCK", "Only " + st + " of " + s(p, "name") + " left in stock");
    if (qty <= 0) w.lines.remove(key); else w.lines.put(key, qty);
  }

  int qty(Owner w, String productId, String sku) {
    JsonObject p = product(productId);
    return w.lines.getOrDefault(s(p, "id") + "|" + s(variant(p, sku), "sku"), 0);
  }

  double subtotal(Owner w) {
    double t = 0;
    for (Map.Entry<String, Integer> l : w.lines.entrySet()) t += price(products.get(l.getKey().split("\\|")[0])) * l.getValue();
    return r2(t);
  }

  double couponDiscount(JsonObject c, double subtotal) {
    if (subtotal < num(c, "minSubtotal")) return 0;
    return r2(Math.min(subtotal, c.has("percent") ? subtotal * num(c, "percent") / 100 : num(c, "amount")));
  }

  JsonObject coupon(String code) {
    for (JsonElement e : data.getAsJsonArray("coupons"))
      if (s(e.getAsJsonObject(), "code").equalsIgnoreCase(code)) return e.getAsJsonObject();
    return null;
  }

  double burnRatio = 100, earnRatio = 1;

  /** The basket (or a placed order) as OrderResponse, every total computed from the lines. */
  JsonObject order(Owner w) {
    JsonArray items = new JsonArray(), adjustments = new JsonArray(), applied = new JsonArray(), payments = new JsonArray();
    for (Map.Entry<String, Integer> l : w.lines.entrySet()) {
      String[] k = l.getKey().split("\\|");
      JsonObject p = products.get(k[0]);
      items.add(productJson(p, variant(p, k[1]), l.getValue(), w));
    }
    double sub = subtotal(w), discount = 0;
    for (JsonObject c : w.coupons) {
      double d = Math.min(couponDiscount(c, sub), sub - discount);
      discount += d;
      if (d > 0) adjustments.add(o("adjustmentId", s(c, "code"), "adjustmentName", s(c, "title"), "grossPrice", -d));
      applied.add(o("couponCode", s(c, "code"), "couponId", s(c, "code"), "promotionId", "PROMO-" + s(c, "code"), "promotionTitle", s(c, "title"),
          "discountAmount", d, "discountPercentage", c.has("percent") ? num(c, "percent") : r2(sub > 0 ? d / sub * 100 : 0),
          "message", d > 0 ? null : "Spend " + money(num(c, "minSubtotal")) + " to use this coupon"));
    }
    JsonObject del = data.getAsJsonObject("delivery");
    double goods = r2(sub - discount), freeFrom = num(del, "freeFrom");
    double shipping = w.lines.isEmpty() || "CNC".equals(w.fulfilment) || goods >= freeFrom ? 0 : num(del, "charge");
    double gross = r2(goods + shipping), vatPct = num(data, "vatPercent"), vat = r2(gross - gross / (1 + vatPct / 100));
    long points = Math.min(w.points, (long) Math.ceil(gross * burnRatio));
    double balance = r2(Math.max(0, gross - points / burnRatio));
    if (w.payment != null && !w.payment.equals("Loyalty") && !w.payment.equals("CreditCard")) payments.add(o("paymentMethod", w.payment)); // a card shows once it has paid
    if (points > 0) payments.add(o("paymentMethod", "Loyalty", "loyalty", o("pointsRedeemed", String.valueOf(points))));
    JsonObject closeness = goods >= freeFrom
        ? o("percentageCompleted", 100, "message", "Your order qualifies for free delivery")
        : o("percentageCompleted", (int) (goods / freeFrom * 100), "message", "Spend " + money(freeFrom - goods) + " more for free delivery");
    JsonObject store = w.storeId == null ? null : stores.get(w.storeId);
    JsonObject shipment = o("shipmentId", w.shipmentId, "fulfilmentType", w.fulfilment == null ? "HD" : w.fulfilment, "shippingMethod", "CNC".equals(w.fulfilment) ? "Collect" : "Standard",
        "shippingAddress", w.address, "collectionCenter", w.storeId, "collectionCenterName", store == null ? null : s(store, "name"),
        "storeDetails", store == null ? null : storeJson(store),
        "priceInfo", o("closenessQualifiers", List.of(closeness), "discountedShippingCharge", o("grossPrice", shipping)), "history", new JsonArray());
    return o("id", w.cartId, "currency", s(data, "currency"), "guestOrder", !(w instanceof Customer), "status", "Open", "lineItems", items,
        "shipments", List.of(shipment), "payments", payments, "appliedCoupons", applied, "balanceAmountForPayment", balance, "removedItems", new JsonArray(),
        "priceInfo", o("discountedItemSubTotal", sub, "subTotal", o("grossPrice", sub), "discountedShippingCharge", o("grossPrice", shipping),
            "adjustments", adjustments, "grossPrice", gross, "netPrice", r2(gross - vat), "tax", o("taxPercentage", vatPct, "amount", vat),
            "currencyCode", s(data, "currency")));
  }

  /** Stock and fulfilment checks before payment. */
  void validate(Owner w) {
    if (w.lines.isEmpty()) throw err(400, "EMPTY_CART", "Your bag is empty");
    if (w.fulfilment == null) throw err(400, "FULFILMENT_REQUIRED", "Choose home delivery or click and collect");
    for (Map.Entry<String, Integer> l : w.lines.entrySet()) {
      String[] k = l.getKey().split("\\|");
      JsonObject p = products.get(k[0]);
      if (stock.get(k[1]) < l.getValue()) throw err(400, "PRODUCT_VALIDATION_FAILED", s(p, "name") + ": only " + stock.get(k[1]) + " left in stock");
      if ("CNC".equals(w.fulfilment) && !p.getAsJsonArray("stores").contains(new JsonPrimitive(w.storeId)))
        throw err(400, "PRODUCT_VALIDATION_FAILED", s(p, "name") + " cannot be collected at this store");
    }
  }

  /** Turns the basket into a placed order: stock taken, points burnt and earned, a new empty basket. */
  JsonObject place(Owner w, String payment, JsonObject card) {
    validate(w);
    if (payment != null) w.payment = payment;
    JsonObject order = order(w);
    String date = now();
    order.addProperty("orderNo", next("ORD"));
    order.addProperty("orderDate", date);
    order.addProperty("status", "Processing");
    order.getAsJsonArray("shipments").get(0).getAsJsonObject().add("history", j(List.of(o("date", date, "status", "Processing"))));
    if (card != null) order.getAsJsonArray("payments").add(o("paymentMethod", "CreditCard", "paymentCard", card));
    w.lines.forEach((k, q) -> stock.merge(k.split("\\|")[1], -q, Integer::sum));
    if (w instanceof Customer && ((Customer) w).loyaltyId != null) {
      Customer c = (Customer) w;
      long burnt = Math.min(w.points, (long) Math.ceil(num(order.getAsJsonObject("priceInfo"), "grossPrice") * burnRatio));
      long earned = (long) Math.floor(num(order, "balanceAmountForPayment") * earnRatio);
      c.balance += earned - burnt;
      if (burnt > 0) c.transactions.add(0, o("amount", String.format(Locale.ROOT, "%.2f", burnt / burnRatio), "billingTime", date,
          "pointsIssued", String.valueOf(-burnt), "store", "Points redeemed, order " + s(order, "orderNo")));
      if (earned > 0 || burnt == 0) c.transactions.add(0, o("amount", String.format(Locale.ROOT, "%.2f", num(order, "balanceAmountForPayment")), "billingTime", date,
          "pointsIssued", String.valueOf(earned), "store", "Online order " + s(order, "orderNo")));
    }
    w.orders.add(0, order);
    newCart(w);
    return order;
  }

  JsonObject findOrder(Owner w, String id) {
    for (JsonObject o : w.orders) if (id.equals(s(o, "id")) || id.equals(s(o, "orderNo"))) return o;
    throw err(404, "ORDER_NOT_FOUND", "No order " + id);
  }

  JsonObject wishlist(Owner w) {
    JsonArray items = new JsonArray();
    for (String k : w.wishlist) {
      JsonObject p = products.get(k.split("\\|")[0]);
      items.add(productJson(p, variant(p, k.split("\\|")[1]), 1, w));
    }
    return o("id", "WL-" + w.id, "name", "My wishlist", "preffered", true, "items", items, "removedItems", new JsonArray());
  }

  // ---- search (Algolia-style indexes: the products, one sorted replica per sort option, the query suggestions) ----
  static final String INDEX = "mozanta_watsons_product_ae";
  /** Facet attributes answered for facets ["*"]. */
  static final List<String> FACETS = List.of("brand.name.en", "categories.en.level0", "categories.en.level1", "categories.en.level2", "pricing.sale_price");
  /**
   * Only `attr:"value"` and `attr:low TO high` terms parse here. Filter forms that Algolia
   * accepts, such as NOT, an unquoted value like brand:Nivea or a comparison like
   * pricing.sale_price < 10, are refused with INVALID_FILTERS.
   */
  private static final Pattern TERM = Pattern.compile("([\\w.]+):(?:\"(.*)\"|(-?[\\d.]+) TO (-?[\\d.]+))");
  private final Comparator<JsonObject> byName = Comparator.comparing((JsonObject p) -> s(p, "name"), String.CASE_INSENSITIVE_ORDER);
  /** Index name suffix -> order of the hits; "" is the main index (relevance). */
  private final Map<String, Comparator<JsonObject>> sorts = Map.of("", (a, b) -> 0,
      "_price_asc", Comparator.comparingDouble(this::price), "_price_desc", Comparator.comparingDouble(this::price).reversed(),
      "_name_en_asc", byName, "_name_en_desc", byName.reversed());

  /** The answer to POST /1/indexes/<index>/query. */
  JsonObject search(String index, JsonObject b) {
    long t0 = System.nanoTime();
    String query = b.has("query") ? s(b, "query") : "";
    if (index.equals(INDEX + "_query_suggestions")) return suggestions(b, query, t0);
    Comparator<JsonObject> sort = index.startsWith(INDEX) ? sorts.get(index.substring(INDEX.length())) : null;
    if (sort == null) throw err(404, "INDEX_NOT_FOUND", "Index " + index + " does not exist");
    List<JsonObject> found = matches(query, b.has("filters") ? s(b, "filters") : "");
    // The main index orders hits only as name matches first, then catalogue order. Algolia's
    // relevance ranking also weighs typos, the words matched, their proximity, the attribute
    // matched and exactness. The sorted replicas below keep this order among equal keys, because
    // List.sort is stable.
    found.sort(Comparator.comparing((JsonObject p) -> !words(s(p, "name"), query))); // name matches first
    found.sort(sort);
    List<String> want = new ArrayList<>();
    if (b.has("facets")) for (JsonElement f : b.getAsJsonArray("facets")) want.addAll(f.getAsString().equals("*") ? FACETS : List.of(f.getAsString()));
    JsonObject facets = new JsonObject();
    // Every facet value found is returned, with no cap. Algolia returns at most maxValuesPerFacet
    // values per facet, 100 by default.
    facetCounts(found, want).forEach((k, m) -> { JsonObject f = new JsonObject(); for (Map.Entry<String, Integer> e : ranked(m)) f.addProperty(e.getKey(), e.getValue()); facets.add(k, f); });
    JsonObject r = result(b, query, found, t0, this::hit);
    r.add("facets", facets);
    return r;
  }

  /** Query suggestions: product names, brands and category names holding the typed words, most products (then shortest) first. */
  private JsonObject suggestions(JsonObject b, String query, long t0) {
    Map<String, List<JsonObject>> found = new HashMap<>();
    for (JsonObject p : products.values()) {
      List<String> names = new ArrayList<>(List.of(s(p, "name"), s(p, "brand")));
      for (String c : s(p, "category").split(" > ")) names.add(c);
      for (String n : names) if (words(n, query)) found.computeIfAbsent(n.toLowerCase(Locale.ROOT), k -> matches(k, ""));
    }
    List<String> list = new ArrayList<>(found.keySet());
    list.sort(Comparator.comparing((String k) -> -found.get(k).size()).thenComparing(String::length).thenComparing(k -> k));
    List<String> levels = List.of("categories.en.level0", "categories.en.level1");
    return result(b, query, list, t0, k -> {
      JsonObject exact = new JsonObject();
      facetCounts(found.get(k), levels).forEach((key, m) -> {
        JsonArray a = new JsonArray();
        for (Map.Entry<String, Integer> e : ranked(m)) a.add(o("value", e.getKey(), "count", e.getValue()));
        exact.add(key, a);
      });
      // The popularity here is the number of products matching the suggestion. In Algolia's Query
      // Suggestions it comes from how often the query was searched.
      return o("query", k, "objectID", k, "popularity", found.get(k).size(),
          INDEX, o("exact_nb_hits", found.get(k).size(), "facets", o("exact_matches", exact)));
    });
  }

  /** The Algolia response around one page of hits. */
  private static <T> JsonObject result(JsonObject b, String query, List<T> all, long t0, java.util.function.Function<T, JsonObject> hit) {
    // Neither page nor hitsPerPage has an upper bound here. Algolia caps hitsPerPage at 1000 and
    // by default serves no hits past the first 1000.
    int per = Math.max(1, b.has("hitsPerPage") ? b.get("hitsPerPage").getAsInt() : 20), page = Math.max(0, b.has("page") ? b.get("page").getAsInt() : 0);
    JsonArray hits = new JsonArray();
    for (T x : all.subList(Math.min(all.size(), page * per), Math.min(all.size(), page * per + per))) hits.add(hit.apply(x));
    StringJoiner params = new StringJoiner("&");
    b.entrySet().forEach(e -> params.add(e.getKey() + "=" + URLEncoder.encode(e.getValue().isJsonPrimitive() ? e.getValue().getAsString() : e.getValue().toString(), UTF_8)));
    return o("hits", hits, "nbHits", all.size(), "page", page, "nbPages", (all.size() + per - 1) / per, "hitsPerPage", per,
        "exhaustiveNbHits", true, "query", query, "params", params.toString(), "processingTimeMS", (int) ((System.nanoTime() - t0) / 1_000_000));
  }

  /** Products whose name, brand, category or a variant's barcode holds every query word (as a word prefix) and that pass the filters. */
  List<JsonObject> matches(String query, String filters) {
    List<JsonObject> out = new ArrayList<>();
    for (JsonObject p : products.values()) {
      StringBuilder text = new StringBuilder(s(p, "name") + " " + s(p, "brand") + " " + s(p, "category"));
      for (JsonElement v : p.getAsJsonArray("variants")) if (v.getAsJsonObject().has("barcode")) text.append(" ").append(s(v.getAsJsonObject(), "barcode"));
      if (words(text.toString(), query) && filtered(attributes(p), filters)) out.add(p);
    }
    return out;
  }

  /**
   * Every query word may match as the prefix of a word, and no typo is tolerated. Algolia by
   * default treats only the last query word as a prefix and tolerates typos. An empty query
   * normalises to one empty word, which every text holds, so it matches everything.
   */
  static boolean words(String text, String query) {
    String t = " " + norm(text);
    for (String w : norm(query).split(" ")) if (!t.contains(" " + w)) return false;
    return true;
  }

  private static String norm(String x) { return x.toLowerCase(Locale.ROOT).replaceAll("[^\\p{L}\\p{N}]+", " ").trim(); }

  /** The filterable attributes of a product, by the names the app's filters use. */
  private Map<String, List<String>> attributes(JsonObject p) {
    Map<String, List<String>> at = new HashMap<>();
    List<String> lv = levels(s(p, "category"));
    for (int i = 0; i < lv.size(); i++) at.put("categories.en.level" + i, List.of(lv.get(i)));
    at.put("categories_id", lv);
    for (String k : List.of("brand", "brand.id", "brand.name.en")) at.put(k, List.of(s(p, "brand")));
    at.put("pricing.sale_price", List.of(String.valueOf(price(p))));
    return at;
  }

  /** Filters as `a:"x" AND (b:"y" OR b:"z") AND c:1 TO 9`. */
  private static boolean filtered(Map<String, List<String>> at, String filters) {
    for (String and : filters.split(" AND ")) {
      if (and.isBlank()) continue;
      boolean any = false;
      for (String or : and.trim().replaceAll("^\\((.*)\\)$", "$1").split(" OR ")) {
        Matcher m = TERM.matcher(or.trim());
        if (!m.matches()) throw err(400, "INVALID_FILTERS", "Cannot read the filter " + or);
        for (String v : at.getOrDefault(m.group(1), List.of()))
          any |= m.group(2) != null ? v.equalsIgnoreCase(m.group(2))
              : Double.parseDouble(v) >= Double.parseDouble(m.group(3)) && Double.parseDouble(v) <= Double.parseDouble(m.group(4));
      }
      if (!any) return false;
    }
    return true;
  }

  private Map<String, Map<String, Integer>> facetCounts(List<JsonObject> ps, List<String> keys) {
    Map<String, Map<String, Integer>> counts = new TreeMap<>();
    for (JsonObject p : ps) attributes(p).forEach((k, vs) -> {
      if (keys.contains(k)) for (String v : vs) counts.computeIfAbsent(k, x -> new HashMap<>()).merge(v, 1, Integer::sum);
    });
    return counts;
  }

  /** Most frequent first, then by value. */
  private static List<Map.Entry<String, Integer>> ranked(Map<String, Integer> m) {
    List<Map.Entry<String, Integer>> l = new ArrayList<>(m.entrySet());
    l.sort(Map.Entry.<String, Integer>comparingByValue().reversed().thenComparing(Map.Entry.comparingByKey()));
    return l;
  }

  /** One search hit (AlgoliaProductResponse), shown in the variant the product page opens with. */
  private JsonObject hit(JsonObject p) {
    String pid = s(p, "id");
    JsonObject v = variant(p, null);
    JsonArray skus = new JsonArray();
    for (JsonElement e : p.getAsJsonArray("variants")) skus.add(s(e.getAsJsonObject(), "sku"));
    double list = num(p, "price"), sale = price(p);
    int st = stock.get(s(v, "sku")), off = (int) Math.round(100 - sale / list * 100);
    return o("objectID", pid, "parent_id", pid, "unique_id", pid, "defaultSKU", s(v, "sku"), "childSKUs", skus,
        "landing_page_base_url", "/p/" + pid, "name", o("en", s(p, "name")), "description", o("en", s(p, "description")),
        "brand", o("id", s(p, "brand"), "name", o("en", s(p, "brand"))), "categories_list", o("en", levels(s(p, "category"))),
        "medias", List.of(media(pid + "-1"), media(pid + "-2")), "key_features", o("en", p.get("features")),
        "online_exclusive", p.has("onlineExclusive"), "siteExclusive", p.has("onlineExclusive"),
        "hd_available", st > 0, "cnc_available", st > 0 && p.getAsJsonArray("stores").size() > 0,
        "inventory", o("in_stock", st > 0, "is_low_stock", st > 0 && st <= 5, "quantity", st),
        "pricing", o("on_sale", sale < list, "base_price", list, "sale_price", sale, "discount_percentage", off,
            "currency_code", o("en", s(data, "currency")), "promotion_callout", sale < list ? "Save " + off + "%" : null),
        "badges", p.has("newProduct") ? o("new", o("primary_text", "New")) : null,
        "active", true, "searchable", true, "hasColorAttributes", p.getAsJsonArray("variants").size() > 1);
  }

  // ---- account ----
  /** A city with its areas (AreaListResponse). */
  JsonObject city(String code) {
    for (JsonElement e : data.getAsJsonArray("cities")) if (s(e.getAsJsonObject(), "cityCode").equals(code)) return e.getAsJsonObject();
    throw err(404, "CITY_NOT_FOUND", "No city " + code);
  }

  JsonObject address(Customer c, JsonObject b, String id) {
    JsonObject city = city(need(b, "city")), area = null;
    for (JsonElement e : city.getAsJsonArray("areas")) if (e.getAsJsonObject().get("areaCode").getAsString().equals(need(b, "area"))) area = e.getAsJsonObject();
    if (area == null) throw err(400, "INVALID_AREA", "Unknown area " + s(b, "area") + " in " + s(city, "cityName"));
    boolean preferred = b.has("prefferred") && b.get("prefferred").getAsBoolean() || c != null && c.addresses.isEmpty();
    JsonObject a = o("id", id, "addressLine1", need(b, "addressLine1"), "addressLine2", s(b, "addressLine2"), "country", need(b, "country"),
        "areaInfo", area.deepCopy(), "cityInfo", o("cityCode", s(city, "cityCode"), "cityName", s(city, "cityName")),
        "email", s(b, "email"), "firstName", need(b, "firstName"), "lastName", need(b, "lastName"), "label", s(b, "label"),
        "note", s(b, "note"), "prefferred", preferred, "mobile", b.get("mobile"), "telephone1", b.get("telephone1"));
    if (preferred && c != null) for (JsonObject x : c.addresses) x.addProperty("prefferred", false);
    return a;
  }

  JsonObject overview(Customer c) {
    return o("userId", c.id, "email", c.email, "firstName", c.firstName, "lastName", c.lastName, "title", c.salutation,
        "gender", c.gender, "dateOfBirth", c.dob, "mobileNumber", o("dialCode", c.dialCode, "number", c.mobile),
        "receiveEmailNotifications", c.emailNews, "receiveSMSNotifications", c.smsNews,
        "loyaltyLinked", c.loyaltyId != null, "points", c.loyaltyId == null ? null : String.valueOf(c.balance));
  }
}
