package com.baidu.location;

import android.os.Build;
import android.telephony.CellLocation;
import android.telephony.PhoneStateListener;
import android.telephony.gsm.GsmCellLocation;
import android.util.Log;

import java.lang.reflect.Method;

final class CellLocationListener extends PhoneStateListener {

    LocationCollector owner;

    public CellLocationListener(LocationCollector oParent) {
        owner = oParent;
    }

    /**
     * For CDMA, the base station ID is stored as cid and the network ID as lac. If either cannot
     * be read, the handler returns and mcc, mnc and history stay unchanged.
     */
    public final void onCellLocationChanged(CellLocation location) {
        if (location != null) {
            try {
                if (location instanceof GsmCellLocation) {
                    owner.lac = ((GsmCellLocation) location).getLac();
                    owner.cid = ((GsmCellLocation) location).getCid();
                } else {
                    try {
                        // CdmaCellLocation exists from API level 5.
                        int api = Integer.parseInt(Build.VERSION.SDK);
                        if (api >= 5 && (LocationCollector.cdmaLocationClass != null ||
                                         LocationCollector.initCdmaMethods() != -1)
                            && LocationCollector.cdmaLocationClass.isInstance(location)) {
                            Object ret = LocationCollector.cellIdMethod.invoke(location);
                            if (ret instanceof Integer) {
                                owner.cid = ((Integer) ret).intValue();
                                ret = LocationCollector.netIdMethod.invoke(location);
                                if (ret instanceof Integer) {
                                    owner.lac = ((Integer) ret).intValue();
                                } else {
                                    return;
                                }
                            } else {
                                return;
                            }
                        } else {
                            return;
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        return;
                    }
                }

                // The operator string is the 3-digit MCC followed by the MNC, e.g. "31026" gives
                // mcc 310, mnc 26. Only two MNC digits are read.
                String operator = owner.telephonyManager.getNetworkOperator();
                if (operator != null && operator.length() > 0) {
                    try {
                        if (operator.length() >= 3) {
                            owner.mcc = Integer.valueOf(operator.substring(0, 3));
                        } else {
                            owner.mcc = 0;
                        }
                        if (operator.length() >= 5) {
                            owner.mnc = Integer.valueOf(operator.substring(3, 5));
                        } else {
                            owner.mnc = 0;
                        }
                    } catch (Exception e) {
                        Log.d("mcc+mnc", e.getMessage());
                    }
                } else {
                    owner.mcc = 0;
                    owner.mnc = 0;
                }

                try {
                    // On CDMA the system ID replaces mnc.
                    if (LocationCollector.cdmaLocationClass != null &&
                        LocationCollector.cdmaLocationClass.isInstance(location)) {
                        Method getSystemId = LocationCollector.cdmaLocationClass.getMethod("getSystemId");
                        Object system = getSystemId.invoke(location);
                        owner.mnc = ((Integer) system).intValue();
                    }
                } catch (Exception e) {}

                // Identical consecutive cells are ignored. A new cell turns the previous record's
                // start time into its duration. At most three records are kept, oldest dropped
                // first. With no valid lac or cid the history is cleared.
                if (owner.lac > 0 || owner.cid > 0) {
                    long ts = System.currentTimeMillis();
                    int iSize = owner.cellRecords.size();

                    if (iSize != 0) {
                        CellRecord last = (CellRecord) owner.cellRecords.get(iSize - 1);
                        if (last.cid == owner.cid && last.lac == owner.lac) {
                            return;
                        }
                        last.timestamp = ts - last.timestamp;
                    }

                    CellRecord record = new CellRecord();
                    record.cid = owner.cid;
                    record.lac = owner.lac;
                    record.mcc = owner.mcc;
                    record.mnc = owner.mnc;
                    record.timestamp = ts;
                    owner.cellRecords.add(record);

                    if (owner.cellRecords.size() > 3) {
                        owner.cellRecords.remove(0);
                    }
                } else if (owner.cellRecords.size() != 0) {
                    owner.cellRecords.clear();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

    }

}
