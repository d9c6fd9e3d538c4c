/*
 * Turns a response XML string into a flat map, then that map into a ResponseResult. parseXml
 * strips whitespace, parses the text and walks the root's direct children. An element with a
 * single non-empty text child is stored as name→text, while bankLists and hisBankList become lists
 * of BankListItem and HistoryBankInfo. mapToResult copies known keys into setters. Any exception
 * during the walk gives null in place of the map, so callers must check for null before calling
 * mapToResult.
 */
package com.dallanex.creditcard.android;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.w3c.dom.Document;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class ResponseParser {
    /**
     * A missing or null key leaves its field unset, and a null map throws NullPointerException.
     * Most values pass through toString() and some keys are renamed on the way, for example
     * "retMsg" to setRetMessage, "merId" to setMerchantId and "cardId" to setCardNo.
     */
    public static ResponseResult mapToResult(Map<String, Object> map) {
        ResponseResult result = new ResponseResult();
        if (map.get("retCode") != null) {
            result.setRetCode(map.get("retCode").toString());
        }
        if (map.get("retMsg") != null) {
            result.setRetMessage(map.get("retMsg").toString());
        }
        if (map.get("terminalId") != null) {
            result.setTerminalId(map.get("terminalId").toString());
        }
        if (map.get("newestUmpVer") != null) {
            result.setNewestUmpVer(map.get("newestUmpVer").toString());
        }
        if (map.get("newestUmpSeq") != null) {
            result.setNewestUmpSeq(map.get("newestUmpSeq").toString());
        }
        if (map.get("newestUpopSeq") != null) {
            result.setNewestUpopSeq(map.get("newestUpopSeq").toString());
        }
        if (map.get("newestUpopVer") != null) {
            result.setNewestUpopVer(map.get("newestUpopVer").toString());
        }
        if (map.get("merId") != null) {
            result.setMerchantId(map.get("merId").toString());
        }
        if (map.get("orderId") != null) {
            result.setOrderId(map.get("orderId").toString());
        }
        if (map.get("amount") != null) {
            result.setAmount(map.get("amount").toString());
        }
        if (map.get("merName") != null) {
            result.setMerName(map.get("merName").toString());
        }
        if (map.get("goodsName") != null) {
            result.setGoodsName(map.get("goodsName").toString());
        }
        if (map.get("orderDate") != null) {
            result.setOrderDate(map.get("orderDate").toString());
        }
        if (map.get("cardId") != null) {
            result.setCardNo(map.get("cardId").toString());
        }
        if (map.get("gateId") != null) {
            result.setGateId(map.get("gateId").toString());
        }
        if (map.get("mobileId") != null) {
            result.setMobileId(map.get("mobileId").toString());
        }
        if (map.get("rpid") != null) {
            result.setRpid(map.get("rpid").toString());
        }
        if (map.get("hisBankList") != null) {
            // This unchecked cast holds only for a map built by parseXml, which stores an
            // ArrayList<HistoryBankInfo> under this key. A value that is not an ArrayList throws
            // ClassCastException here.
            ArrayList<HistoryBankInfo> bankList = (ArrayList<HistoryBankInfo>) map.get("hisBankList");
            result.setHistoryBanks(bankList);
        }
        return result;
    }

    public static Map<String, Object> parseXml(String xml){
        // Every space is removed, including those inside text, so "<bankName>Big Bank</bankName>"
        // yields "BigBank". Dropping newlines and tabs also removes whitespace-only nodes between
        // tags, so child counts and getFirstChild below see elements only.
        xml = xml.replace("\n", "").replace("\t", "").replace(" ", "").replace("\r", "");
        // These two lines sit outside the try, so a parse failure propagates instead of returning
        // null.
        Document dom = XmlDocumentParser.parse(xml);
        NodeList list = dom.getDocumentElement().getChildNodes();
        Map<String, Object> map = new HashMap<String, Object>();
        try {
            for (int i = 0; i < list.getLength(); i++) {
                Node node = list.item(i);
                // Elements with no children, such as <x/>, are skipped entirely, so their key is
                // absent.
                if (node.hasChildNodes()) {
                    if (node.getChildNodes().getLength() == 1) {
                        // For an element child, getNodeValue() is null, so wrappers around a
                        // single element are not stored as text. <retCode>0000</retCode> stores
                        // retCode→"0000".
                        String nodeValue = node.getFirstChild().getNodeValue();
                        if (nodeValue != null && !"".equals(nodeValue.toString())) {
                            map.put(node.getNodeName(), nodeValue);
                        }
                    }
                    // Expected shape is bankLists > bankList > (payDesc, payType, cardType, bank),
                    // where each bank holds payElements, binBankId and bankName. Other children
                    // are ignored.
                    if(node.getNodeName().equals("bankLists")){
                        NodeList bllist = node.getChildNodes();
                        ArrayList<BankListItem> ret = new ArrayList<BankListItem>();
                        for (int j = 0; j < bllist.getLength(); j++) {
                            if(bllist.item(j).getNodeName().equals("bankList")){
                                Node bl = bllist.item(j);
                                BankListItem blitem = new BankListItem();
                                NodeList bllist_1 = bl.getChildNodes();
                                ArrayList<BankInfo> bnlist = new ArrayList<BankInfo>();
                                for(int k = 0;k<bllist_1.getLength();k++){
                                    Node bl_1 = bllist_1.item(k);
                                    if(bl_1.getNodeName().equals("payDesc")){
                                        // An empty child such as <payDesc/> has no first child, so
                                        // this throws. The catch below then turns the whole result
                                        // into null. payDesc maps to groupName, payType to
                                        // groupCode and cardType to groupId.
                                        blitem.setGroupName(bl_1.getFirstChild().getNodeValue());
                                    }
                                    if(bl_1.getNodeName().equals("payType")){
                                        blitem.setGroupCode(bl_1.getFirstChild().getNodeValue());
                                    }
                                    if(bl_1.getNodeName().equals("cardType")){
                                        blitem.setGroupId(bl_1.getFirstChild().getNodeValue());
                                    }
                                    if(bl_1.getNodeName().equals("bank")){
                                        NodeList bllist_2 = bl_1.getChildNodes();
                                        BankInfo bnitem = new BankInfo();
                                        // Each bank child is mapped by name: payElements to type,
                                        // binBankId to code and bankName to name. An empty
                                        // matching child throws through bnval.
                                        for(int T=0;T<bllist_2.getLength();T++){
                                            Node bl_2 = bllist_2.item(T);
                                            Node bnval = bl_2.getFirstChild();
                                            if(bl_2.getNodeName().equals("payElements")){
                                                bnitem.setType(bnval.getNodeValue());
                                            }
                                            if(bl_2.getNodeName().equals("binBankId")){
                                                bnitem.setCode(bnval.getNodeValue());
                                            }
                                            if(bl_2.getNodeName().equals("bankName")){
                                                bnitem.setName(bnval.getNodeValue());
                                            }
                                        }
                                        bnlist.add(bnitem);
                                    }
                                }
                                blitem.setBanks(bnlist);
                                ret.add(blitem);
                            }
                        }
                        // A later bankLists element replaces an earlier one under the same key.
                        map.put("bankLists",ret);
                    }
                    // Expected shape is hisBankList > bank. binBankId maps to bankCode, cardType
                    // to bankType and cardId to cardNumber, and the other fields keep their names.
                    if(node.getNodeName().equals("hisBankList")){
                        NodeList bllist = node.getChildNodes();
                        ArrayList<HistoryBankInfo> ret = new ArrayList<HistoryBankInfo>();
                        for (int j = 0; j < bllist.getLength(); j++) {
                            Node bl = bllist.item(j);
                            if(bl.getNodeName().equals("bank")){
                                HistoryBankInfo bnitem = new HistoryBankInfo();
                                NodeList bllist_1 = bl.getChildNodes();
                                for(int k = 0;k<bllist_1.getLength();k++){
                                    Node bl_1 = bllist_1.item(k);
                                    if(bl_1.getNodeName().equals("payElements")){
                                        bnitem.setPayElements(bl_1.getFirstChild().getNodeValue());
                                    }
                                    if(bl_1.getNodeName().equals("binBankId")){
                                        bnitem.setBankCode(bl_1.getFirstChild().getNodeValue());
                                    }
                                    if(bl_1.getNodeName().equals("bankId")){
                                        bnitem.setBankId(bl_1.getFirstChild().getNodeValue());
                                    }
                                    if(bl_1.getNodeName().equals("bankName")){
                                        bnitem.setBankName(bl_1.getFirstChild().getNodeValue());
                                    }
                                    if(bl_1.getNodeName().equals("cardType")){
                                        bnitem.setBankType(bl_1.getFirstChild().getNodeValue());
                                    }
                                    if(bl_1.getNodeName().equals("cardId")){
                                        bnitem.setCardNumber(bl_1.getFirstChild().getNodeValue());
                                    }
                                    if(bl_1.getNodeName().equals("mobileId")){
                                        bnitem.setMobileId(bl_1.getFirstChild().getNodeValue());
                                    }
                                }
                                ret.add(bnitem);
                            }
                        }
                        map.put("hisBankList",ret);
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            LogUtil.error("HttpDataRecUtil","解析返回数据出现异常");
            // The partly filled map is discarded, so callers never see half-parsed results.
            map = null;
        }
        return map;
    }
}
