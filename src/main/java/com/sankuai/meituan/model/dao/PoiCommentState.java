/*
 * Holds comment figures for one merchant: its id, the count of comments with pictures, the total
 * count and a last-modified value, all as nullable wrapper types so a missing value stays null
 * instead of zero.
 */
package com.sankuai.meituan.model.dao;

/**商户评论状态实体类**/
public class PoiCommentState {

    private Long poiid; // 商户ID
    private Integer countWithPic; // 带图评论数
    private Integer totalcomment; // 总评论数
    private Long lastModified; // 上次更新时间
    
    public PoiCommentState() {
    }

    /**
     * Sets only the id; the counts and lastModified stay null until set.
     */
    public PoiCommentState(Long poiid) {
        this.poiid = poiid;
    }

    /**
     * Fills all four fields in the order id, picture count, total count, lastModified.
     */
    public PoiCommentState(Long poiid, Integer countWithPic, Integer totalcomment, Long lastModified) {
        this.poiid = poiid;
        this.countWithPic = countWithPic;
        this.totalcomment = totalcomment;
        this.lastModified = lastModified;
    }

    public Long getPoiid() {
        return poiid;
    }

    public void setPoiid(Long poiid) {
        this.poiid = poiid;
    }

    public Integer getCountWithPic() {
        return countWithPic;
    }

    public void setCountWithPic(Integer countWithPic) {
        this.countWithPic = countWithPic;
    }

    public Integer getTotalcomment() {
        return totalcomment;
    }

    public void setTotalcomment(Integer totalcomment) {
        this.totalcomment = totalcomment;
    }

    public Long getLastModified() {
        return lastModified;
    }

    public void setLastModified(Long lastModified) {
        this.lastModified = lastModified;
    }

}
