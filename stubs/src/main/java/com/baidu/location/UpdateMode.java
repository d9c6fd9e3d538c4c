// Stand-in for an enum of the Baidu location SDK: how LocationCollector reports (see its start()).
package com.baidu.location;

enum UpdateMode {
    Background, Immediat
}
