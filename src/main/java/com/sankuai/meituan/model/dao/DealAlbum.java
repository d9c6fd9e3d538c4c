/*
 * Holds one album record as a plain mutable bean with five nullable fields, filled through the
 * constructors or setters and read back through getters, with no validation or defaults.
 */
package com.sankuai.meituan.model.dao;

public class DealAlbum {

    private Long id;
    private Long did;
    private String pic;
    private String thumb;
    private String desc;

    public DealAlbum() {
    }

    /**
     * Sets only the id; every other field stays null until a setter fills it.
     */
    public DealAlbum(Long id) {
        this.id = id;
    }

    public DealAlbum(Long id, Long did, String pic, String thumb, String desc) {
        this.id = id;
        this.did = did;
        this.pic = pic;
        this.thumb = thumb;
        this.desc = desc;
    }

    public String getDesc() {
        return desc;
    }

    public Long getDid() {
        return did;
    }

    public Long getId() {
        return id;
    }

    public String getPic() {
        return pic;
    }

    public String getThumb() {
        return thumb;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public void setDid(Long did) {
        this.did = did;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public void setPic(String pic) {
        this.pic = pic;
    }

    public void setThumb(String thumb) {
        this.thumb = thumb;
    }

}
