package app.json;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

/** Gson for request bodies: HTML characters in strings (URLs, rich text) are written as they are. */
public class JsonConfigBuilder {
    private final GsonBuilder builder = new GsonBuilder();

    public JsonConfigBuilder configure() {
        builder.disableHtmlEscaping();
        return this;
    }

    public Gson build() {
        return builder.create();
    }
}
