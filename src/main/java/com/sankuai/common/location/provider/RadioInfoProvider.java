package com.sankuai.common.location.provider;

import android.content.Context;
import android.telephony.CellLocation;
import android.telephony.NeighboringCellInfo;
import android.telephony.TelephonyManager;
import android.telephony.cdma.CdmaCellLocation;
import android.telephony.gsm.GsmCellLocation;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Reads the phone's serving cell and, on EDGE or GPRS, its neighbour cells, and writes them with
 * home codes, language and radio type into a JSON object. Every method asks the TelephonyManager
 * again, so each call sees the cell at that moment and two calls can disagree. getLacCellId relies
 * on hasRadioInfo having passed, while addCellInfo stands alone and says through its return value
 * whether any tower was written.
 */
public class RadioInfoProvider {
    private final TelephonyManager mTeleManager;

    public RadioInfoProvider(Context context) {
        // The telephony service is fetched once; every reading below queries it live.
        mTeleManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
    }

    /**
     * True when the phone reports a GSM or CDMA cell.
     */
    public boolean hasRadioInfo() {
        // A null location gives false, since instanceof is false for null.
        CellLocation location = mTeleManager.getCellLocation();
        return location instanceof GsmCellLocation || location instanceof CdmaCellLocation;
    }

    /**
     * The serving cell as "lac_cid" (CDMA: network and base station id); call after hasRadioInfo.
     */
    public String getLacCellId() {
        CellLocation location = mTeleManager.getCellLocation();
        if (location instanceof GsmCellLocation) {
            // A GSM cell with lac 4 and cid 1234 gives "4_1234".
            return ((GsmCellLocation) location).getLac() + "_" + ((GsmCellLocation) location).getCid();
        }
        // Anything that is not GSM is cast to CDMA; a null or other location throws here, which is
        // why hasRadioInfo has to pass first.
        CdmaCellLocation cdma = (CdmaCellLocation) location;
        return cdma.getNetworkId() + "_" + cdma.getBaseStationId();
    }

    /**
     * Returns true only when at least one cell entry was added. It also sets the home codes,
     * language and radio type on holder.
     */
    public boolean addCellInfo(JSONObject holder) throws JSONException {

        TelephonyManager telephonyManager = mTeleManager;

        // With no location the method returns before touching holder, so no partial keys are left.
        CellLocation cellLocation = telephonyManager.getCellLocation();
        if (cellLocation == null) {
            return false;
        } else {
            // These defaults stay when the location is neither GSM nor CDMA: 460 and 0 are written
            // as home codes and no tower is added.
            int mcc = 460;
            int mnc = 0;
            // Random strength for the serving cell, in (-100, -50]. Math.random() of 0.4 gives
            // -70.
            int rssi = (int) (-50 * Math.random() - 50);
            if ((cellLocation instanceof GsmCellLocation)) {
                try {
                    // The operator string gives three MCC digits, then two MNC digits. "46001"
                    // gives 460 and 1. A short or non-numeric string falls back below.
                    mcc = Integer.parseInt(telephonyManager.getNetworkOperator().substring(
                            0, 3));
                    mnc = Integer.parseInt(telephonyManager.getNetworkOperator().substring(
                            3, 5));
                } catch (Exception e) {
                    // If the MCC parse succeeded but the MNC parse failed, as with a
                    // four-character operator string, mcc is still forced back to 460. mnc then
                    // comes from the network type: 0 on GPRS or EDGE, 1 on any other type.
                    mcc = 460;//MCC = Mobile Country Code
                    int task = telephonyManager.getNetworkType();
                    if (task == TelephonyManager.NETWORK_TYPE_GPRS ||
                            task == TelephonyManager.NETWORK_TYPE_EDGE) {
                        mnc = 0;//MNC = Mobile Network Code
                    } else {
                        mnc = 1;
                    }
                }
            } else if (cellLocation instanceof CdmaCellLocation) {
                // CDMA keeps mcc 460. The per-cell network code is the system id, set below.
                mnc = 3;
            }

            // The home codes and language go in before the tower list, so they stay in holder even
            // when the method later returns false.
            holder.put("home_mobile_country_code", mcc);
            holder.put("home_mobile_network_code", mnc);
            // Only mcc 460 selects zh_CN. Every other code gets en_US.
            if (mcc == 460) {
                holder.put("address_language", "zh_CN");
            } else {
                holder.put("address_language", "en_US");
            }
            // The serving cell always goes first in the array, ahead of any neighbours.
            JSONArray cellArray = new JSONArray();
            JSONObject primaryRadioData = new JSONObject();
            if ((cellLocation instanceof GsmCellLocation)) {
                GsmCellLocation gsm = (GsmCellLocation) cellLocation;
                // For GSM, cell_id is the cid and location_area_code the lac, with the home mnc.
                primaryRadioData.put("cell_id", gsm.getCid());
                primaryRadioData.put("location_area_code", gsm.getLac());
                primaryRadioData.put("mobile_country_code", mcc);
                primaryRadioData.put("mobile_network_code", mnc);
                primaryRadioData.put("signal_strength", rssi);
                cellArray.put(primaryRadioData);

                // Neighbour cells are sent only on EDGE or GPRS, tagged gsm. Other networks
                // with a GSM cell location are tagged wcdma.
                final int nt = mTeleManager.getNetworkType();
                if (nt == TelephonyManager.NETWORK_TYPE_EDGE
                        || nt == TelephonyManager.NETWORK_TYPE_GPRS) {
                    List<NeighboringCellInfo> neighCells = mTeleManager.getNeighboringCellInfo();
                    // When there is no neighbour list only the serving cell is sent, but
                    // radio_type is still gsm.
                    if (neighCells != null) {
                        for (NeighboringCellInfo nCell : neighCells) {
                            JSONObject data = new JSONObject();
                            data.put("cell_id", nCell.getCid());
                            data.put("location_area_code", nCell.getLac());
                            data.put("mobile_country_code", mcc);
                            data.put("mobile_network_code", mnc);
                            // Neighbours get an age of 0, which the serving cell lacks, and the
                            // same mcc and mnc as the serving cell.
                            data.put("age", 0);
                            // Converts ASU to dBm. An ASU of 10 gives -93.
                            data.put("signal_strength", -113 + 2 * nCell.getRssi());
                            cellArray.put(data);
                        }
                    }

                    holder.put("radio_type", "gsm");
                } else {
                    holder.put("radio_type", "wcdma");
                }
            } else if ((cellLocation instanceof CdmaCellLocation)) {
                CdmaCellLocation cdma = (CdmaCellLocation) cellLocation;
                // For CDMA the base station id and network id fill the cell and area keys.
                primaryRadioData.put("cell_id", cdma.getBaseStationId());
                primaryRadioData.put("location_area_code", cdma.getNetworkId());
                primaryRadioData.put("mobile_country_code", mcc);
                // The system id is used here, not the fixed 3 written as home_mobile_network_code.
                primaryRadioData.put("mobile_network_code", cdma.getSystemId());
                primaryRadioData.put("signal_strength", rssi);
                cellArray.put(primaryRadioData);
                holder.put("radio_type", "cdma");
            }

            // Empty only when the cell location is neither GSM nor CDMA.
            if (cellArray.length() > 0) {
                // The array is put once, after all cells have been added.
                holder.put("cell_towers", cellArray);
                return true;
            }

            return false;
        }
    }

}
