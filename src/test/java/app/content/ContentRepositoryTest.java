package app.content;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.sylavel.api.content.model.Content;
import com.sylavel.api.content.model.ContentType;
import com.sylavel.api.content.model.Image;
import com.sylavel.api.content.model.ImageGallery;
import com.sylavel.api.content.model.NewsStory;
import com.sylavel.api.content.model.PaidStatus;
import com.sylavel.api.content.model.tcog.TcogResponse;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.concurrent.CompletableFuture;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import standin.ContentRoutes;
import standin.StandInServer;

@RunWith(RobolectricTestRunner.class)
public class ContentRepositoryTest {

    /**
     * A premium news story with one related hero image. Its body puts braces inside a string
     * value, so the parser has to read them as text and not as JSON structure.
     */
    private static final String STORY = "{\"contentType\":\"NEWS_STORY\",\"id\":{\"value\":\"s1\"},\"title\":\"Reef reopens\","
            + "\"byline\":\"Ann Lee\",\"body\":\"<p>{brace}</p>\",\"paidStatus\":\"PREMIUM\",\"templateType\":\"DEFCON\",\"related\":["
            + "{\"contentType\":\"IMAGE\",\"id\":{\"value\":\"i1\"},\"link\":\"https://img.test/1.jpg\",\"imageType\":\"HERO\","
            + "\"referenceType\":\"PRIMARY\",\"containerTypes\":[\"PRIMARY\"],\"width\":650,\"height\":366}]}";
    private static final String GALLERY = "{\"contentType\":\"IMAGE_GALLERY\",\"id\":{\"value\":\"g1\"},\"title\":\"Storm\"}";
    /**
     * This entry carries the same id, s1, as STORY, so the section list holds the same story
     * twice.
     */
    private static final String STORY_AGAIN = "{\"contentType\":\"NEWS_STORY\",\"id\":{\"value\":\"s1\"},\"title\":\"Reef reopens\"}";

    private final Context context = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() {
        StandInServer.clear();
        ContentRoutes.register();
        // The trailing slash is needed because Retrofit rejects a base URL whose path does not end
        // in "/".
        ContentRepository.setBaseUrl("https://" + ContentRoutes.TCOG + "/");
    }

    @Test
    public void loadsASectionsStoriesAndOneStoryById() throws Exception {
        // The section holds four entries: the story, an EMPTY entry, the gallery and the repeated
        // story. The assertions expect three results with the gallery at index 2, so the EMPTY
        // entry stays at index 1 and only the repeated s1 is removed.
        ContentRoutes.section("news/local", "{\"results\":[" + STORY + ",{\"contentType\":\"EMPTY\"}," + GALLERY + ","
                + STORY_AGAIN + "]}");

        CompletableFuture<Response<TcogResponse>> section = new CompletableFuture<>();
        ContentRepository.loadSection(context, "news/local", "cairnspost", false, true, callback(section));
        TcogResponse body = host.Start.await(section).body();

        // the DefCon story's repeat further down the list is dropped
        assertEquals(3, body.results.size());
        NewsStory story = (NewsStory) body.results.get(0);
        assertEquals("Reef reopens", story.getTitle());
        assertEquals(ContentType.NEWS_STORY, story.getContentType());
        assertEquals(PaidStatus.PREMIUM, story.getPaidStatus());
        assertEquals("https://img.test/1.jpg", ((Image) story.getRelated().get(0)).getLink());
        assertTrue(body.results.get(2) instanceof ImageGallery);

        CompletableFuture<Response<Content>> byId = new CompletableFuture<>();
        ContentRepository.loadContent(context, "cairnspost", "s1", false, callback(byId));
        assertEquals("s1", host.Start.await(byId).body().getId().getValue());
        // The product argument "cairnspost" reaches the server as the t_product query parameter on
        // the content path.
        assertTrue(StandInServer.requests().contains("GET " + ContentRoutes.TCOG + "/content/s1?t_product=cairnspost"));
    }

    @Test
    public void anUnknownStoryAnswersNotFound() throws Exception {
        CompletableFuture<Response<Content>> byId = new CompletableFuture<>();
        ContentRepository.loadContent(context, "cairnspost", "missing", false, callback(byId));
        Response<Content> response = host.Start.await(byId);
        assertEquals(404, response.code());
        assertNull(response.body());
    }

    /**
     * Any HTTP status completes the future with the response. A transport or conversion failure
     * completes it exceptionally, so the error reaches the waiting test instead of leaving the
     * future pending.
     */
    private static <T> Callback<T> callback(CompletableFuture<Response<T>> result) {
        return new Callback<T>() {
            @Override
            public void onResponse(Call<T> call, Response<T> response) {
                result.complete(response);
            }

            @Override
            public void onFailure(Call<T> call, Throwable t) {
                result.completeExceptionally(t);
            }
        };
    }
}
