/*
 * Callback through which AccountSyncManager.syncUser reads and replaces the caller's current user.
 */
package com.sankuai.common.account.sync;

public interface UserHolder {

    String getUser();

    void setUser(String user);
}
