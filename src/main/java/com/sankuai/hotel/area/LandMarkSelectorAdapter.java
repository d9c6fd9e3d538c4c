/*
 * Adapter over a mixed list of String letter headers and Area rows, which getShowList builds from
 * a list of areas. Headers and areas use separate row layouts, and getDefaultPosition maps an area
 * id to its row. The area list and count map are only stored for callers.
 */
package com.sankuai.hotel.area;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.sankuai.hotel.R;
import com.sankuai.hotel.base.BaseListAdapter;
import com.sankuai.meituan.model.CollectionUtils;
import com.sankuai.meituan.model.datarequest.area.Area;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Map;

public class LandMarkSelectorAdapter extends BaseListAdapter<Object> {
    private boolean isAddWholeItem;   // true is to add whole city items
    private List<Area> areas;
    Map<Long, Integer> countMap;

    /**
     * View type codes returned by getItemViewType. getViewTypeCount must stay 2 to cover both.
     */
    private static final int TITLE = 0;
    private static final int AREA = 1;


    public LandMarkSelectorAdapter(Context context) {
        super(context);
    }

    public LandMarkSelectorAdapter(Context context, List<Area> areas, List<Object> showList, Map<Long, Integer> countMap) {
        super(context);
        this.areas = areas;
        mData = showList;
        this.countMap = countMap;
    }

    @Override
    public int getItemViewType(int position) {
        if( ( getItem(position) instanceof String) ){
            return TITLE;
        }
        return AREA;
    }

    public void setAreas(List<Area> areas) {
        this.areas = areas;
    }

    public List<Area> getAreas() {
        return areas;
    }

    public void setCountMap(Map<Long, Integer> countMap) {
        this.countMap = countMap;
    }

    public Map<Long, Integer> getCountMap() {
        return countMap;
    }

    @Override
    public int getViewTypeCount() {
        return 2;
    }

    /**
     * Header rows inflate a new view on every call instead of reusing the recycled one. Area rows
     * reuse it, and the view type split keeps it an area row layout.
     */
    @Override
    public View getView(int position, View view, ViewGroup parent) {
        if ( getItemViewType(position) == TITLE ) {
            String title = (String)getItem(position);

            if (!TextUtils.isEmpty(title)) {
                view = this.inflater.inflate(
                        R.layout.viewpoint_letter_title_item, parent, false);
                TextView viewpoint_title = (TextView) view.findViewById(R.id.citylist_letter_textview);
                viewpoint_title.setText((String) getItem(position));
            }
        } else {
            if(view==null){
                view = this.inflater.inflate(R.layout.landmark_viewpoint_title_item, parent, false);
            }

            TextView viewpoint_title = (TextView) view.findViewById(R.id.viewpoint_title);
            Area area = (Area)getItem(position);
            if(area!=null){
                viewpoint_title.setText(area.getName());
            }
            if(null == countMap){
                return view;
            }
        }
        return view;
    }

    /**
     * Returns the row of the first Area whose id equals area_id, skipping header rows, or -1 when
     * nothing matches or the list is empty.
     */
    public int getDefaultPosition(List<Object> showList, long area_id) {
        int pos = -1;
        if (CollectionUtils.isEmpty(showList)) {
            return pos;
        } else {
            for (int i = 0; i < showList.size(); i++) {
                if (showList.get(i) instanceof Area) {
                    Area area = (Area) showList.get(i);
                    if (area.getId() == area_id) {
                        pos = i;
                        break;
                    }
                }
            }
        }
        return pos;
    }

    /**
     * Sorts the given list in place by upper-cased slug, then emits a header for each new leading
     * letter followed by that letter's areas. Areas wait in tmp and are flushed when the next
     * header starts and once more at the end. Slugs "beijing", "anshan" and "baoding" give ["A",
     * anshan, "B", baoding, beijing]. Areas with an empty slug are dropped, and empty input
     * returns null.
     */
    public List<Object> getShowList(List<Area> areas) {
        if (CollectionUtils.isEmpty(areas)) {
            return null;
        }
        sortAreaByLetter(areas);
        List<Object> showList = new ArrayList<Object>();
        char preChar = ' ';
        Character curChar = ' ';
        List<Area> tmp = new ArrayList<Area>();
        for (int i = 0, n = areas.size(); i < n; i++) {
            String pinyin = areas.get(i).getSlug();

            if (!TextUtils.isEmpty(pinyin)) {
                if (pinyin == null) {
                    curChar = ' ';
                } else {
                    curChar = pinyin.toUpperCase().charAt(0);
                }
                // A slug starting with a space creates no header, so that area joins the current
                // group.
                if (curChar != ' ' && curChar != preChar) {
                    showList.addAll(tmp);
                    tmp = new ArrayList<Area>();
                    preChar = curChar;
                    showList.add(String.valueOf(curChar));
                }
                tmp.add(areas.get(i));
            }
        }
        if (!CollectionUtils.isEmpty(tmp)) {
            showList.addAll(tmp);
        }
        return showList;
    }

    /**
     * Both slugs are upper-cased so case is ignored, and a null slug compares as the empty string
     * and sorts first.
     */
    private void sortAreaByLetter(List<Area> areas) {
        Collections.sort(areas, new Comparator<Area>() {

            @Override
            public int compare(Area lhs, Area rhs) {
                String s1 = lhs.getSlug();
                String s2 = rhs.getSlug();
                s1 = s1 == null ? "" : s1.toUpperCase();
                s2 = s2 == null ? "" : s2.toUpperCase();
                return s1.compareTo(s2);
            }
        });
    }

    private void addWholeItem(List<Object> list) {
        Area wholeItem = new Area();
        wholeItem.setId(-1);
        wholeItem.setType(-96);
        wholeItem.setName(context.getString(R.string.whole_city));
        list.add(0, wholeItem);
    }

    public void setAddWholeItem(boolean isAddWholeItem) {
        this.isAddWholeItem = isAddWholeItem;
    }
}
