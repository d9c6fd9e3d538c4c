// Stand-in for a class of the Baidu location SDK: one serving cell in LocationCollector's history.
package com.baidu.location;

final class CellRecord {
    int mcc;
    int mnc;
    int lac;
    int cid;
    /** When the cell was first seen, or, once a newer cell came, how long it was held (ms). */
    long timestamp;
}
