/*
 * Models one Giphy response page as Serializable fields filled by Gson: status metadata, the GIF
 * entries and pagination counters.
 */
package com.fendaren.main.data;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;

import java.io.Serializable;
import java.util.List;

public class PageInfo implements Serializable {
  public Meta meta;
  public List<MetaInfo> data;
  public Pagination pagination;

  public static PageInfo fromJson(String json) throws JsonSyntaxException, BadResponseException {
    PageInfo pageInfo = new Gson().fromJson(json, PageInfo.class);
    // A page counts as valid only when parsing produced an object with meta present and status
    // exactly 200; anything else becomes BadResponseException.
    if (pageInfo == null || pageInfo.meta == null || pageInfo.meta.status != 200) {
      throw new BadResponseException("Invalid Response");
    }
    return pageInfo;
  }

  public List<MetaInfo> getGifList() {
    return data;
  }

  public int getNextOffset() {
    // Example: offset 25 and count 25 give 50; with no pagination the method returns 0.
    return pagination == null ? 0 : pagination.offset + pagination.count;
  }

  public int getOffset() {
    return pagination == null ? 0 : pagination.offset;
  }

  public static class Meta implements Serializable {
    public int status;
    public String msg;
  }

  public static class Pagination implements Serializable {
    public int count;
    public int offset;
  }

  public static class BadResponseException extends Exception {

    public BadResponseException(String msg) {
      super(msg);
    }
  }
}
