/*
 * Shows a weather panel with two parts. The top shows the current temperature, location, icon and
 * high/low from the first forecast; below it, six day tiles each show a short day name, an icon
 * and min/max. All binding happens once, in the view holder's constructor through bindWeather, so
 * bindViewHolder does nothing and a holder keeps the data it was created with. getIconResId turns
 * forecast icon names into drawable ids. It tries the exact name first, then a shared icon for the
 * condition's group, from a map built once at class load from two parallel tables.
 */
package com.sylavel.api.article.component;

import android.content.Context;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.article.rows.TextStyle;
import app.ui.TypefaceCache;

import com.sylavel.api.article.R;
import com.sylavel.api.content.model.weather.Forecast;
import com.sylavel.api.content.model.weather.LocalForecast;
import com.sylavel.api.content.model.weather.Location;
import com.sylavel.api.content.model.weather.WeatherData;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class WeatherRow extends BaseComponentRow {
    /**
     * Used only when a holder is created, where it is passed to the holder constructor.
     */
    private WeatherData weatherData;

    /**
     * Each row lists condition names that share one icon, and row i pairs with iconNames[i]. Both
     * tables must therefore keep the same length and order.
     */
    static String[][] conditionGroups = {
            { "clearing_shower", "clearing_showers", "drizzle_clearing", "late_shower", "possible_shower",
                    "showers_easing" },
            { "cloud_and_wind_increasing" },
            { "cloud_increasing" },
            { "cloudy", "overcast" },
            { "drizzle" },
            { "fog_then_sunny" },
            { "frost_then" },
            { "hazy" },
            { "heavy_rain", "heavy_showers", "rain", "rain_developing", "showers", "showers_increasing" },
            { "increasing_sunshine", "mostly_sunny" },
            { "late_thunder", "possible_thunderstorm" },
            { "mostly_cloudy" },
            { "rain_and_snow", "rain_tending_to_snow", "snow_tending_to_rain" },
            { "rain_clearing" },
            { "snow", "snow_developing", "snow_showers" },
            { "snowfalls_clearing" },
            { "sunny" },
            { "thunderstorms" },
            { "thunderstorms_clearing" },
            { "windy_with_rain", "windy_with_showers", "wind_and_rain_increasing", "wind_and_showers_easing" },
            { "windy" },
            { "windy_with_snow" }
    };

    /**
     * Icon suffixes in the same order as conditionGroups. For example, index 3 pairs "cloudy" and
     * "overcast" with "cloudy".
     */
    static String[] iconNames = {
            "shower",
            "windy",
            "windy",
            "cloudy",
            "drizzle",
            "snow",
            "snow",
            "hazy",
            "heavy_rain",
            "sunny",
            "thunderstorms",
            "cloudy",
            "rain_and_snow",
            "rain_clearing",
            "snow",
            "snowfalls_clearing",
            "sunny",
            "thunderstorms",
            "thunderstorms_clearing",
            "windy_with_rain",
            "windy",
            "windy_with_snow"
    };

    /**
     * Filled once by the static block below, mapping each condition name to its group's icon, e.g.
     * "late_shower" to "shower". If a name were listed in two rows, the later row's icon would
     * win.
     */
    static Map<String, String> iconByCondition = new HashMap<String, String>();

    static {
        for (int i = 0; i < conditionGroups.length; i++) {
            for (int j = 0; j < conditionGroups[i].length; j++) {
                iconByCondition.put(conditionGroups[i][j], iconNames[i]);
            }
        }
    }

    public WeatherRow(Context context, WeatherData weatherData, TextStyle textStyle) {
        super(context, SectionType.SECTION_WEATHER, R.layout.view_weather, textStyle);
        this.weatherData = weatherData;
    }

    private static void bindWeather(WeatherViewHolder holder, WeatherData data, Context context) {
        // Only the first country's first location is used. The data must hold at least one of
        // each, plus a local forecast with at least seven entries, since entries 0 to 6 are read.
        Location location = data.countries.get(0).locations.get(0);
        LocalForecast localForecast = location.localForecast;
        List<Forecast> forecasts = localForecast.forecasts;

        // String.valueOf shows "null" rather than failing when the name is missing.
        holder.locationView.setText(String.valueOf(localForecast.relatedLocation.name));

        // With no current conditions the temperature shows "--". Otherwise it shows the first
        // reading rounded to a whole number, so 21.6 shows 22.
        if (location.conditions != null && location.conditions.size() > 0) {
            holder.temperatureView.setText(
                    String.valueOf(Math.round(location.conditions.get(0).temperature)));
        } else {
            holder.temperatureView.setText("--");
        }

        // Forecast 0 fills the current icon, description and high/low; the six day tiles use
        // forecasts 1 to 6.
        final int currentResId = getIconResId(context, forecasts.get(0).iconFilename);
        holder.iconView.setImageResource(currentResId);
        holder.descriptionView.setText(String.valueOf(forecasts.get(0).iconPhrase));

        holder.highTempView.setText(forecasts.get(0).max + context.getString(R.string.degree_sign));
        holder.lowTempView.setText(forecasts.get(0).min + context.getString(R.string.degree_sign));

        for (int i = 0; i < 6; i++) {
            holder.dayDescriptions[i].setText(forecasts.get(i + 1).min
                    + context.getString(R.string.degree_sign) + " "
                    + forecasts.get(i + 1).max
                    + context.getString(R.string.degree_sign));
            // Each day name needs at least three characters; "Monday" becomes "Mon".
            holder.dayLabels[i].setText(forecasts.get(i + 1).dayName.substring(0, 3));
            final int resId = getIconResId(context, forecasts.get(i + 1).iconFilename);
            holder.dayIcons[i].setImageResource(resId);
            // For the icons listed in needsWideMargin, the tile's left and right margins are
            // halved, e.g. 8 px becomes 4 px. Binding runs once per holder, so the halving is
            // applied once.
            if (needsWideMargin(resId)) {
                LinearLayout.LayoutParams lp =
                        (LinearLayout.LayoutParams) holder.dayIcons[i].getLayoutParams();
                lp.setMargins(lp.leftMargin / 2, lp.topMargin, lp.rightMargin / 2, lp.bottomMargin);
                holder.dayIcons[i].setLayoutParams(lp);
            }
        }
    }

    /**
     * An empty or null filename gives the cloudy icon. Otherwise the text before the first dot is
     * tried as "weather_<name>". If no such drawable exists, the group icon from iconByCondition
     * is tried, and if that also yields 0, cloudy is used. For example, "late_shower.png" tries
     * weather_late_shower, then weather_shower.
     */
    private static int getIconResId(Context context, String iconFilename) {
        final int resId;
        if (TextUtils.isEmpty(iconFilename)) {
            resId = R.drawable.weather_cloudy;
        } else {
            String iconName = iconFilename.substring(0, iconFilename.indexOf("."));
            int iconResId = context.getResources().getIdentifier("weather_" + iconName,
                    "drawable", context.getPackageName());
            if (iconResId == 0) {
                iconResId = context.getResources().getIdentifier(
                        "weather_" + iconByCondition.get(iconName), "drawable",
                        context.getPackageName());
            }
            resId = iconResId != 0 ? iconResId : R.drawable.weather_cloudy;
        }
        return resId;
    }

    /**
     * True only for the listed drawables. The check compares resource ids, so a group fallback
     * such as weather_shower never matches.
     */
    private static boolean needsWideMargin(int resId) {
        return (resId == R.drawable.weather_clearing_shower
                || resId == R.drawable.weather_clearing_showers
                || resId == R.drawable.weather_drizzle_clearing
                || resId == R.drawable.weather_overcast
                || resId == R.drawable.weather_possible_thunderstorm
                || resId == R.drawable.weather_rain_clearing
                || resId == R.drawable.weather_snowfalls_clearing
                || resId == R.drawable.weather_thunderstorms_clearing);
    }

    /**
     * Binding is done once in the holder constructor; nothing is refreshed here.
     */
    @Override
    public void bindViewHolder(RecyclerView.ViewHolder holder) {

    }

    @Override
    protected RecyclerView.ViewHolder newViewHolder(View view) {
        return new WeatherViewHolder(view, weatherData, context);
    }

    /**
     * Reports the row as clickable; this class defines no click handling of its own.
     */
    @Override
    public boolean isClickable() {
        return true;
    }

    @Override
    public boolean isFullWidth() {
        return true;
    }

    /**
     * Field initialisers run after super(v) has set itemView, so the lookups below search the
     * inflated layout.
     */
    public static class WeatherViewHolder extends RecyclerView.ViewHolder {

        TextView[] dayLabels = new TextView[6];
        ImageView[] dayIcons = new ImageView[6];
        TextView[] dayDescriptions = new TextView[6];
        TextView locationView = (TextView) itemView.findViewById(R.id.location);
        TextView temperatureView = (TextView) itemView.findViewById(R.id.temperature);
        TextView highTempView = (TextView) itemView.findViewById(R.id.high_temp);
        TextView lowTempView = (TextView) itemView.findViewById(R.id.low_temp);
        ImageView iconView = (ImageView) itemView.findViewById(R.id.weather_icon_img);
        TextView descriptionView = (TextView) itemView.findViewById(R.id.weather_desc);
        View contentRoot = itemView.findViewById(R.id.weather_view_content_root);

        /**
         * The data must be passed in here, because bindWeather runs at the end of construction and
         * is the only bind.
         */
        public WeatherViewHolder(View v, WeatherData data, Context context) {
            super(v);
            // apply white filter on current day icon
            iconView.setColorFilter(Color.WHITE, PorterDuff.Mode.SRC_IN);
            temperatureView.setTypeface(TypefaceCache.getTypefaceFromAsset(
                    context, context.getString(R.string.font_roboto_condensed_light)));

            locationView.setTypeface(TypefaceCache.getTypefaceFromAsset(
                    context, context.getString(R.string.font_roboto_regular)));

            highTempView.setTypeface(TypefaceCache.getTypefaceFromAsset(
                    context, context.getString(R.string.font_roboto_regular)));

            lowTempView.setTypeface(TypefaceCache.getTypefaceFromAsset(
                    context, context.getString(R.string.font_roboto_regular)));

            descriptionView.setTypeface(TypefaceCache.getTypefaceFromAsset(
                    context, context.getString(R.string.font_roboto_regular)));

            // The six tiles reuse the same child ids, so each child is found within its tile's
            // root rather than from itemView.
            View nextDay1 = itemView.findViewById(R.id.next_day_1);
            View nextDay2 = itemView.findViewById(R.id.next_day_2);
            View nextDay3 = itemView.findViewById(R.id.next_day_3);
            View nextDay4 = itemView.findViewById(R.id.next_day_4);
            View nextDay5 = itemView.findViewById(R.id.next_day_5);
            View nextDay6 = itemView.findViewById(R.id.next_day_6);
            dayLabels[0] = (TextView) nextDay1.findViewById(R.id.day);
            dayLabels[1] = (TextView) nextDay2.findViewById(R.id.day);
            dayLabels[2] = (TextView) nextDay3.findViewById(R.id.day);
            dayLabels[3] = (TextView) nextDay4.findViewById(R.id.day);
            dayLabels[4] = (TextView) nextDay5.findViewById(R.id.day);
            dayLabels[5] = (TextView) nextDay6.findViewById(R.id.day);

            dayIcons[0] = (ImageView) nextDay1.findViewById(R.id.weather_icon_img);
            dayIcons[1] = (ImageView) nextDay2.findViewById(R.id.weather_icon_img);
            dayIcons[2] = (ImageView) nextDay3.findViewById(R.id.weather_icon_img);
            dayIcons[3] = (ImageView) nextDay4.findViewById(R.id.weather_icon_img);
            dayIcons[4] = (ImageView) nextDay5.findViewById(R.id.weather_icon_img);
            dayIcons[5] = (ImageView) nextDay6.findViewById(R.id.weather_icon_img);
            // apply white filter
            for (int i = 0; i < dayIcons.length; i++) {
                dayIcons[i].setColorFilter(Color.WHITE, PorterDuff.Mode.SRC_IN);
            }

            dayDescriptions[0] = (TextView) nextDay1.findViewById(R.id.weather_desc);
            dayDescriptions[1] = (TextView) nextDay2.findViewById(R.id.weather_desc);
            dayDescriptions[2] = (TextView) nextDay3.findViewById(R.id.weather_desc);
            dayDescriptions[3] = (TextView) nextDay4.findViewById(R.id.weather_desc);
            dayDescriptions[4] = (TextView) nextDay5.findViewById(R.id.weather_desc);
            dayDescriptions[5] = (TextView) nextDay6.findViewById(R.id.weather_desc);

            // The font path is read once and reused for all six tile descriptions.
            String typefacePath = context.getString(R.string.font_roboto_regular);
            for (int i = 0; i < dayDescriptions.length; i++) {
                dayDescriptions[i].setTypeface(TypefaceCache.getTypefaceFromAsset(
                        context, typefacePath));
            }

            // Runs last, after every view and font above is in place.
            bindWeather(this, data, context);
        }

    }

}
