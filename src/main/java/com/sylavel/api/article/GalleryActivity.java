/*
 * Shows a swipeable full-screen gallery of non-gif images. createIntent filters the caller's list
 * into a static list shared with every instance and stores the selected position as an extra,
 * shifted to match the filtered list. onCreate reads that position and opens the pager there, and
 * the adapter builds one image fragment per entry from the static list. createIntent must run
 * before the activity starts, and onDestroy drops the list once no instance is left.
 */
package com.sylavel.api.article;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import app.article.fragment.GalleryImageFragment;

import com.sylavel.api.content.model.Image;

import java.util.ArrayList;
import java.util.List;

import ru.tinkoff.scrollingpagerindicator.ScrollingPagerIndicator;

public class GalleryActivity extends AppCompatActivity {

  private static final String EXTRA_SELECTED = "extra_SELECTED";
  /**
   * Shared by all instances. createIntent replaces it, and it is released only when the last live
   * instance is destroyed for good, not recreated after a configuration change.
   */
  private static List<Image> images;


  public static Intent createIntent(Context context, List<Image> images, int selected) {
    Intent intent = new Intent(context, GalleryActivity.class);
    // The shared list is replaced before the gif check, so a null return still leaves it empty.
    GalleryActivity.images = new ArrayList<Image>();

    removedGifCount = 0;

    // Returns null when the selected image is itself a gif, since it has no place in the filtered
    // list. The format check ignores case and keeps images with a null format.
    if(images.get(selected).getFormat() != null && "gif".equals(images.get(selected).getFormat().toLowerCase()))
    {
        return null;
    }
    // Only gifs before the selected image shift its index
    int position = 0;
    for (Image image : images)
    {
      if(image.getFormat() != null && "gif".equals(image.getFormat().toLowerCase()))
      {
        if (position < selected) {
          removedGifCount++;
        }
      }
      else {
        GalleryActivity.images.add(image);
      }
      position++;
    }

    // Example: formats [jpg, gif, png, gif] with selected 2 keep [jpg, png]. One gif lies before
    // index 2, so the extra is 1, which points at the png.
    intent.putExtra(EXTRA_SELECTED, selected - removedGifCount);
    return intent;
  }

  private ViewPager pager;
  private GalleryPagerAdapter adapter;
  private int selectedIndex;
  /**
   * Counts instances created and not yet destroyed. The shared list is dropped only when this
   * reaches 0 outside a configuration change.
   */
  private static int activeInstances;
  private static int removedGifCount;

  private void onCloseClicked(View view) {
    finish();
  }

  @Override protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    activeInstances++;

    setContentView(R.layout.activity_gallery);
    selectedIndex = getIntent().getIntExtra(EXTRA_SELECTED, 0);
    pager = (ViewPager) findViewById(R.id.galleryPager);
    adapter = new GalleryPagerAdapter (getSupportFragmentManager());

    ScrollingPagerIndicator indicator = (ScrollingPagerIndicator) findViewById(R.id.pageIndicator);
    ImageView closeButton = (ImageView) findViewById(R.id.ImageButtonGalleryClose);
    closeButton.setColorFilter(getResources().getColor(android.R.color.white));
    pager.setAdapter(adapter);
    pager.setCurrentItem(selectedIndex);
    indicator.attachToPager(pager);

    closeButton.setOnClickListener(this::onCloseClicked);
  }

  @Override protected void onDestroy() {
    super.onDestroy();

    activeInstances--;

    if(images != null && activeInstances == 0 && !isChangingConfigurations()) {
      images.clear();
      GalleryActivity.images = null;
    }

  }

  public class GalleryPagerAdapter extends FragmentPagerAdapter {

    public GalleryPagerAdapter(FragmentManager fragmentManager) {
      super(fragmentManager);
    }

    @Override
    public int getCount() {
      // A null list, left after the last instance released it, shows an empty pager instead of
      // failing.
      return images == null ? 0 : images.size();
    }

    @Override
    public Fragment getItem(int position) {
      // Each page gets only the image's link and title.
      Image image = images.get(position);
      return GalleryImageFragment.newInstance(image.getLink(), image.getTitle());
    }
  }
}
