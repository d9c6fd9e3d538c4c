package unnamed;

import android.net.wifi.ScanResult;

import java.util.Comparator;

final class WifiApComparator implements Comparator {

    final WifiScanner wifiScanner;

    WifiApComparator(WifiScanner wifiScanner) {
        this.wifiScanner = wifiScanner;
    }

    public final int compare(Object left, Object right) {
        return ((ScanResult) right).level - ((ScanResult) left).level;
    }
}
