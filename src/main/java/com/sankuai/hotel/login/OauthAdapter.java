/*
 * Lists OAuth providers as icons for an adapter view. getView reuses recycled rows and sets each
 * row's image to the provider's drawable. It also sets the provider type as the content
 * description.
 */
package com.sankuai.hotel.login;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;

import com.sankuai.hotel.R;
import com.sankuai.meituan.model.account.bean.Oauth;

import java.util.List;

public final class OauthAdapter extends ArrayAdapter<Oauth> {

    public OauthAdapter(Context context, List<Oauth> objects) {
        // Resource 0 is passed because getView inflates its own layout instead of using
        // ArrayAdapter's default row.
        super(context, 0, objects);
    }

    @Override
    public final View getView(int position, View convertView, ViewGroup parent) {
        // Only a null convertView is inflated; a recycled row keeps its layout, and the image and
        // description below are set again for the new position.
        if (convertView == null) {
            convertView =LayoutInflater.from(getContext()).inflate(R.layout.account_oauth, parent, false);
        }

        ImageView imageView = (ImageView) convertView.findViewById(R.id.image);
        Oauth oauth = getItem(position);
        imageView.setBackgroundResource(oauth.getImage());
        imageView.setContentDescription(oauth.getType());

        return convertView;
    }
}
