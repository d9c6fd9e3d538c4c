// Stand-in for an enum of the Baidu location SDK: the service mode a LocationClient runs in.
package com.baidu.location;

public enum LocServiceMode {
    Background, Immediat
}
