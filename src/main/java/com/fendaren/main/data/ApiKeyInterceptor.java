/*
 * An OkHttp interceptor holding two strings fixed in the constructor and applied to every request
 * that passes through intercept().
 */
package com.fendaren.main.data;

import java.io.IOException;

import okhttp3.HttpUrl;
import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

// Adds the API key and rating to each request; on failure the original request is sent.
public class ApiKeyInterceptor implements Interceptor {
  private final String apiKey;
  private final String rating;

  public ApiKeyInterceptor(String apiKey, String rating) {
    this.apiKey = apiKey;
    this.rating = rating;
  }

  @Override
  public Response intercept(Interceptor.Chain chain) throws IOException {
    Response proceed;
    try {
      Request baseRequest = chain.request();
      HttpUrl baseUrl = baseRequest.url();
      // addQueryParameter appends rather than replaces, so a URL that already has api_key keeps
      // its old value as well; for example gifs/search?q=cat&offset=0 becomes
      // gifs/search?q=cat&offset=0&api_key=<key>&rating=g.
      HttpUrl url = baseUrl.newBuilder()
          .addQueryParameter("api_key", apiKey)
          .addQueryParameter("rating", rating)
          .build();
      Request request = baseRequest.newBuilder().url(url).build();
      proceed = chain.proceed(request);
    } catch (Exception e) {
      proceed = chain.proceed(chain.request());
    }
    return proceed;
  }
}
