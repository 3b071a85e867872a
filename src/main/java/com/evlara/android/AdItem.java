/*
 * Immutable record of one ad entry built from a server JSON object plus the slot it came from.
 * optString turns a missing key into "", so the four JSON-backed getters never return null for an
 * absent field.
 */
package com.evlara.android;

import org.json.JSONObject;

/**
 * One ad of a store slot, as the Evlara server lists it.
 */
public class AdItem {

    private final String id, title, iconUrl, link, slotId;

    AdItem(JSONObject json, String slotId) {
        id = json.optString("id");
        title = json.optString("title");
        iconUrl = json.optString("icon");
        link = json.optString("link");
        this.slotId = slotId;
    }

    public String getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public String getIconUrl() {
        return iconUrl;
    }

    public String getLink() {
        return link;
    }

    public String getSlotId() {
        return slotId;
    }
}
