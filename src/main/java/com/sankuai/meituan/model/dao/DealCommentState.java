/*
 * Holds comment counts and a last-modified value for one did as a mutable bean with three
 * constructors: empty, key-only and all fields. All fields are wrapper types, so any value not set
 * by the chosen constructor or a setter stays null.
 */
package com.sankuai.meituan.model.dao;

public class DealCommentState {

    private Long did;
    private Integer count;
    private Integer countNoEmpty;
    private Integer countWithPic;
    private Long lastModified;

    public DealCommentState() {
    }

    /**
     * Key-only form: count, countNoEmpty, countWithPic and lastModified stay null until set.
     */
    public DealCommentState(Long did) {
        this.did = did;
    }

    /**
     * Arguments follow field order. The three Integer counts share a type, so passing them in the
     * wrong order still compiles.
     */
    public DealCommentState(Long did, Integer count, Integer countNoEmpty, Integer countWithPic, Long lastModified) {
        this.did = did;
        this.count = count;
        this.countNoEmpty = countNoEmpty;
        this.countWithPic = countWithPic;
        this.lastModified = lastModified;
    }

    public Long getDid() {
        return did;
    }

    public void setDid(Long did) {
        this.did = did;
    }

    public Integer getCount() {
        return count;
    }

    public void setCount(Integer count) {
        this.count = count;
    }

    public Integer getCountNoEmpty() {
        return countNoEmpty;
    }

    public void setCountNoEmpty(Integer countNoEmpty) {
        this.countNoEmpty = countNoEmpty;
    }

    public Integer getCountWithPic() {
        return countWithPic;
    }

    public void setCountWithPic(Integer countWithPic) {
        this.countWithPic = countWithPic;
    }

    public Long getLastModified() {
        return lastModified;
    }

    public void setLastModified(Long lastModified) {
        this.lastModified = lastModified;
    }

}
