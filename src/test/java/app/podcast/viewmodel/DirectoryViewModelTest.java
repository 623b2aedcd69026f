package app.podcast.viewmodel;

import static com.sylavel.handset.podcast.PodcastTestHost.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.sylavel.handset.podcast.PodcastTestHost;
import com.sylavel.handset.podcast.api.model.Category;
import com.sylavel.handset.podcast.api.model.PodcastIndexResponse;

import java.util.concurrent.atomic.AtomicReference;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import podcast.ChannelRepository;
import resource.ApiResource;
import resource.ApiSuccess;

/**
 * Browsing the directory's categories and channels (the index page's data; its list binds through the app's
 * data-binding mapper, which waits on the shell's bindings).
 */
@RunWith(RobolectricTestRunner.class)
public class DirectoryViewModelTest {
    private PodcastTestHost host;

    @Before
    public void setUp() {
        PodcastTestHost.storeDirectoryAndFeed();
        host = Robolectric.buildActivity(PodcastTestHost.class).setup().get();
    }

    @Test
    public void theIndexListsCategoriesWithTheirChannelsAndWhichAreFollowed() {
        ApiResource<PodcastIndexResponse> first = load("index");
        Category news = ((ApiSuccess<PodcastIndexResponse>) first).getData().getCategories().get(0);
        assertEquals("News", news.getTitle());
        assertEquals("Morning Brief", news.getChannels().get(0).getTitle());
        assertFalse(news.getChannels().get(0).isFavourite());

        new ChannelRepository(host).setChannelFavourite(news.getChannels().get(0), true);
        ApiResource<PodcastIndexResponse> again = load("index");
        assertTrue(((ApiSuccess<PodcastIndexResponse>) again).getData().getCategories().get(0).getChannels().get(0).isFavourite());
    }

    private ApiResource<PodcastIndexResponse> load(String category) {
        DirectoryViewModel viewModel = new DirectoryViewModel(RuntimeEnvironment.getApplication());
        viewModel.loadDirectory("cairnspost", category);
        AtomicReference<ApiResource<PodcastIndexResponse>> page = new AtomicReference<>();
        viewModel.getDirectoryResponse().observe(host, page::set);
        waitFor(() -> page.get() != null);
        return page.get();
    }
}
