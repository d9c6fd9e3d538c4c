package com.sankuai.mtmp.packet;

/**
 * 数据包拓展的接口。
 */
public interface PacketExtension {
    /**
     * 返回数据包拓展元素的名字。
     *
     * @return 返回xml数据包拓展元素的名字。
     */
    public String getElementName();

    /**
     * 返回数据包拓展元素的命名空间。
     *
     * @return 返回xml数据包拓展元素的命名空间的名字。
     */
    public String getNamespace();

    /**
     * 将数据包拓展以字符串形式进行展示。
     *
     * @return 返回该字符串的拓展信息。
     */
    public String toXML();
}
