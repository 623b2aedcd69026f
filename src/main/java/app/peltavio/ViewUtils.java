/*
 * Static view helpers: loading a font from assets, showing a drawable looked up by name, and
 * choosing an image by the current day of the week.
 */
package app.peltavio;

import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.Calendar;

public class ViewUtils {

    public static void applyFont(TextView view, String fontName) {

        // The name is relative to the assets fonts folder, so fontName x.ttf loads fonts/x.ttf; a
        // missing file throws.
        Typeface tf = Typeface.createFromAsset(view.getContext().getAssets(),
                "fonts/" + fontName);
        view.setTypeface(tf);
    }

    public static void loadImageByName(ImageView imageView, String name) {
        if (TextUtils.isEmpty(name)) {

            imageView.setVisibility(View.GONE);

        } else {

            // With a null type the name must carry its type, such as drawable/name; an unknown
            // name gives 0, which leaves the view visible but empty.
            int id = imageView.getResources().getIdentifier(name, null,
                    "com.dorvinor.newspaper.cairnspost");
            imageView.setImageResource(id);
            imageView.setVisibility(View.VISIBLE);
        }
    }

    public static void setDayOfWeekDrawable(ImageView imageView, Drawable defaultImage,
                                            Drawable saturdayImage, boolean showSaturday) {
        Calendar calendar = Calendar.getInstance();
        int day = calendar.get(Calendar.DAY_OF_WEEK);
        // Sunday always uses saturdayImage; Saturday uses it only when showSaturday is true.
        Drawable image = day == Calendar.SUNDAY ||
                (showSaturday && day == Calendar.SATURDAY) ? saturdayImage : defaultImage;
        imageView.setImageDrawable(image);
    }
}
