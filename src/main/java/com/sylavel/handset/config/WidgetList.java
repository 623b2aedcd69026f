/*
 * Pairs a list of widgets with the slugs they belong to and files them into a shared map from slug
 * to widgets.
 */
package com.sylavel.handset.config;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import com.google.gson.annotations.SerializedName;

import com.annimon.stream.Stream;

public class WidgetList {
    @SerializedName(value = "items")
    public List<Widget> items;

    @SerializedName(value = "slugs")
    public List<String> slugs;

    private void hideWidgets() {
        items = Stream.of(this.items).filterNot(Widget::hideWidget).toList();
    }

    /**
     * Drops hidden widgets for good by replacing items, then appends the rest to each slug's list,
     * creating that list if absent. Example: items [w1 hidden, w2] and slugs [home, sport] give
     * home [w2] and sport [w2], both holding the same instance.
     */
    public void addWidgets(Map<String, List<Widget>> widgetMap) {
        if(items != null && !items.isEmpty()){
            hideWidgets();
            if (items.isEmpty()) return;
            for (String slug : slugs) {
                if(!widgetMap.containsKey(slug)){
                    widgetMap.put(slug,new ArrayList<>());
                }
                widgetMap.get(slug).addAll(items);
            }
        }
    }
}
