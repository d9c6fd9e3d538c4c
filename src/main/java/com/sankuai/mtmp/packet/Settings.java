/*
 * Carries the upload-cell-ID flag, which is false by default, and serializes it as a settings
 * element with value 1 or 0.
 */
package com.sankuai.mtmp.packet;

public class Settings extends Packet {

    boolean upLoadCellId = false;

    public boolean isUpLoadCellId() {
        return upLoadCellId;
    }

    public void setUpLoadCellId(boolean upLoadCellId) {
        this.upLoadCellId = upLoadCellId;
    }

    @Override
    public String toXML() {
        return "<settings value=\"" + (upLoadCellId ? "1" : "0") + "\">";
    }


}
