/*
 * Orders wifi scan results by descending signal level, so -40 comes before -70, by subtracting the
 * first level from the second.
 */
package unnamed;

import android.net.wifi.ScanResult;

import java.util.Comparator;

final class ScanResultComparator implements Comparator {
    final WifiTowerCollector collector;

    ScanResultComparator(WifiTowerCollector collector) {
        this.collector = collector;
    }

    public final int compare(Object arg0, Object arg1) {
        ScanResult tower1 = (ScanResult) arg0;
        ScanResult tower2 = (ScanResult) arg1;
        return tower2.level - tower1.level;
    }

}
