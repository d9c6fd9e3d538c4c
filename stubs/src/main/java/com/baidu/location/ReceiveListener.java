// Stand-in for an interface of the Baidu location SDK: receives the locate reply as JSON text.
package com.baidu.location;

public interface ReceiveListener {
    void onReceive(String result);
}
