/*
 * Builds the FAQ screen from a bundled JSON resource. loadFaqItems parses res/raw/faq with Gson
 * into a FaqResponse. onCreateView then inflates one ExpandableTextView row per item and renders
 * its title and body as HTML. Custom list tags in that HTML are handled by ListTagHandler, which
 * gets the screen density and the system font scale. If parsing fails the screen keeps no rows.
 */
package app.ui2;

import android.content.res.Resources;
import android.os.Bundle;
import android.provider.Settings;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;

import app.faq.FaqItem;
import app.faq.FaqResponse;
import app.prefs.ListTagHandler;
import com.google.gson.Gson;
import com.sylavel.handset.view.ExpandableTextView;
import com.dorvinor.newspaper.cairnspost.R;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.util.List;

public class FaqFragment extends Fragment {

    /**
     * Returns null, not an empty list, when the resource cannot be read or parsed; the exception
     * is only printed.
     */
    private List<FaqItem> loadFaqItems() {
        try {
            Resources resources = getResources();
            Gson gson = new Gson();
            // try-with-resources closes the reader and the raw stream even if Gson throws.
            try (InputStream inputStream = resources.openRawResource(R.raw.faq);
                 Reader reader = new BufferedReader(new InputStreamReader(inputStream))) {
                FaqResponse faqResponse = gson.fromJson(reader, FaqResponse.class);
                return faqResponse.getItems();
            }
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }

    }


    public static FaqFragment newInstance() {
        FaqFragment fragment = new FaqFragment();
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater,
                             ViewGroup container,
                             Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_faq, container, false);
        LinearLayout rootLayout = rootView.findViewById(R.id.root);
        List<FaqItem> faqItems = loadFaqItems();
        if (faqItems == null) {
            return rootView;
        }
        Resources resources = getContext().getResources();
        float density = resources.getDisplayMetrics().density;
        // System font scale, with 1.0 when the setting is absent; passed together with density to
        // every ListTagHandler below.
        float userScale = Settings.System.getFloat(getActivity().getContentResolver(), Settings.System.FONT_SCALE, 1.0f);
        for (FaqItem faqItem : faqItems) {
            View itemView = inflater.inflate(R.layout.view_faq_item, rootLayout, false);
            // Inflated with attachToRoot false and then added explicitly, so the row gets
            // rootLayout's layout params and is attached only once.
            rootLayout.addView(itemView);
            ExpandableTextView itemTv = itemView.findViewById(R.id.item_expandable);
            itemTv.setTitle(Html.fromHtml("<ql><qi>" + faqItem.getTitle() + "</qi></ql>", null,
                    new ListTagHandler(density, userScale)));
            // A body that already opens with an item tag is wrapped only in the outer list tag;
            // otherwise it is also wrapped in one item. For example "Tap X" becomes
            // "<al><ai><br>Tap X</ai></al>".
            if (faqItem.getBody().startsWith("<ai>")) {

                itemTv.setText(Html.fromHtml("<al><br>" + faqItem.getBody() + "</al>", null,
                        new ListTagHandler(density, userScale)));
            } else {
                itemTv.setText(Html.fromHtml("<al><ai><br>" + faqItem.getBody() + "</ai></al>", null,
                        new ListTagHandler(density, userScale)));
            }
        }
        return rootView;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        AppCompatActivity activity = (AppCompatActivity) getActivity();
        // Assumes the host is an AppCompatActivity with a support action bar.
        activity.getSupportActionBar().setTitle(getString(R.string.drawer_menu_faq));
        activity.getSupportActionBar().setDisplayHomeAsUpEnabled(true);
    }
}
