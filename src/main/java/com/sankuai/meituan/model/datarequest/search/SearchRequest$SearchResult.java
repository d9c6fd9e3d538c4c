package com.sankuai.meituan.model.datarequest.search;

import com.sankuai.meituan.model.dao.Hotel;

import java.util.List;

/**
 * Parsed from both the "result" and the "recommend" objects; count stays 0 when absent.
 */
class SearchRequest$SearchResult {
  private int count;
  private List<Hotel> hotels;

  private SearchRequest$SearchResult() {
  }

  final int getCount() {
    return this.count;
  }

  final List<Hotel> getHotels() {
    return this.hotels;
  }

  private void setCount(int count) {
    this.count = count;
  }

  private void setHotels(List<Hotel> hotels) {
    this.hotels = hotels;
  }
}
