/*
 * Heartbeat packet that serializes to an empty ka element and carries no fields.
 */
package com.sankuai.mtmp.packet;

/**
 * 心跳数据包。
 */
public class KeepAlive extends Packet {
    /**
     * 重写toXML函数，以实现将Keep alive 数据包转换为xml字符串并返回
     *
     * @return 返回一个表示当前keep alive的xml字符串
     */
    @Override
    public String toXML() {
        StringBuilder buf = new StringBuilder();
        buf.append("<ka/>");
        return buf.toString();
    }

    /**
     * Any two KeepAlive instances are equal, since there is nothing to compare; equals does
     * require the exact same class.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (o == null || getClass() != o.getClass()) {
            return false;
        }
        return o instanceof KeepAlive;
    }
}
