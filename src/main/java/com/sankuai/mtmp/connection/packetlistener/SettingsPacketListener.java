/*
 * Applies a server Settings packet to the CellController by copying its upload-cell-ID flag.
 * SettingsFilter accepts only Settings packets, and processPacket casts to that type without
 * checking.
 */
package com.sankuai.mtmp.connection.packetlistener;

import com.sankuai.mtmp.connection.CellController;
import com.sankuai.mtmp.packet.Packet;
import com.sankuai.mtmp.packet.Settings;

public class SettingsPacketListener implements PacketListener {
    private CellController cellController;

    public SettingsPacketListener(CellController cellController) {
        this.cellController = cellController;
    }

    @Override
    public void processPacket(Packet packet) {
        Settings settings = (Settings) packet;
        // The flag follows the server's setting; a packet with false switches the upload off.
        if (settings.isUpLoadCellId()) {
            cellController.setUpLoadCellId(true);
        } else {
            cellController.setUpLoadCellId(false);
        }
    }

    public static class SettingsFilter implements PacketFilter {

        @Override
        public boolean accept(Packet packet) {
            // Because this uses instanceof, subclasses of Settings also match.
            return packet instanceof Settings;
        }
    }
}
