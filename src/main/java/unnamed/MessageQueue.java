/*
 * Buffers packets accepted by an optional PacketFilter; a null filter admits every non-null
 * packet.
 */
package unnamed;

import java.util.concurrent.LinkedBlockingQueue;

public final class MessageQueue {

    private LinkedBlockingQueue<Packet> queue = new LinkedBlockingQueue<Packet>();
    private PacketFilter filter;

    protected final synchronized void enqueue(Packet packet) {
        if (packet != null && (filter == null || filter.accept(packet))) {
            boolean success = false;
            // With no capacity given, offer fails only when the queue is full; the head is then
            // dropped and the offer retried.
            do {
                if (success = queue.offer(packet))
                    continue;
                // 移除最旧的一个包，重试
                queue.poll();

            } while (!success);
        }
    }
}
