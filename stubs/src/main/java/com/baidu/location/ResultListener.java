// Stand-in for an interface of the Baidu location SDK: gets the answer to an Immediat request
// (null when nothing changed).
package com.baidu.location;

interface ResultListener {
    void onResult(String request);
}
