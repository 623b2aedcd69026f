package app.content.json;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.sylavel.api.content.model.AbstractContent;
import com.sylavel.api.content.model.ContentType;
import com.sylavel.api.content.model.Id;

/**
 * Copies the fields that every content item shares (id, contentType, title, originalSource,
 * dateUpdated, dateLive) from the JSON object into the item. Absent keys leave the item as it is.
 */
public class ContentMapper {

    public static <T extends AbstractContent> T populate(T content, JsonObject json) {
        JsonElement id = json.get("id");
        if (id != null && !id.isJsonNull()) {
            if (id.isJsonObject()) {
                JsonElement value = id.getAsJsonObject().get("value");
                content.setId(new Id(value == null || value.isJsonNull() ? null : value.getAsString()));
            } else {
                content.setId(new Id(id.getAsString()));
            }
        }
        String type = string(json, "contentType");
        if (type != null) {
            try {
                content.setContentType(ContentType.valueOf(type));
            } catch (IllegalArgumentException ignored) {
                // Unknown content type: leave the item's content type as it is.
            }
        }
        String title = string(json, "title");
        if (title != null) {
            content.setTitle(title);
        }
        String originalSource = string(json, "originalSource");
        if (originalSource != null) {
            content.setOriginalSource(originalSource);
        }
        String dateUpdated = string(json, "dateUpdated");
        if (dateUpdated != null) {
            content.setDateUpdated(dateUpdated);
        }
        String dateLive = string(json, "dateLive");
        if (dateLive != null) {
            content.setDateLive(dateLive);
        }
        return content;
    }

    private static String string(JsonObject json, String key) {
        JsonElement element = json.get(key);
        return element == null || element.isJsonNull() ? null : element.getAsString();
    }
}
