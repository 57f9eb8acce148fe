/* Bridge: Gson under its obfuscated name. */
package c.e.c;

import com.google.gson.Gson;

public class e_2 {
    private final Gson gson = new Gson();

    public String a(Object object) {
        return gson.toJson(object);
    }

    public <T> T a(String json, Class<T> type) {
        return gson.fromJson(json, type);
    }
}
