/*
 * Lets the user choose how long edition files are kept before the auto cleaner purges them, and
 * optionally clean up at once. onCreateView finds the description and delay button, and
 * onActivityCreated wires the button to showForceClearOptions. That method builds a radio-button
 * dialog from a string array, preselects the entry matching the cleaner's current interval, and on
 * OK passes the chosen number of days to setPurgeTimeInDays. The chosen index lives in
 * mForceClearOption, which the radio listener, the OK handler and promptUserToClearNow all share.
 * For any choice other than index 3, a second dialog offers to clean up now unless a
 * shared-preferences flag says not to; accepting runs cleanUp behind a progress dialog.
 */
package com.sollario.reader_sdk.fragment.automation;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.sollario.reader_sdk.R;
import com.sollario.reader_sdk.ReaderManager;
import com.sollario.reader_sdk.component.object.content.ContentException;
import com.sollario.reader_sdk.fragment.BaseFragment;

/**
 * Fragment for allowing the user to 'force delete' editions
 */

public class Fragment_Setting_ForceDeleteEditions extends BaseFragment {

    /**
     * Simple class name, used as the source of every ContentException this class reports instead
     * of throwing.
     */
    private static final String TAG = Fragment_Setting_ForceDeleteEditions.class.getSimpleName();

    protected Button        mDelayButton;
    protected TextView      mDescription;
    /**
     * Labels reloaded from resources each time the options dialog opens; a label's array index is
     * the tag of its radio button.
     */
    protected String[]              delayOptions;
    /**
     * Index of the chosen option: 0 is 3 days, 1 is 7 days, 2 is 30 days, and 3 or any other value
     * means never. The radio listener writes it, the OK handler reads it, and promptUserToClearNow
     * reads it again to look up the day count.
     */
    protected int           mForceClearOption;
    /**
     * Shown by clearNow and dismissed from the cleanUp callback.
     */
    protected ProgressDialog        mProgressDialog;

    /**
     * Set only once promptUserToClearNow inflates its dialog; setDontShow reads it, so any call
     * made earlier fails and is reported.
     */
    protected CheckBox      mDontShowThisAgain;
    /**
     * Shared-preferences file and key holding the flag that suppresses the clean-now prompt.
     */
    protected final static String   FILE_DONTSHOW           = "dontShowPrompts";
    protected final static String   PREFS_DONTSHOW_CLEARNOW = "dontShowClearNow";


    @Override
    public int getLayout() {
        return R.layout.fragment_setting_forcecleareditions;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        try{
            //Add on click listener for the delay button
            if (mDelayButton != null){
                // The listener is attached only if onCreateView found the button, since
                // onCreateView runs before this method in the fragment lifecycle.
                mDelayButton.setOnClickListener(v -> {
                    try {
                        showForceClearOptions();
                    } catch (Exception e) {
                        ContentException exception = new ContentException(ContentException.Reason.EXCEPTION, TAG);
                        exception.setInternalException(e);
                        ReaderManager.getInstance().reportError(exception);
                    }
                });
            }

        }catch(Exception e){
            ContentException exception = new ContentException(ContentException.Reason.EXCEPTION, TAG);
            exception.setInternalException(e);
            ReaderManager.getInstance().reportError(exception);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // Uses the view from the base class; when it is null no lookups are done and both view
        // fields stay null.
        View container1 = super.onCreateView(inflater, container, savedInstanceState);

        if (container1 != null){
            try{

                mDescription    = container1.findViewById(R.id.settings_description);
                mDelayButton    = container1.findViewById(R.id.forceClear_delayButton);

            }catch(Exception e){
                ContentException exception = new ContentException(ContentException.Reason.EXCEPTION, TAG);
                exception.setInternalException(e);
                ReaderManager.getInstance().reportError(exception);
            }
        }

        return container1;
    }



    /**
     * Show a dialog with a list of options for the user to choose how long before edition files are deleted
     */
    protected void showForceClearOptions(){
        try{
            //Get strings
            delayOptions = getResources().getStringArray(R.array.forceClear_delayOptions);
            // Counts options, not days; an empty array means no dialog is shown at all.
            int days = delayOptions.length;
            if (days > 0){
                // Used as the fixed height of each radio button, through the params built further
                // down.
                int padding = getResources().getDimensionPixelSize(R.dimen.options_height);
                LinearLayout linear = new LinearLayout(getActivity());
                linear.setLayoutParams(
                        new LinearLayout.LayoutParams(
                                LinearLayout.LayoutParams.WRAP_CONTENT,
                                LinearLayout.LayoutParams.WRAP_CONTENT
                        )
                );

                RadioGroup radio = new RadioGroup(getActivity());
                radio.setOrientation(LinearLayout.VERTICAL);
                linear.addView(radio);

                int sides       = getResources().getDimensionPixelSize(R.dimen.options_margin);
                int topBottom   = getResources().getDimensionPixelSize(R.dimen.options_halfMargin);

                LinearLayout.LayoutParams radioParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                // The group gets twice the side margin each button gets, so the buttons sit
                // further in from the dialog edges.
                radioParams.leftMargin  = sides * 2;
                radioParams.rightMargin = sides * 2;
                radio.setLayoutParams(radioParams);


                AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
                builder.setView(linear);
                builder.setMessage(R.string.forceClear_dialog_message);
                // Cancel saves nothing, so the cleaner keeps its previous interval even if a
                // different radio button was checked.
                builder.setNegativeButton(android.R.string.cancel, (dialog, which) -> {
                    try{
                        dialog.dismiss();
                    } catch (Exception e) {
                        ContentException exception = new ContentException(ContentException.Reason.EXCEPTION, TAG);
                        exception.setInternalException(e);
                        ReaderManager.getInstance().reportError(exception);
                    }
                });
                builder.setPositiveButton(android.R.string.ok, (dialog, which) -> {
                    try{
                        //Save selected option
                        switch (mForceClearOption){

                            case 0:{
                                //3 Days
                                mReaderManager.getAutoCleaner().setPurgeTimeInDays(true, 3, false, null);
                                break;
                            }
                            case 1:{
                                //7 Days
                                mReaderManager.getAutoCleaner().setPurgeTimeInDays(true, 7, false, null);
                                break;
                            }
                            case 2:{
                                //30 Days
                                mReaderManager.getAutoCleaner().setPurgeTimeInDays(true, 30, false, null);
                                break;
                            }
                            default:{
                                //Never
                                mReaderManager.getAutoCleaner().setPurgeTimeInDays(false, -1, false, null);
                                break;
                            }
                        }

                        //Check if prompt should be displayed
                        if (mForceClearOption != 3){
                            promptUserToClearNow();
                        }

                        dialog.dismiss();
                    } catch (Exception e) {
                        ContentException exception = new ContentException(ContentException.Reason.EXCEPTION, TAG);
                        exception.setInternalException(e);
                        ReaderManager.getInstance().reportError(exception);
                    }
                });

                // One params object is shared by every button: width wraps the content, height is
                // options_height, and the side margins equal options_margin.
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, padding);
                params.leftMargin = sides;
                params.rightMargin= sides;
                // Maps the checked view id back to its option index through the Integer tag set in
                // the loop below. It is attached before the preselection check, so that check also
                // passes through this listener.
                radio.setOnCheckedChangeListener((radioGroup, checked) -> {
                    try{
                        RadioButton checkedRadio = radioGroup.findViewById(checked);
                        mForceClearOption = (int) checkedRadio.getTag();
                    } catch (Exception e) {
                        ContentException exception = new ContentException(ContentException.Reason.EXCEPTION, TAG);
                        exception.setInternalException(e);
                        ReaderManager.getInstance().reportError(exception);
                    }
                });

                //Add all of the radio buttons
                for(int i = 0; i < days; i++){
                    RadioButton button = new RadioButton(getActivity());
                    // Clears the button's text transformation, so the labels are shown exactly as
                    // written in the resources.
                    button.setTransformationMethod(null);
                    button.setLayoutParams(params);
                    button.setGravity(Gravity.CENTER_VERTICAL);
                    button.setPadding((sides), topBottom, sides, topBottom);
                    // Stored as an Integer so the listener can cast it back with (int).
                    button.setTag(i);
                    button.setText(delayOptions[i]);
                    radio.addView(button);
                }

                //Load current setting
                int currentSetting = mReaderManager.getAutoCleaner().getSelectedInterval();
                switch (currentSetting){

                    case 3:{
                        //3 Days
                        mForceClearOption = 0;
                        break;
                    }
                    case 7:{
                        //7 Days
                        mForceClearOption = 1;
                        break;
                    }
                    case 30:{
                        //30 Days
                        mForceClearOption = 2;
                        break;
                    }
                    default:{
                        //Never
                        mForceClearOption = 3;
                        break;
                    }
                }

                // Needs at least mForceClearOption + 1 buttons. With fewer, getChildAt returns
                // null, the exception is reported, and the dialog is not shown.
                int ID = radio.getChildAt(mForceClearOption).getId();
                radio.check(ID);
                builder.show();
            }



        } catch (Exception e) {
            ContentException exception = new ContentException(ContentException.Reason.EXCEPTION, TAG);
            exception.setInternalException(e);
            ReaderManager.getInstance().reportError(exception);
        }
    }


    /**
     * Check if the user should be prompted to cleanup now
     */
    protected void promptUserToClearNow(){
        try{

            // Once the flag is stored the prompt is never shown again, because nothing in this
            // class clears it.
            if (!hasDontShowBeenSet()){
                //Only show the dialog if the user hasn't set a 'do not show again'

                AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
                // Inflated without a parent; the dialog supplies the container when setView
                // attaches it.
                View container = LayoutInflater.from(getActivity()).inflate(R.layout.dialog_donotshowagain, null, false);
                mDontShowThisAgain = ((CheckBox)container.findViewById(R.id.dontShowThisAgain));

                builder.setView(container);
                builder.setTitle(R.string.forceClear_clearNow_title);

                // Uses the same index as the options dialog to read an int resource array, so that
                // array must list the day counts in the same order as the labels.
                int days =
                        getResources().getIntArray(R.array.forceClear_intValues)[mForceClearOption];

                // Replaces the literal {DAYS} placeholder in the message with that count.
                builder.setMessage(getString(R.string.forceClear_clearNow_message).replace(
                        "{DAYS}",
                        Integer.toString(days)
                ));
                builder.setNegativeButton(android.R.string.cancel, (dialog, which) -> {
                    try{
                        // The checkbox is saved on cancel too, so don't show again takes effect
                        // whichever button the user presses.
                        setDontShow();
                        dialog.dismiss();
                    } catch (Exception e) {
                        ContentException exception = new ContentException(ContentException.Reason.EXCEPTION, TAG);
                        exception.setInternalException(e);
                        ReaderManager.getInstance().reportError(exception);
                    }
                });
                builder.setPositiveButton(android.R.string.ok, (dialog, which) -> {
                    try{
                        setDontShow();

                        //Clear Editions down now
                        clearNow();
                        dialog.dismiss();
                    } catch (Exception e) {
                        ContentException exception = new ContentException(ContentException.Reason.EXCEPTION, TAG);
                        exception.setInternalException(e);
                        ReaderManager.getInstance().reportError(exception);
                    }
                });
                builder.show();
            }

        }catch(Exception e){
            ContentException exception = new ContentException(ContentException.Reason.EXCEPTION, TAG);
            exception.setInternalException(e);
            ReaderManager.getInstance().reportError(exception);
        }
    }


    /**
     * Save the do not show again option if set
     */
    protected void setDontShow(){
        try{
            // Writes only true, and commit is synchronous, so the flag is on disk before the
            // dialog closes. An unchecked box leaves any earlier value in place.
            if (mDontShowThisAgain.isChecked()){
                getActivity().getSharedPreferences(FILE_DONTSHOW, Context.MODE_PRIVATE)
                        .edit()
                        .putBoolean(
                                PREFS_DONTSHOW_CLEARNOW,
                                true
                        )
                        .commit();
            }
        }catch(Exception e){
            ContentException exception = new ContentException(ContentException.Reason.EXCEPTION, TAG);
            exception.setInternalException(e);
            ReaderManager.getInstance().reportError(exception);
        }
    }

    /**
     * Return true if the user previously chose not to be shown the prompt again
     */
    protected boolean hasDontShowBeenSet(){
        try{
            // Defaults to false when the key is missing. Any exception also ends in false, so the
            // prompt still appears.
            return getActivity().getSharedPreferences(FILE_DONTSHOW, Context.MODE_PRIVATE)
                    .getBoolean(PREFS_DONTSHOW_CLEARNOW, false);
        }catch(Exception e){
            ContentException exception = new ContentException(ContentException.Reason.EXCEPTION, TAG);
            exception.setInternalException(e);
            ReaderManager.getInstance().reportError(exception);
        }
        return false;
    }


    /**
     * Clean up now the files that are out of date, for everything now
     */
    protected void clearNow(){
        try{
            // The progress dialog is indeterminate and ignores touches outside it, so it stays up
            // until the cleanUp callback dismisses it.
            mProgressDialog = new ProgressDialog(getActivity());
            mProgressDialog.setMessage(getString(R.string.forceClear_deletingEditions));
            mProgressDialog.setCanceledOnTouchOutside(false);
            mProgressDialog.setIndeterminate(true);
            mProgressDialog.show();

            // The callback's finished argument is ignored; the dialog is dismissed whatever result
            // is passed.
            mReaderManager.getAutoCleaner().cleanUp(finished -> {
                try {
                    if (mProgressDialog != null){
                        mProgressDialog.dismiss();
                    }
                }
                catch (Exception e) {
                    ContentException exception = new ContentException(ContentException.Reason.EXCEPTION, TAG);
                    exception.setInternalException(e);
                    ReaderManager.getInstance().reportError(exception);
                }
            });

        }catch(Exception e){
            ContentException exception = new ContentException(ContentException.Reason.EXCEPTION, TAG);
            exception.setInternalException(e);
            ReaderManager.getInstance().reportError(exception);
        }
    }



}
