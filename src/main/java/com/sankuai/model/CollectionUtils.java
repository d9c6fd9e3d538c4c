/*
 * List helpers that treat a null list as empty with size zero, and that build or extend lists from
 * varargs.
 */
package com.sankuai.model;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public final class CollectionUtils
{
  public static <T> void addAll(List<T> list, T... items)
  {
    list.addAll(Arrays.asList(items));
  }
  
  public static <T> List<T> asList(T... items)
  {
    // Copying into an ArrayList gives a list that can grow, unlike the fixed-size Arrays.asList
    // view. A null array returns null.
    return items == null ? null : new ArrayList<T>(Arrays.asList(items));
  }
  
  public static <T> boolean inArray(T item, List<T> list)
  {
    return (item != null) && (!isEmpty(list)) && (list.contains(item));
  }
  
  public static <T> boolean isEmpty(List<T> list)
  {
    return (list == null) || (list.isEmpty());
  }
  
  public static <T> int size(List<T> list)
  {
    return isEmpty(list) ? 0 : list.size();
  }
}
