// Stand-in for DataFixerUpper's JsonOps (plain; only what N10 Custom calls): the JSON format (Gson trees).
package com.mojang.serialization;

import com.google.gson.JsonElement;

public final class JsonOps implements DynamicOps<JsonElement> {
    public static final JsonOps INSTANCE = new JsonOps();

    private JsonOps() {}

    @Override
    @SuppressWarnings("unchecked")
    public <U> U convertTo(DynamicOps<U> outOps, JsonElement input) {
        if (outOps == this) return (U) input;
        // Other target formats throw here, while DataFixerUpper's JsonOps converts to them.
        throw new UnsupportedOperationException("JSON converts only to JSON here");
    }
}
