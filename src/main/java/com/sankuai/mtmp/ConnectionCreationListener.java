package com.sankuai.mtmp;

/**
 * A listener that is notified when new connections are created.
 */
public interface ConnectionCreationListener {

    /**
     * Called after a new Connection has been created.
     * 
     * @param connection the newly created connection.
     */
    void connectionCreated(Connection connection);


}
