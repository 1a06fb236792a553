// Stand-in for the business's server: the shop (category tree, products with dimensions and sub-products, wish list,
// coupons, purchases that check and take stock, purchase history). A card payment is sent on to the web payment page.
package standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

final class ShopApi {

    static final int PAYMENT_CARD = 0;
    static final int PAYMENT_CASH = 1;
    static final int DELIVERY = 0;
    static final int PICK_UP = 1;

    private final Store mStore;

    ShopApi(Store store) {
        mStore = store;
    }

    Object route(Call c) throws ApiError {
        if (c.match("GET", "CategoryProduct/app/*")) {
            return categories(c, c.arg(0));
        }
        if (c.match("GET", "Product/App/ByCategory/*")) {
            int id = c.intArg(0, "ERROR_CATEGORY_PRODUCT_ID_IS_INCORRECT");
            if (!c.app.shopCategories.containsKey(id)) {
                throw ApiError.notFound("ERROR_CATEGORY_PRODUCT_ID_IS_INCORRECT");
            }
            JsonArray a = new JsonArray();
            for (Model.Product p : c.app.products.values()) {
                if (p.categoryIds.contains(id)) {
                    a.add(productJson(mStore, c.app, p, c.user));
                }
            }
            return a;
        }
        if (c.match("GET", "Product/App/*")) {
            return productJson(mStore, c.app, product(c.app, c.intArg(0, "ERROR_PRODUCT_ID_IS_INCORRECT")), c.user);
        }
        if (c.match("GET", "Wish")) {
            Model.User u = c.requireUser();
            JsonArray a = new JsonArray();
            for (Integer id : wishes(c.app, u)) {
                Model.Product p = c.app.products.get(id);
                if (p != null) {
                    a.add(productJson(mStore, c.app, p, u));
                }
            }
            return a;
        }
        if (c.match("POST", "Wish")) {
            Model.User u = c.requireUser();
            Model.Product p = product(c.app, Json.integer(c.json(), "productId"));
            List<Integer> list = wishes(c.app, u);
            if (!list.contains(p.id)) {
                list.add(p.id);
            }
            return Call.OK;
        }
        if (c.match("DELETE", "Wish/*")) {
            Model.User u = c.requireUser();
            Model.Product p = product(c.app, c.intArg(0, "ERROR_PRODUCT_ID_IS_INCORRECT"));
            wishes(c.app, u).remove(Integer.valueOf(p.id));
            return Call.OK;
        }
        if (c.match("GET", "Coupon/*")) {
            Model.Coupon coupon = coupon(c.app, c.arg(0));
            JsonObject o = new JsonObject();
            o.addProperty("discount", coupon.discount);
            return o;
        }
        if (c.match("POST", "Purchase")) {
            return purchase(c);
        }
        if (c.match("GET", "Product/ByPurchase/*")) {
            return purchaseProducts(c, c.intArg(0, "ERROR_PURCHASE_ID_IS_INCORRECT"));
        }
        return Call.NO_ROUTE;
    }

    private static Model.Product product(Store.AppState app, Integer id) throws ApiError {
        Model.Product p = id != null ? app.products.get(id) : null;
        if (p == null) {
            throw ApiError.notFound("ERROR_PRODUCT_ID_IS_INCORRECT");
        }
        return p;
    }

    private static List<Integer> wishes(Store.AppState app, Model.User u) {
        List<Integer> list = app.wishes.get(u.id);
        if (list == null) {
            list = new ArrayList<>();
            app.wishes.put(u.id, list);
        }
        return list;
    }

    private static Model.Coupon coupon(Store.AppState app, String code) throws ApiError {
        Model.Coupon coupon = code != null ? app.coupons.get(code.trim().toUpperCase(Locale.ROOT)) : null;
        if (coupon == null) {
            throw ApiError.bad("ERROR_COUPON_CODE_IS_INVALID");
        }
        return coupon;
    }

    private Object categories(Call c, String parent) throws ApiError {
        Integer parentId = null;
        if (!parent.trim().isEmpty() && !parent.trim().equalsIgnoreCase("null")) {
            try {
                parentId = Integer.parseInt(parent.trim());
            } catch (NumberFormatException e) {
                throw ApiError.notFound("ERROR_PARENT_PRODUCT_ID_IS_INCORRECT");
            }
            if (!c.app.shopCategories.containsKey(parentId)) {
                throw ApiError.notFound("ERROR_PARENT_PRODUCT_ID_IS_INCORRECT");
            }
        }
        JsonArray a = new JsonArray();
        for (Model.ShopCategory cat : c.app.shopCategories.values()) {
            boolean child = parentId == null ? cat.parentId == null : parentId.equals(cat.parentId);
            if (!child) {
                continue;
            }
            boolean hasChildren = false;
            for (Model.ShopCategory other : c.app.shopCategories.values()) {
                if (other.parentId != null && other.parentId == cat.id) {
                    hasChildren = true;
                    break;
                }
            }
            JsonObject o = new JsonObject();
            o.addProperty("id", cat.id);
            o.addProperty("name", cat.name);
            o.addProperty("imageName", cat.imageName);
            o.addProperty("isAnySubCategory", hasChildren);
            a.add(o);
        }
        return a;
    }

    // ---------------------------------------------------------------- JSON

    private static JsonObject fileJson(Store store, String imageName, String videoName) {
        JsonObject o = new JsonObject();
        o.addProperty("imageName", imageName);
        o.addProperty("videoName", videoName);
        Model.Upload img = imageName != null ? store.uploads.get(imageName) : null;
        Model.Upload vid = videoName != null ? store.uploads.get(videoName) : null;
        if (vid != null && vid.width > 0) {
            o.add("mediaSize", Json.mediaSize(vid.width, vid.height));
        } else {
            o.add("mediaSize", Json.mediaSize(img != null ? img.width : 0, img != null ? img.height : 0));
        }
        return o;
    }

    private static JsonObject subProductJson(Store store, Model.SubProduct s) {
        JsonObject o = new JsonObject();
        o.addProperty("id", s.id);
        o.addProperty("name", s.name);
        o.addProperty("description", s.description);
        o.add("prices", Json.prices(s.prices));
        JsonArray files = new JsonArray();
        for (String image : s.images) {
            files.add(fileJson(store, image, null));
        }
        o.add("files", files);
        return o;
    }

    static JsonObject productJson(Store store, Store.AppState app, Model.Product p, Model.User viewer) {
        JsonObject o = new JsonObject();
        o.addProperty("id", p.id);
        o.addProperty("name", p.name);
        o.addProperty("description", p.description);
        o.addProperty("quantity", p.quantity);
        o.add("prices", Json.prices(p.prices));
        o.addProperty("discount", p.discount);
        JsonArray files = new JsonArray();
        for (Model.ProductFile f : p.files) {
            files.add(fileJson(store, f.imageName, f.videoName));
        }
        o.add("files", files);
        if (p.dimensions != null) {
            JsonArray dims = new JsonArray();
            for (Model.Dimension d : p.dimensions) {
                JsonObject dj = new JsonObject();
                dj.addProperty("id", d.id);
                dj.addProperty("name", d.name);
                dj.addProperty("quantity", d.quantity);
                dj.add("prices", Json.prices(d.prices));
                dj.addProperty("discount", d.discount);
                dims.add(dj);
            }
            o.add("dimensions", dims);
        }
        if (p.subProducts != null) {
            JsonArray subs = new JsonArray();
            for (Model.SubProduct s : p.subProducts) {
                subs.add(subProductJson(store, s));
            }
            o.add("subProducts", subs);
        }
        if (p.subProductCategories != null) {
            JsonArray cats = new JsonArray();
            for (Model.SubProductCategory sc : p.subProductCategories) {
                JsonObject cj = new JsonObject();
                cj.addProperty("id", sc.id);
                cj.addProperty("name", sc.name);
                JsonArray subs = new JsonArray();
                for (Model.SubProduct s : sc.subProducts) {
                    subs.add(subProductJson(store, s));
                }
                cj.add("subProducts", subs);
                cats.add(cj);
            }
            o.add("subProductCategories", cats);
        }
        List<Integer> wished = viewer != null ? app.wishes.get(viewer.id) : null;
        o.addProperty("isWished", wished != null && wished.contains(p.id));
        return o;
    }

    static JsonObject purchaseJson(Store.AppState app, Model.Purchase p) {
        JsonObject o = new JsonObject();
        o.addProperty("id", p.id);
        o.addProperty("price", p.price);
        o.add("currency", app.currency(p.currencyId).deepCopy());
        o.addProperty("status", p.status);
        o.addProperty("orderedTime", p.orderedTime);
        o.addProperty("deliveredTime", p.deliveredTime);
        return o;
    }

    // ---------------------------------------------------------------- purchase

    private static double discounted(double price, int discount) {
        return price * (100 - discount) / 100;
    }

    private Object purchase(Call c) throws ApiError {
        Model.User u = c.requireUser();
        Store.AppState app = c.app;
        JsonObject body = c.json();
        if (!app.setting("isShopAvailable", false)) {
            throw ApiError.forbidden("ERROR_SHOP_IS_NOT_AVAILABLE");
        }
        if (Json.isEmpty(u.phoneNumber)) {
            throw ApiError.bad("ERROR_PHONE_NUMBER_FOR_PURCHASE_IS_REQUIRED");
        }
        int currencyId = Json.integer(body, app.currencyOf(u), "currencyId");
        if (app.currency(currencyId) == null) {
            throw ApiError.bad("ERROR_CURRENCY_ID_IS_INCORRECT");
        }
        JsonArray products = Json.arr(body, "products");
        if (products == null || products.size() == 0) {
            throw ApiError.bad("ERROR_PRODUCT_QUANTITY_IS_INCORRECT");
        }

        // Lines, priced; the stock they take, summed per product or product dimension.
        List<Model.PurchaseLine> lines = new ArrayList<>();
        Map<String, Integer> taken = new HashMap<>();
        double total = 0;
        for (JsonElement e : products) {
            if (!e.isJsonObject()) {
                throw ApiError.bad("ERROR_REQUEST_BODY_IS_INVALID");
            }
            JsonObject line = e.getAsJsonObject();
            Model.Product p = product(app, Json.integer(line, "productId", "id"));
            int quantity = Json.integer(line, 0, "quantity");
            if (quantity <= 0) {
                throw ApiError.bad("ERROR_PRODUCT_QUANTITY_IS_INCORRECT");
            }
            Model.PurchaseLine pl = new Model.PurchaseLine();
            pl.productId = p.id;
            pl.quantity = quantity;
            Integer dimensionId = Json.integer(line, "dimensionId");
            String stockKey;
            if (dimensionId != null) {
                Model.Dimension d = p.dimension(dimensionId);
                if (d == null) {
                    throw ApiError.bad("ERROR_PRODUCT_ID_IS_INCORRECT");
                }
                if (!Json.hasPrice(d.prices, currencyId)) {
                    throw ApiError.bad("ERROR_CURRENCY_ID_IS_INCORRECT");
                }
                pl.dimensionId = d.id;
                pl.dimensionName = d.name;
                pl.unitPrice = discounted(Json.price(d.prices, currencyId), d.discount);
                stockKey = p.id + "/" + d.id;
            } else {
                if (p.dimensions != null && !p.dimensions.isEmpty()) {
                    // A product sold in dimensions is bought in one of them.
                    throw ApiError.bad("ERROR_PRODUCT_ID_IS_INCORRECT");
                }
                if (!Json.hasPrice(p.prices, currencyId)) {
                    throw ApiError.bad("ERROR_CURRENCY_ID_IS_INCORRECT");
                }
                pl.unitPrice = discounted(Json.price(p.prices, currencyId), p.discount);
                stockKey = String.valueOf(p.id);
            }
            double unitWithSubs = pl.unitPrice;
            JsonArray subs = Json.arr(line, "subProducts");
            if (subs != null) {
                for (JsonElement se : subs) {
                    if (!se.isJsonObject()) {
                        throw ApiError.bad("ERROR_SUB_PRODUCT_ID_IS_INCORRECT");
                    }
                    JsonObject so = se.getAsJsonObject();
                    Integer subId = Json.integer(so, "id", "subProductId");
                    Model.SubProduct sp = subId != null ? p.subProduct(subId) : null;
                    if (sp == null) {
                        throw ApiError.bad("ERROR_SUB_PRODUCT_ID_IS_INCORRECT");
                    }
                    int subQuantity = Json.integer(so, 0, "quantity");
                    if (subQuantity <= 0) {
                        throw ApiError.bad("ERROR_PRODUCT_QUANTITY_IS_INCORRECT");
                    }
                    Model.PurchaseSubLine sl = new Model.PurchaseSubLine();
                    sl.subProductId = sp.id;
                    sl.quantity = subQuantity;
                    sl.unitPrice = Json.price(sp.prices, currencyId);
                    pl.subLines.add(sl);
                    unitWithSubs += sl.unitPrice * subQuantity;
                }
            }
            Integer before = taken.get(stockKey);
            taken.put(stockKey, (before != null ? before : 0) + quantity);
            total += unitWithSubs * quantity;
            lines.add(pl);
        }
        for (Map.Entry<String, Integer> t : taken.entrySet()) {
            String[] k = t.getKey().split("/");
            Model.Product p = app.products.get(Integer.parseInt(k[0]));
            int stock = k.length > 1 ? p.dimension(Integer.parseInt(k[1])).quantity : p.quantity;
            if (t.getValue() > stock) {
                throw ApiError.bad("ERROR_PRODUCT_QUANTITY_IS_INCORRECT");
            }
        }

        // Coupon: a percentage off the products, never off shipping.
        String couponCode = Json.str(body, "couponCode");
        int couponDiscount = 0;
        if (!Json.isEmpty(couponCode)) {
            couponDiscount = coupon(app, couponCode).discount;
        }

        // Delivery or pick-up, and the shipping price.
        JsonObject delivery = Json.obj(body, "delivery");
        int deliveryType = Json.integer(delivery, DELIVERY, "deliveryType");
        int providerId = Json.integer(delivery, 0, "shipmentProviderId");
        Model.Address address = null;
        double shipping = 0;
        if (deliveryType == PICK_UP) {
            if (!app.setting("isPickFromStoreAvailable", true)) {
                throw ApiError.bad("ERROR_DELIVERY_TYPE_IS_INCORRECT");
            }
        } else if (deliveryType == DELIVERY) {
            if (!app.setting("isDeliveryPaymentAvailable", true)) {
                throw ApiError.bad("ERROR_DELIVERY_TYPE_IS_INCORRECT");
            }
            address = AccountApi.address(Json.obj(delivery, "address"));
            if (address == null || Json.isEmpty(address.address)) {
                throw ApiError.bad("ERROR_ADDRESS_IS_REQUIRED");
            }
            JsonArray providers = app.config.getAsJsonArray("shipmentProviders");
            if (providers.size() > 0 || providerId != 0) {
                JsonObject provider = null;
                for (JsonElement pe : providers) {
                    if (pe.getAsJsonObject().get("id").getAsInt() == providerId) {
                        provider = pe.getAsJsonObject();
                    }
                }
                if (provider == null) {
                    throw ApiError.bad("ERROR_SHIPMENT_PROVIDER_ID_IS_INCORRECT");
                }
                shipping = shippingPrice(provider, currencyId, total);
            }
        } else {
            throw ApiError.bad("ERROR_DELIVERY_TYPE_IS_INCORRECT");
        }

        int paymentType = Json.integer(body, PAYMENT_CASH, "paymentType");
        if (paymentType == PAYMENT_CARD ? !app.setting("isCreditCardPaymentAvailable", true)
                : paymentType != PAYMENT_CASH || !app.setting("isCashPaymentAvailable", true)) {
            throw ApiError.bad("ERROR_PAYMENT_TYPE_IS_INCORRECT");
        }

        // All checked: take the stock and keep the purchase.
        for (Map.Entry<String, Integer> t : taken.entrySet()) {
            String[] k = t.getKey().split("/");
            Model.Product p = app.products.get(Integer.parseInt(k[0]));
            if (k.length > 1) {
                p.dimension(Integer.parseInt(k[1])).quantity -= t.getValue();
            } else {
                p.quantity -= t.getValue();
            }
        }
        Model.Purchase purchase = new Model.Purchase();
        purchase.id = app.nextPurchaseId++;
        purchase.userId = u.id;
        purchase.lines = lines;
        purchase.deliveryType = deliveryType;
        purchase.shipmentProviderId = providerId;
        purchase.address = address;
        purchase.paymentType = paymentType;
        purchase.comment = Json.str(body, "comment");
        purchase.couponCode = Json.isEmpty(couponCode) ? null : couponCode.trim();
        purchase.couponDiscount = couponDiscount;
        purchase.currencyId = currencyId;
        purchase.productsTotal = Json.cents(total);
        purchase.shipping = Json.cents(shipping);
        purchase.price = Json.cents(total + shipping - total * couponDiscount / 100);
        purchase.status = 0;
        purchase.orderedTime = System.currentTimeMillis();
        app.purchases.put(purchase.id, purchase);
        Store.log("user " + u.id + " bought #" + purchase.id + " for " + purchase.price + " "
                + app.currency(currencyId).get("code").getAsString());

        JsonObject o = new JsonObject();
        o.addProperty("redirectUrl", paymentType == PAYMENT_CARD
                ? WebPages.paymentUrl(c.baseUrl(), app.appId, purchase.id) : "");
        return o;
    }

    /** The provider's price in the currency, 0 once the products reach its free-shipping minimum (if enabled). */
    private static double shippingPrice(JsonObject provider, int currencyId, double productsTotal) throws ApiError {
        JsonObject price = null;
        for (JsonElement e : provider.getAsJsonArray("shipmentPrices")) {
            if (e.getAsJsonObject().get("currencyId").getAsInt() == currencyId) {
                price = e.getAsJsonObject();
            }
        }
        if (price == null) {
            throw ApiError.bad("ERROR_CURRENCY_ID_IS_INCORRECT");
        }
        boolean minimumEnabled = provider.has("isMinimumPriceEnabled") && provider.get("isMinimumPriceEnabled").getAsBoolean();
        if (minimumEnabled && productsTotal >= price.get("minimumPriceForFreeShipping").getAsDouble()) {
            return 0;
        }
        return price.get("value").getAsDouble();
    }

    private Object purchaseProducts(Call c, int purchaseId) throws ApiError {
        Model.User u = c.requireUser();
        Model.Purchase purchase = c.app.purchases.get(purchaseId);
        if (purchase == null || (purchase.userId != u.id && !u.isAdmin())) {
            throw ApiError.notFound("ERROR_PURCHASE_ID_IS_INCORRECT");
        }
        String symbol = c.app.currency(purchase.currencyId).get("symbolNative").getAsString();
        JsonArray a = new JsonArray();
        for (Model.PurchaseLine line : purchase.lines) {
            Model.Product p = c.app.products.get(line.productId);
            JsonObject o = productJson(mStore, c.app, p, u);
            o.addProperty("price", Json.cents(line.unitPrice));
            o.addProperty("currencySymbol", symbol);
            o.addProperty("amount", line.quantity);
            o.addProperty("dimensionName", line.dimensionName);
            JsonArray subs = new JsonArray();
            for (Model.PurchaseSubLine sl : line.subLines) {
                JsonObject so = subProductJson(mStore, p.subProduct(sl.subProductId));
                so.addProperty("amount", sl.quantity);
                so.addProperty("price", Json.cents(sl.unitPrice));
                so.addProperty("currencySymbol", symbol);
                subs.add(so);
            }
            o.add("subProducts", subs);
            o.remove("subProductCategories");
            a.add(o);
        }
        return a;
    }

    /**
     * The business moves a purchase on (1 in progress, 2 delivered, 3 returned); the buyer gets a push of the same
     * type, or type 0 for a returned card purchase.
     */
    void setStatus(Store.AppState app, int purchaseId, int status) throws ApiError {
        Model.Purchase p = app.purchases.get(purchaseId);
        if (p == null) {
            throw ApiError.notFound("ERROR_PURCHASE_ID_IS_INCORRECT");
        }
        if (status < 0 || status > 3) {
            throw ApiError.bad("ERROR_PURCHASE_STATUS_IS_INCORRECT");
        }
        p.status = status;
        p.deliveredTime = status == 2 ? System.currentTimeMillis() : 0;
        String[] words = {"was received", "is in progress", "was delivered", "was returned"};
        if (status > 0) {
            int type = status == 3 && p.paymentType == PAYMENT_CARD ? 0 : status;
            mStore.pushToUser(app, p.userId, Store.bundle(type, "alert", "Your order #" + p.id + " " + words[status]));
        }
    }
}
