/*
 * Feeds a list of bank JSONObjects into list rows, each showing a short bank name and an icon
 * loaded by image id. Rows are recycled through a BankListViewHolder stored as the view tag, so
 * the layout and view lookups by resource name happen only when a row is first inflated. A null
 * list yields zero rows.
 */
package com.gardatec.android.oneclickpay.open;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.List;

import org.json.JSONObject;

import unnamed.ImageLoader;
import unnamed.PayUtils;

public final class BankListAdapter extends BaseAdapter {

  /**
   * This is a raw list, and getView casts each element to JSONObject, so it must hold only
   * JSONObjects or nulls; a null element leaves the recycled row's old contents in place.
   */
  private List items;
  private LayoutInflater inflater;
  private Context context;

  public BankListAdapter(Context context, List items) {
    this.context = context;
    this.inflater = LayoutInflater.from(context);
    this.items = items;
  }

  @Override
  public int getCount() {
    return this.items != null ? this.items.size() : 0;
  }

  @Override
  public Object getItem(int position) {
    return position;
  }

  @Override
  public long getItemId(int position) {
    return position;
  }

  @Override
  public View getView(int position, View convertView, ViewGroup parent) {

    BankListViewHolder holder;
    if (convertView == null) {
      convertView = this.inflater.inflate(PayUtils.getLayoutId(this.context, "com_gardatec_android_base_list_item"), null);
      holder = new BankListViewHolder();
      holder.icon = (ImageView) convertView.findViewById(PayUtils.getResId(this.context, "tenpay_list_icon"));
      holder.label = (TextView) convertView.findViewById(PayUtils.getResId(this.context, "tenpay_list_text"));
      convertView.setTag(holder);
    } else {
      holder = (BankListViewHolder) convertView.getTag();
    }

    JSONObject bank = (JSONObject) this.items.get(position);
    if(bank != null) {
      String name = bank.optString("name");
      String bankName;
      // Only the text before the first hyphen is shown: for "AB-CD" the index is 2 and the label
      // is "AB". A hyphen at index 0, or no hyphen at all, keeps the whole name.
      int index = name.indexOf("-");
      if(index > 0) {
        bankName = name.substring(0,index);
      } else {
        bankName = name;
      }
      holder.label.setText(bankName);

      String imageId = bank.optString("image_id");
      ImageLoader loader = ImageLoader.getInstance(this.context);
      loader.load(imageId, holder.icon);
    }

    return convertView;
  }
}
