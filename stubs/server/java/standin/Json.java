// Stand-in for the business's server: small JSON helpers. Request keys are looked up without case, as the real
// server's model binder does, so "StaffId" and "staffId" both read.
package standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.util.List;
import java.util.Map;

final class Json {

    private Json() {
    }

    static JsonElement get(JsonObject o, String... keys) {
        if (o == null) {
            return null;
        }
        for (String key : keys) {
            JsonElement e = o.get(key);
            if (e == null) {
                for (Map.Entry<String, JsonElement> entry : o.entrySet()) {
                    if (entry.getKey().equalsIgnoreCase(key)) {
                        e = entry.getValue();
                        break;
                    }
                }
            }
            if (e != null && !e.isJsonNull()) {
                return e;
            }
        }
        return null;
    }

    static String str(JsonObject o, String... keys) {
        JsonElement e = get(o, keys);
        return e != null && e.isJsonPrimitive() ? e.getAsString() : null;
    }

    static Integer integer(JsonObject o, String... keys) throws ApiError {
        JsonElement e = get(o, keys);
        if (e == null) {
            return null;
        }
        try {
            if (e.isJsonPrimitive() && e.getAsJsonPrimitive().isBoolean()) {
                throw ApiError.bad("ERROR_REQUEST_BODY_IS_INVALID");
            }
            return (int) Math.round(Double.parseDouble(e.getAsString().trim()));
        } catch (NumberFormatException | UnsupportedOperationException | IllegalStateException ex) {
            throw ApiError.bad("ERROR_REQUEST_BODY_IS_INVALID");
        }
    }

    static int integer(JsonObject o, int absent, String... keys) throws ApiError {
        Integer v = integer(o, keys);
        return v != null ? v : absent;
    }

    static Long lng(JsonObject o, String... keys) throws ApiError {
        JsonElement e = get(o, keys);
        if (e == null) {
            return null;
        }
        try {
            return (long) Double.parseDouble(e.getAsString().trim());
        } catch (NumberFormatException | UnsupportedOperationException | IllegalStateException ex) {
            throw ApiError.bad("ERROR_REQUEST_BODY_IS_INVALID");
        }
    }

    static Double dbl(JsonObject o, String... keys) throws ApiError {
        JsonElement e = get(o, keys);
        if (e == null) {
            return null;
        }
        try {
            return Double.parseDouble(e.getAsString().trim());
        } catch (NumberFormatException | UnsupportedOperationException | IllegalStateException ex) {
            throw ApiError.bad("ERROR_REQUEST_BODY_IS_INVALID");
        }
    }

    static Boolean bool(JsonObject o, String... keys) {
        JsonElement e = get(o, keys);
        if (e == null || !e.isJsonPrimitive()) {
            return null;
        }
        JsonPrimitive p = e.getAsJsonPrimitive();
        if (p.isBoolean()) {
            return p.getAsBoolean();
        }
        return "true".equalsIgnoreCase(p.getAsString()) || "1".equals(p.getAsString());
    }

    static JsonObject obj(JsonObject o, String... keys) {
        JsonElement e = get(o, keys);
        return e != null && e.isJsonObject() ? e.getAsJsonObject() : null;
    }

    static JsonArray arr(JsonObject o, String... keys) {
        JsonElement e = get(o, keys);
        return e != null && e.isJsonArray() ? e.getAsJsonArray() : null;
    }

    static JsonArray prices(List<Model.Price> prices) {
        JsonArray a = new JsonArray();
        for (Model.Price p : prices) {
            JsonObject o = new JsonObject();
            o.addProperty("value", p.value);
            o.addProperty("currencyId", p.currencyId);
            a.add(o);
        }
        return a;
    }

    /** The price in that currency, 0 when the list has none in it (as the app's own lookup reads it). */
    static double price(List<Model.Price> prices, int currencyId) {
        for (Model.Price p : prices) {
            if (p.currencyId == currencyId) {
                return p.value;
            }
        }
        return 0;
    }

    static boolean hasPrice(List<Model.Price> prices, int currencyId) {
        for (Model.Price p : prices) {
            if (p.currencyId == currencyId) {
                return true;
            }
        }
        return false;
    }

    static double cents(double v) {
        return Math.round(v * 100) / 100d;
    }

    static JsonObject mediaSize(int w, int h) {
        JsonObject o = new JsonObject();
        o.addProperty("width", w);
        o.addProperty("height", h);
        return o;
    }

    static boolean isEmpty(String s) {
        return s == null || s.trim().isEmpty();
    }
}
