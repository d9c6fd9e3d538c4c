package com.sankuai.meituan.model;

import com.sankuai.meituan.model.dao.Deal;
import com.sankuai.meituan.model.dao.Hotel;
import com.sankuai.meituan.model.dao.Order;
import com.sankuai.meituan.model.dao.OrderComment;
import com.sankuai.meituan.model.dataset.hotel.HotelDeserializer;
import com.sankuai.meituan.model.dataset.order.OrderCommentDeserializer;
import com.sankuai.meituan.model.dataset.order.utils.OrderDeserializer;

import unnamed.ip;
import unnamed.iy;

/**
 * Holds one shared ip, built once with custom deserializers for Deal, Order, Hotel and
 * OrderComment.
 */
public class GsonProvider
{
  private static GsonProvider provider;
  private final ip gson;

  /**
   * Private, so getInstance is the only way to obtain one.
   */
  private GsonProvider()
  {
    iy builder = new iy();
    iy withDeal = builder.a(Deal.class, new DealDeserializer());
    iy withOrder = withDeal.a(Order.class, new OrderDeserializer());
    iy withHotel = withOrder.a(Hotel.class, new HotelDeserializer());
    iy withComment = withHotel.a(OrderComment.class, new OrderCommentDeserializer());
    this.gson = withComment.a();
  }

  /**
   * Synchronized so that concurrent first calls still build just one instance; every later call
   * returns the cached one.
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

  public ip get()
  {
    return this.gson;
  }
}
