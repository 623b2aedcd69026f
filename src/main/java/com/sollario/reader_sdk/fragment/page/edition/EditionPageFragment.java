package com.sollario.reader_sdk.fragment.page.edition;

import android.os.Bundle;

import com.sollario.reader_sdk.ReaderManager;
import com.sollario.reader_sdk.component.object.content.ContentException;
import com.sollario.reader_sdk.component.object.content.MediaObject;
import com.sollario.reader_sdk.component.reader.overlays.overlayloader.IOverlayLoader;
import com.sollario.reader_sdk.fragment.page.PageFragment;

/**
 * Abstract fragment class that should be used as parent for any page edition fragments.
 */
public abstract class EditionPageFragment extends PageFragment {

    private static final String TAG = EditionPageFragment.class.getSimpleName();

    private boolean isDualPageSpread;
    private boolean isFitToWidth;
    private String mEditionGuid;

    @Override
    public String getPageType() {
        return "normal";
    }

    @Override
    protected String getUniqueId() {
        // Null until setupArguments finds ARG_EDITIONID, and also null when that key is absent.
        return mEditionGuid;
    }

    public boolean isDoublePageSpread() {
        return isDualPageSpread;
    }

    public boolean isFitToWidth() {
        return isFitToWidth;
    }

    public abstract void loadOverlays();

    /**
     * Hook for providing clickable regions for the given media content; does nothing by default.
     * @param content Content used to generate appropriate overlays with respect to media type.
     */
    public void createClickableRegion(MediaObject content){

    }

    public abstract IOverlayLoader getOverlayLoader();

    public void setDoublePageSpread(boolean doublePageSpread){
        isDualPageSpread = doublePageSpread;
    }

    public void setIsFitToWidth(boolean fitToWidth){
        isFitToWidth = fitToWidth;
    }

    @Override
    public void setupArguments(Bundle arguments) {
        super.setupArguments(arguments);

        // With null arguments both flags stay false and the edition GUID stays null.
        if (arguments != null){
            //Try to parse out the arguments
            try{
                // Bundle.getBoolean gives false for a missing key, so absent flags mean no double
                // page spread and no fit to width.
                boolean doublePageSpread = arguments.getBoolean("ARG_DOUBLESPREADSPREAD");
                boolean fitToWidth = arguments.getBoolean("ARG_FIT_TO_WIDTH");
                mEditionGuid =  arguments.getString("ARG_EDITIONID");

                setDoublePageSpread(doublePageSpread);
                setIsFitToWidth(fitToWidth);

            }catch (Exception e){
                ContentException exception = new ContentException(
                        ContentException.Reason.EXCEPTION,
                        TAG
                );
                exception.setInternalException(e);
                ReaderManager.getInstance().reportError(exception);
            }
        }
    }
}
