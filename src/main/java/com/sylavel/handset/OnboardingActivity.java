package com.sylavel.handset;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.sylavel.api.article.views.CirclePageIndicator;
import com.dorvinor.newspaper.cairnspost.R;

import app.push.StatusBarActivity;
import app.ui2.OnboardingFragment;
import app.ui2.OnboardingFragment2;
import app.ui2.PremiumOnboardingFragment;

/**
 * Five-page onboarding pager. The tutorialMode extra is passed to every page.
 */
public class OnboardingActivity extends StatusBarActivity {
    /**
     * The adapter's getCount returns a literal 5, so the two values must be kept in step.
     */
    public static int pageCount = 5;

    public static String EXTRA_TUTORIAL_MODE = "tutorial_mode";

    boolean tutorialMode;

    ViewPager viewPager;

    public static Intent createIntent(Context context, boolean tutorialMode) {
        Intent intent = new Intent(context, OnboardingActivity.class);
        intent.putExtra(EXTRA_TUTORIAL_MODE, tutorialMode);
        return intent;
    }

    /**
     * This class is inner rather than static because each page reads the activity's tutorialMode
     * when it is created.
     */
    public class OnboardingPagesAdapter extends FragmentPagerAdapter {
        public OnboardingPagesAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            Fragment f;
            switch (position) {
                case 0:
                    f = OnboardingFragment2.newInstance(tutorialMode);
                    break;

                case 1:
                    f = OnboardingFragment.newInstance(R.drawable.onboarding_mynews_header, R.drawable.ic_mynews_heart_shape, R.string.mynews, R.string.ob_mynews_body, tutorialMode);
                    break;

                case 2:
                    f = OnboardingFragment.newInstance(R.drawable.onboarding_edition_header, R.drawable.ic_ob_todayspaper, R.string.ob_todays_paper, R.string.ob_todays_paper_details, tutorialMode);
                    break;

                case 3:
                    f = OnboardingFragment.newInstance(R.drawable.onboarding_subscribe_header, R.drawable.ic_premium_icon_ob, R.string.ob_subscribe_today, R.string.ob_subscribe_details, tutorialMode);
                    break;

                case 4:
                    f = PremiumOnboardingFragment.newInstance(tutorialMode);
                    break;
                // Positions outside 0 to 4 fall back to the first page's fragment.
                default:
                    f = OnboardingFragment2.newInstance(tutorialMode);
                    break;
            }
            return f;
        }

        @Override
        public int getCount() {
            return 5;
        }
    }

    /**
     * On the last page the target index is past the end. ViewPager clamps it, so the page stays
     * where it is.
     */
    public void goToNextPage() {
        if (viewPager != null) {
            int currentPageIndex = viewPager.getCurrentItem();
            viewPager.setCurrentItem(currentPageIndex + 1);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_onboarding);

        // Defaults to false when the extra is absent.
        tutorialMode = getIntent().getBooleanExtra(EXTRA_TUTORIAL_MODE, false);

        CirclePageIndicator circlePageIndicator = (CirclePageIndicator) findViewById(R.id.pageIndicator);

        // The pager id comes from another library's R class, so the layout must use that id.
        viewPager = (ViewPager) findViewById(com.sollario.readerui.R.id.viewPager);
        viewPager.setAdapter(new OnboardingPagesAdapter(getSupportFragmentManager()));
        viewPager.setPageMargin(getResources().getDimensionPixelOffset(R.dimen.article_page_margin));

        circlePageIndicator.setViewPager(viewPager);

    }
}
