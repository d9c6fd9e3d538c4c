/*
 * Builds one Gson with four custom type adapters and hands it out through a lazily created,
 * lock-guarded instance. Callers fetch the instance first, then call get() to reuse that same Gson
 * rather than repeat the adapter registrations.
 */
package com.sankuai.meituan.model;

import com.sankuai.meituan.model.dao.Deal;
import com.sankuai.model.hotel.dao.Hotel;
import com.sankuai.meituan.model.dao.Order;
import com.sankuai.meituan.model.dao.OrderComment;
import com.sankuai.meituan.model.dataset.hotel.HotelDeserializer;
import com.sankuai.meituan.model.dataset.order.OrderCommentDeserializer;
import com.sankuai.meituan.model.dataset.order.utils.OrderDeserializer;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

/**
 * Holds one shared Gson, built once with custom deserializers for Deal, Order, Hotel and
 * OrderComment.
 */
public class GsonProvider
{
  private static GsonProvider provider;
  private final Gson gson;

  private GsonProvider()
  {
    GsonBuilder builder = new GsonBuilder();
    // registerTypeAdapter returns the builder it was called on, so these chained names all point
    // at one configuration that create() then freezes.
    GsonBuilder withDeal = builder.registerTypeAdapter(Deal.class, new DealDeserializer());
    GsonBuilder withOrder = withDeal.registerTypeAdapter(Order.class, new OrderDeserializer());
    GsonBuilder withHotel = withOrder.registerTypeAdapter(Hotel.class, new HotelDeserializer());
    GsonBuilder withComment = withHotel.registerTypeAdapter(OrderComment.class, new OrderCommentDeserializer());
    this.gson = withComment.create();
  }

  /**
   * Synchronized so two threads making the first call at once cannot each build a provider; later
   * calls return the stored one.
   */
  public static synchronized GsonProvider getInstance()
  {
    GsonProvider instance;
    if (provider == null)
    {
      instance = new GsonProvider();
      provider = instance;
    }
    else
    {
      instance = provider;
    }
    return instance;
  }

  public Gson get()
  {
    return this.gson;
  }
}
