/*
 * Shows one image and its caption in a full fragment. newInstance stores the image link and title
 * in the arguments under the two key constants, and onCreate reads them back. onCreateView then
 * inflates the layout, sets the caption typeface from TypefaceCache, parses the link into a Uri
 * for the PhotoDraweeView and fills in the caption.
 */
package app.article.fragment;

import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.sylavel.api.article.R;

import app.ui.TypefaceCache;

import me.relex.photodraweeview.PhotoDraweeView;

public class GalleryImageFragment extends Fragment {
    /**
     * Argument keys shared by newInstance and onCreate.
     */
    private static final String GALLERY_IMAGE_LINK = "GALLERY_IMAGE_LINK";
    private static final String GALLERY_IMAGE_TITLE = "GALLERY_IMAGE_TITLE";

    private String imageLink;
    private String imageTitle;



    private PhotoDraweeView photoView;
    private TextView caption;

    public GalleryImageFragment() {
        // Required empty public constructor
    }

    public static GalleryImageFragment newInstance(String imageSrc, String imageTitle) {
        final GalleryImageFragment galleryImageFragment = new GalleryImageFragment();
        final Bundle args = new Bundle();

        args.putString(GALLERY_IMAGE_LINK, imageSrc);
        args.putString(GALLERY_IMAGE_TITLE, imageTitle);
        galleryImageFragment.setArguments(args);

        return galleryImageFragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        if (getArguments() != null) {
            imageLink = getArguments().getString(GALLERY_IMAGE_LINK);
            imageTitle = getArguments().getString(GALLERY_IMAGE_TITLE);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {

        final View view = inflater.inflate(R.layout.fragment_gallery, container, false);
        photoView = view.findViewById(R.id.image);
        caption = view.findViewById(R.id.caption);

        // The typeface is looked up by the asset name held in the font_roboto_regular string
        // resource.
        caption.setTypeface(TypefaceCache.getTypefaceFromAsset(getContext(),
                getString(R.string.font_roboto_regular)));

        // imageLink comes from the arguments read in onCreate, so the fragment must be created
        // through newInstance.
        Uri imageUri = Uri.parse(imageLink);
        photoView.setPhotoUri(imageUri);

        caption.setText(imageTitle);
        return view;
    }




}
