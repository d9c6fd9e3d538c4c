/*
 * Groups banks under an id, code and name. setBanks keeps the caller's list itself rather than a
 * copy, so later changes to that list show up here.
 */
package com.dallanex.creditcard.android;

import java.util.ArrayList;

public class BankListItem {
    private String           groupId;
    private String           groupCode;
    private String           groupName;
    private ArrayList<BankInfo> banks;

    public void setGroupId(String groupId) {
        this.groupId = groupId;
    }

    public void setBanks(ArrayList<BankInfo> banks) {
        this.banks = banks;
    }
    
    public void setGroupName(String name) {
        this.groupName = name;
    }

    public void setGroupCode(String code) {
        this.groupCode= code;
    }
    
    
}
