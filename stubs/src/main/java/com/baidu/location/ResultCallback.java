// Stand-in for an interface of the Baidu location SDK: gets each request string built in
// Background mode.
package com.baidu.location;

interface ResultCallback {
    void onResult(String request);
}
