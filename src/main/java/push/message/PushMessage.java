/*
 * Converts a push message to and from an org.json JSONObject. fromJson walks the object's keys
 * once, starts from defaults, overwrites the matching field for each known key and builds the
 * message through the constructor. toJson reads the inherited getters and writes each field back
 * under the same key names. Map, media and date fields go through three shared codec instances,
 * while strings and ints go through JSONObject directly.
 */
package push.message;

import java.util.Date;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

import json.JsonCodecs;

final class PushMessage extends Message2 {

    /**
     * The codecs are static and shared by every call of fromJson and toJson, so each must read and
     * write without per-call state.
     */
    private static final JsonCodecs.MapCodec mapCodec = new JsonCodecs.MapCodec();
    private static final Message.MediaCodec mediaCodec = new Message.MediaCodec();
    private static final JsonCodecs.DateCodec dateCodec = new JsonCodecs.DateCodec();

    /**
     * Passes every field unchanged to Message2, which owns the values and their getters.
     */
    PushMessage(
            String requestId,
            String hash,
            String subject,
            Map<String, String> keys,
            String custom,
            String title,
            String alert,
            String sound,
            Message.MediaItem media,
            String id,
            Date startDateUtc,
            Date endDateUtc,
            Date sendDateUtc,
            int messageType,
            int contentType,
            String url
    ) {
        super(requestId, hash, subject, keys, custom, title, alert, sound, media, id, startDateUtc, endDateUtc, sendDateUtc, messageType, contentType, url);
    }

    /**
     * Fields whose key is absent keep the defaults set below. A value that the getter or codec
     * cannot convert throws JSONException out of this method, and no message is built.
     */
    static PushMessage fromJson(JSONObject jsonObject) throws JSONException {
        final String rid = null;
        final String hash = null;
        final String subj = null;
        final Map<String, String> keys = null;
        final String cust = null;
        final String title = null;
        final String alert = null;
        final String sound = null;
        final Message.MediaItem av = null;
        final String id = null;
        // startDateUtc is the only default that is not null or zero: a missing key yields the time
        // of parsing. Reading back a message written with a null start date therefore gives the
        // current time rather than null.
        final Date startUtcDate = new Date();
        final Date endUtcDate = null;
        final Date sendUtcDate = null;
        final int msgType = 0;
        final int contentType = 0;
        final String url = null;

        Iterator<String> iter = jsonObject.keys();

        // These copies are the working values that the loop overwrites. Because JSONObject keys
        // are unique, each field is assigned at most once.
        String rid2 = rid;
        String hash2 = hash;
        String subj2 = subj;
        Map<String, String> keys2 = keys;
        String cust2 = cust;
        String title2 = title;
        String alert2 = alert;
        String sound2 = sound;
        Message.MediaItem av2 = av;
        String id2 = id;
        Date startUtcDate2 = startUtcDate;
        Date endUtcDate2 = endUtcDate;
        Date sendUtcDate2 = sendUtcDate;
        int msgType2 = msgType;
        int contentType2 = contentType;
        String url2 = url;
        while (iter.hasNext()) {
            String key = iter.next();
            // An explicit JSON null is treated like an absent key, so the default survives. For
            // example, {"startDateUtc": null} still yields the parse time.
            if (jsonObject.isNull(key)) {
                continue;
            }

            // Unrecognised keys fall through the switch without a match and are ignored.
            switch (key) {
                case "requestId":
                    rid2 = jsonObject.getString(key);
                    break;
                case "hash":
                    hash2 = jsonObject.getString(key);
                    break;
                case "subject":
                    subj2 = jsonObject.getString(key);
                    break;
                case "keys":
                    keys2 = mapCodec.read(jsonObject, key);
                    break;
                case "custom":
                    cust2 = jsonObject.getString(key);
                    break;
                case "title":
                    title2 = jsonObject.getString(key);
                    break;
                case "alert":
                    alert2 = jsonObject.getString(key);
                    break;
                case "sound":
                    sound2 = jsonObject.getString(key);
                    break;
                case "media":
                    av2 = mediaCodec.read(jsonObject, key);
                    break;
                case "id":
                    id2 = jsonObject.getString(key);
                    break;
                case "startDateUtc":
                    startUtcDate2 = dateCodec.read(jsonObject, key);
                    break;
                case "endDateUtc":
                    endUtcDate2 = dateCodec.read(jsonObject, key);
                    break;
                case "sendDateUtc":
                    sendUtcDate2 = dateCodec.read(jsonObject, key);
                    break;
                case "messageType":
                    msgType2 = jsonObject.getInt(key);
                    break;
                case "contentType":
                    contentType2 = jsonObject.getInt(key);
                    break;
                case "url":
                    url2 = jsonObject.getString(key);
                    break;
            }
        }

        // The argument order must match the constructor exactly, since most neighbouring
        // parameters share a type and a swap would not fail to compile.
        return new PushMessage(
                rid2, hash2, subj2, keys2, cust2, title2, alert2, sound2, av2, id2, startUtcDate2,
                endUtcDate2, sendUtcDate2, msgType2, contentType2, url2
        );
    }

    @Override
    public JSONObject toJson() {
        final JSONObject object = new JSONObject();

        try {
            // Null string fields are left out, so fromJson will later restore its defaults for
            // them.
            if (getRequestId() != null) {
                object.put("requestId", getRequestId());
            }
        } catch (JSONException ignored) {}
        try {
            if (getHash() != null) {
                object.put("hash", getHash());
            }
        } catch (JSONException ignored) {}
        try {
            if (getSubject() != null) {
                object.put("subject", getSubject());
            }
        } catch (JSONException ignored) {}

        // Null handling for keys, media and the dates rests with the codecs. They are called
        // outside the try blocks, so they raise no checked JSONException here.
        mapCodec.write(object, "keys", getKeys());

        try {
            if (getCustom() != null) {
                object.put("custom", getCustom());
            }
        } catch (JSONException ignored) {}
        try {
            if (getTitle() != null) {
                object.put("title", getTitle());
            }
        } catch (JSONException ignored) {}
        try {
            if (getAlert() != null) {
                object.put("alert", getAlert());
            }
        } catch (JSONException ignored) {}
        try {
            if (getSound() != null) {
                object.put("sound", getSound());
            }
        } catch (JSONException ignored) {}

        mediaCodec.write(object, "media", getMedia());

        try {
            // id and url are put without a null check. org.json's put with a null value removes
            // the key, so a null still leaves it out.
            object.put("id", getId());
        } catch (JSONException ignored) {}

        dateCodec.write(object, "startDateUtc", getStartDateUtc());
        dateCodec.write(object, "endDateUtc", getEndDateUtc());
        dateCodec.write(object, "sendDateUtc", getSendDateUtc());

        try {
            // The int fields are always written, with 0 appearing when unset.
            object.put("messageType", getMessageType());
        } catch (JSONException ignored) {}
        try {
            object.put("contentType", getContentType());
        } catch (JSONException ignored) {}
        try {
            object.put("url", getUrl());
        } catch (JSONException ignored) {}

        return object;
    }

}
