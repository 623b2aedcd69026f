package com.sollario.reader_sdk.component.text_to_speech;

import android.text.Html;
import android.text.TextUtils;

import com.sollario.reader_sdk.component.object.content.PopupContentObject;

import java.util.ArrayList;
import java.util.List;

/**
 * Prepares an article for reading aloud: the headline, then each paragraph of the body as text.
 */
public final class TTSDataParser {
    private TTSDataParser() {
    }

    public static TTSData parseTTSContent(PopupContentObject content) {
        TTSData data = new TTSData();
        data.setGuid(content.getId());
        data.setTitle(content.getHeadline());
        ArrayList<String> paragraphs = new ArrayList<>();
        if (!TextUtils.isEmpty(content.getHeadline())) {
            paragraphs.add(content.getHeadline());
        }
        String body = content.getBody() == null ? "" : content.getBody();
        for (String part : body.split("(?i)</p>|<br\\s*/?>|\\n\\s*\\n")) {
            String text = Html.fromHtml(part, Html.FROM_HTML_MODE_LEGACY).toString().trim();
            if (!text.isEmpty()) {
                paragraphs.add(text);
            }
        }
        data.setParagraphs(paragraphs);
        return data;
    }
}
