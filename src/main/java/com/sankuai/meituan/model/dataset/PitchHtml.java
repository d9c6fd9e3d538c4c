/*
 * Plain holder for a record with an id, an HTML string and a status, all nullable boxed or
 * reference values with no behavior beyond getters and setters.
 */
package com.sankuai.meituan.model.dataset;

public class PitchHtml {
    private Long id;
    private String pitchhtml;
    private Integer status;

    public Long getId() {
        return this.id;
    }

    public String getPitchhtml() {
        return this.pitchhtml;
    }

    public Integer getStatus() {
        return this.status;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public void setPitchhtml(String pitchhtml) {
        this.pitchhtml = pitchhtml;
    }

    public void setStatus(Integer status) {
        this.status = status;
    }

}
