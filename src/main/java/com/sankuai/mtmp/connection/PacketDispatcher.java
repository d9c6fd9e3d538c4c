package com.sankuai.mtmp.connection;

import com.sankuai.log.LogUtil;
import com.sankuai.mtmp.Connection;
import com.sankuai.mtmp.packet.IQ;
import com.sankuai.mtmp.packet.Packet;

import java.io.IOException;
import java.util.concurrent.LinkedBlockingQueue;

/**
 * Queues outgoing packets and writes them in order, on its own thread, to the connection last
 * attached; while none is connected they wait in the queue.
 */
final class PacketDispatcher implements Runnable {
    private final LogUtil logUtil;
    private final LinkedBlockingQueue<Packet> queue = new LinkedBlockingQueue<Packet>();
    private Connection connection;
    private Thread thread;

    PacketDispatcher(LogUtil logUtil) {
        this.logUtil = logUtil;
    }

    void dispatch(Packet packet) {
        queue.offer(packet);
    }

    /**
     * Receipts the server has not acknowledged yet go out again on the new connection.
     */
    synchronized void attach(Connection connection) {
        this.connection = connection;
        queue.addAll(IQ.getPendingReceipts());
        notifyAll();
    }

    synchronized void start() {
        if (thread == null) {
            thread = new Thread(this, "mtmp_writer");
            thread.setDaemon(true);
            thread.start();
        }
    }

    @Override
    public void run() {
        try {
            while (true) {
                Packet packet = queue.take();
                Connection target;
                synchronized (this) {
                    while (connection == null || !connection.isConnected()) {
                        wait();
                    }
                    target = connection;
                }
                try {
                    target.sendPacket(packet);
                    logUtil.i("PUSH", "[send]:" + packet.toXML());
                } catch (IOException e) {
                    logUtil.e("PUSH", "[send]error", e);
                }
            }
        } catch (InterruptedException e) {
        }
    }
}
