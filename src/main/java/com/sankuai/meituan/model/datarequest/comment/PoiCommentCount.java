/*
 * Gson target for comment totals. It maps the JSON keys total, total_noempty, total_withpic and
 * total_withall onto int fields through SerializedName, so the Java names can differ from the wire
 * names. Keys missing from the response leave their field at 0.
 */
package com.sankuai.meituan.model.datarequest.comment;

import com.google.gson.annotations.SerializedName;
import com.sankuai.model.JsonBean;

@JsonBean
public class PoiCommentCount {
    /**
     * Read from the "total" key even though the field is named commentCount.
     */
    @SerializedName("total")
    private int commentCount;

    public int getCommentCount() {
        return commentCount;
    }

    public void setCommentCount(int total) {
        this.commentCount = total;
    }

    @SerializedName("total_noempty")
    private int commentNoEmptyCount;
    @SerializedName("total_withpic")
    private int commentWithPicCount;
    /**
     * Holds the same key that DealCommentRequest.convert reads into countWithPic.
     */
    @SerializedName("total_withall")
    private int commentWithAllCount;


    public int getCommentNoEmptyCount() {
        return commentNoEmptyCount;
    }

    public void setCommentNoEmptyCount(int commentNoEmptyCount) {
        this.commentNoEmptyCount = commentNoEmptyCount;
    }

    public int getCommentWithPicCount() {
        return commentWithPicCount;
    }

    public void setCommentWithPicCount(int commentWithPicCount) {
        this.commentWithPicCount = commentWithPicCount;
    }


    public int getCommentWithAllCount() {
        return commentWithAllCount;
    }

    public void setCommentWithAllCount(int commentWithAllCount) {
        this.commentWithAllCount = commentWithAllCount;
    }

}
