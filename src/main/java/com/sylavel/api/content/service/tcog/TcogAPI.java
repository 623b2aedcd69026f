package com.sylavel.api.content.service.tcog;

import com.sylavel.api.content.model.Content;
import com.sylavel.api.content.model.tcog.TcogResponse;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Headers;
import retrofit2.http.Path;
import retrofit2.http.Query;
import retrofit2.http.Url;

/**
 * The content API (TCOG): one story or gallery by id, a section's list of items by its slug (which
 * may hold slashes), and any text file by its full URL. Every call names the product.
 */
public interface TcogAPI {

    @GET("content/{id}")
    Call<Content> loadArticleContent(@Path("id") String id, @Query("t_product") String product);

    @GET("content/gallery/{id}")
    Call<Content> loadGalleryContent(@Path("id") String id, @Query("t_product") String product);

    /** Always from the network. */
    @Headers("Cache-Control: no-cache")
    @GET("section/{slug}")
    Call<TcogResponse> loadSectionData(@Path(value = "slug", encoded = true) String slug,
                                       @Query("t_product") String product);

    /** A stored copy is good enough, up to a week old; the network otherwise. */
    @Headers("Cache-Control: max-stale=604800")
    @GET("section/{slug}")
    Call<TcogResponse> loadSectionDataCached(@Path(value = "slug", encoded = true) String slug,
                                             @Query("t_product") String product);

    /** The network, within the client's timeouts. */
    @GET("section/{slug}")
    Call<TcogResponse> loadSectionDataWithTimeout(@Path(value = "slug", encoded = true) String slug,
                                                  @Query("t_product") String product);

    @GET
    Call<String> getStringContent(@Url String url);
}
