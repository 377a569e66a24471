/*
 * Declares two Giphy GET endpoints as Retrofit calls returning rx Observables of PageInfo, paged
 * by an offset query value.
 */
package com.fendaren.main.data;

import retrofit2.http.GET;
import retrofit2.http.Path;
import retrofit2.http.Query;

public interface GiphyService {

  @GET("gifs/{type}")
  rx.Observable<PageInfo> fetchByType(@Path("type") Type type, @Query("offset") int offset);

  @GET("gifs/search")
  rx.Observable<PageInfo> search(@Query("q") String query, @Query("offset") int offset);

  enum Type {
    TRENDING("trending");

    private final String value;

    Type(String value) {
      this.value = value;
    }

    @Override
    public String toString() {
      // Retrofit fills the {type} path segment from this string, so TRENDING yields gifs/trending.
      return value;
    }
  }
}
