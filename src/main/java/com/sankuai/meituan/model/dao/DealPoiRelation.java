package com.sankuai.meituan.model.dao;

/**
 * 在poi中需要作为合作团购
 */
public class DealPoiRelation {

    /**
     * poiId may be null and is stored as SQL NULL. dealId is a primitive, so an unset value is 0,
     * not null.
     */
    private Long poiId;
    /** Not-null value. */
    private long dealId;

    public DealPoiRelation() {
    }

    public DealPoiRelation(Long poiId, long dealId) {
        this.poiId = poiId;
        this.dealId = dealId;
    }

    public Long getPoiId() {
        return poiId;
    }

    public void setPoiId(Long poiId) {
        this.poiId = poiId;
    }

    /** Not-null value. */
    public long getDealId() {
        return dealId;
    }

    /** Not-null value; ensure this value is available before it is saved to the database. */
    public void setDealId(long dealId) {
        this.dealId = dealId;
    }

}
