/*
 * Builds the page label dialog inside a given parent and connects its views to a Listener. The
 * constructor inflates the layout, caches the formatted strings, and wires three mutually
 * exclusive page scope radios, a from/to range, a numbering style spinner, a prefix and a start
 * number, so every user edit is reported to the listener at once. bindData pushes a
 * PageLabelSettings into these views, while the setXValid methods and setPreviewLabel let the
 * caller show validation errors and the resulting label. Because Android fires change listeners on
 * programmatic setChecked and setText, binding data also reports those values back through the
 * listener.
 */
package app.pdf.pagelabel;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.Spinner;
import android.widget.SpinnerAdapter;
import android.widget.TextView;

import com.pdftron.pdf.tools.R;

class PageLabelEditor extends PageLabelBase {

    private RadioButton allPagesRadio;
    private RadioButton selectedPagesRadio;
    private RadioButton rangePagesRadio;
    private EditText rangeFromEdit;
    private EditText rangeToEdit;
    private TextView rangeMaxText;

    private Spinner numberingStyleSpinner;
    private EditText numberingPrefixEdit;
    private EditText numberingStartEdit;

    private TextView previewText;

    private String invalidRangeMessage;
    private String invalidStartMessage;

    private String previewFormat;
    private String maxLabelFormat;
    private String selectedLabelFormat;

    /**
     * Strings are read once here so bindData and the validation setters only format or assign
     * them.
     */
    PageLabelEditor(ViewGroup parent, final Listener listener) {
        super(parent, listener);

        Context context = parent.getContext();
        selectedLabelFormat = context.getResources().getString(R.string.page_label_selected_page);
        maxLabelFormat = context.getResources().getString(R.string.page_label_max_page);

        previewFormat = context.getString(R.string.page_label_preview);
        invalidStartMessage = context.getString(R.string.page_label_invalid_start);
        invalidRangeMessage = context.getString(R.string.page_label_invalid_range);

        // Attaches the inflated layout to the parent, and the returned root is used to look up
        // every child view.
        View layout = LayoutInflater.from(parent.getContext()).inflate(R.layout.dialog_page_label, parent, true);

        initRangeViews(layout, listener);
        initNumberingViews(layout, listener);

        previewText = (TextView) layout.findViewById(R.id.page_label_preview);

    }

    /**
     * Entries are added in NumberingStyle.values() order, so a spinner position equals a style
     * ordinal; both the selection listener and bindData rely on this.
     */
    private SpinnerAdapter createStyleAdapter(View layout) {
        ArrayAdapter<CharSequence> stylesAdapter = new ArrayAdapter<>(layout.getContext(), android.R.layout.simple_spinner_item);
        final PageLabelSettings.NumberingStyle[] styles = PageLabelSettings.NumberingStyle.values();
        for (PageLabelSettings.NumberingStyle style : styles) {
            stylesAdapter.add(style.label);
        }
        stylesAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        return stylesAdapter;
    }

    /**
     * Both range fields are enabled or disabled together.
     */
    private void setRangeEnabled(EditText rangeFromEdit, EditText rangeToEdit, boolean enabled) {
        rangeFromEdit.setEnabled(enabled);
        rangeToEdit.setEnabled(enabled);
    }

    private void initNumberingViews(View layout, final Listener listener) {
        numberingStyleSpinner = (Spinner) layout.findViewById(R.id.numbering_style_spinner);
        numberingStyleSpinner.setAdapter(createStyleAdapter(layout));

        numberingPrefixEdit = (EditText) layout.findViewById(R.id.numbering_prefix_edittext);
        numberingStartEdit = (EditText) layout.findViewById(R.id.numbering_start_edittext);

        numberingStyleSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // Maps the spinner position back to a style by ordinal, which holds only while the
                // adapter keeps values() order.
                PageLabelSettings.NumberingStyle style = PageLabelSettings.NumberingStyle.values()[position];
                listener.onNumberingStyleChanged(style);
                // The start number only applies to a numbered style, so it is disabled for NONE.
                numberingStartEdit.setEnabled(style != PageLabelSettings.NumberingStyle.NONE);
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        // Sends every edit as raw text; checking that it is valid is left to the listener, which
        // can answer through setStartValid.
        numberingPrefixEdit.addTextChangedListener(new SimpleTextWatcher() {
            @Override
            public void afterTextChanged(Editable s) {
                listener.onPrefixChanged(s.toString());
            }
        });

        numberingStartEdit.addTextChangedListener(new SimpleTextWatcher() {
            @Override
            public void afterTextChanged(Editable s) {
                listener.onStartChanged(s.toString());
            }
        });

    }

    private void initRangeViews(View layout, final Listener listener) {
        allPagesRadio = (RadioButton) layout.findViewById(R.id.radio_pages_all);
        selectedPagesRadio = (RadioButton) layout.findViewById(R.id.radio_pages_selected);
        rangePagesRadio = (RadioButton) layout.findViewById(R.id.radio_pages_range);
        rangeFromEdit = (EditText) layout.findViewById(R.id.page_range_from_edittext);
        rangeToEdit = (EditText) layout.findViewById(R.id.page_range_to_edittext);
        rangeMaxText = (TextView) layout.findViewById(R.id.page_range_max);


        // Checking one radio unchecks the other two by hand and tells the listener which scope
        // flags are now false, so only one scope is active.
        allPagesRadio.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    selectedPagesRadio.setChecked(false);
                    rangePagesRadio.setChecked(false);
                    listener.onSelectedChanged(false);
                }
                listener.onAllPagesChanged(isChecked);
            }
        });
        selectedPagesRadio.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    allPagesRadio.setChecked(false);
                    rangePagesRadio.setChecked(false);
                    listener.onAllPagesChanged(false);
                }
                listener.onSelectedChanged(isChecked);
            }
        });
        // The range radio has no listener flag of its own; range mode is shown by enabling the
        // from/to fields.
        rangePagesRadio.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    allPagesRadio.setChecked(false);
                    selectedPagesRadio.setChecked(false);
                    listener.onAllPagesChanged(false);
                    listener.onSelectedChanged(false);
                }
                setRangeEnabled(rangeFromEdit, rangeToEdit, isChecked);
            }
        });

        // Each range field reports both values, reading the other field's current text, so the
        // listener always gets a full from/to pair.
        rangeFromEdit.addTextChangedListener(new SimpleTextWatcher() {
            @Override
            public void afterTextChanged(Editable s) {
                String from = s.toString();
                String to = rangeToEdit.getEditableText().toString();
                listener.onRangeChanged(from, to);
            }
        });
        rangeToEdit.addTextChangedListener(new SimpleTextWatcher() {
            @Override
            public void afterTextChanged(Editable s) {
                String from = rangeFromEdit.getEditableText().toString();
                String to = s.toString();
                listener.onRangeChanged(from, to);
            }
        });

    }


    /**
     * A null settings object leaves every view as it is.
     */
    @Override
    public void bindData(PageLabelSettings settings) {
        if (settings != null) {
            allPagesRadio.setChecked(settings.isAllPages());
            selectedPagesRadio.setChecked(settings.isSelectedPages());
            // Range mode is checked exactly when neither all pages nor selected pages is set.
            rangePagesRadio.setChecked(!settings.isAllPages() && !settings.isSelectedPages());

            // Each setText fires the range watchers, so the listener gets onRangeChanged for the
            // new "to" paired with the old "from", then again with both new values.
            rangeToEdit.setText(String.valueOf(settings.getRangeTo()));
            rangeFromEdit.setText(String.valueOf(settings.getRangeFrom()));

            setRangeEnabled(rangeFromEdit, rangeToEdit, !settings.isAllPages() && !settings.isSelectedPages());

            // Fills the selected-pages label's placeholder with the number of selected pages.
            String selectedLabelText = String.format(selectedLabelFormat, Integer.valueOf(settings.selectedCount));
            selectedPagesRadio.setText(selectedLabelText);

            String maxLabelText = String.format(maxLabelFormat, Integer.valueOf(settings.maxPage));
            rangeMaxText.setText(maxLabelText);
            // Selecting by ordinal matches the adapter's order and triggers onItemSelected, which
            // reports the style back to the listener.
            numberingStyleSpinner.setSelection(settings.getNumberingStyle().ordinal());

            numberingPrefixEdit.setText(settings.getPrefix());
            numberingStartEdit.setEnabled(settings.getNumberingStyle() != PageLabelSettings.NumberingStyle.NONE);
            // The start field is enabled or disabled before its text is set, following the same
            // NONE rule as the spinner listener.
            numberingStartEdit.setText(String.valueOf(settings.getStartNumber()));
        }
    }

    /**
     * A null error clears the field's error indicator; the invalid range message is shown
     * otherwise, and setRangeToValid does the same for the other field.
     */
    @Override
    public void setRangeFromValid(boolean valid) {
        if (valid) {
            rangeFromEdit.setError(null);

        } else {
            rangeFromEdit.setError(invalidRangeMessage);
        }
    }

    @Override
    public void setStartValid(boolean valid) {
        if (valid) {
            numberingStartEdit.setError(null);
        } else {
            numberingStartEdit.setError(invalidStartMessage);
        }
    }

    @Override
    public void setRangeToValid(boolean valid) {
        if (valid) {
            rangeToEdit.setError(null);

        } else {
            rangeToEdit.setError(invalidRangeMessage);
        }
    }

    @Override
    public void setPreviewLabel(String previewLabel) {
        // Shows the preview prefix string, a colon and a space, then the label.
        previewText.setText(String.format("%s: %s", previewFormat, previewLabel));
    }

    /**
     * Gives the watchers above empty beforeTextChanged and onTextChanged bodies so they only
     * implement afterTextChanged.
     */
    private static abstract class SimpleTextWatcher implements TextWatcher {

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

    }


}
