/*
 * Pairs a branch with its distance from the user and a flag that makes the list row show a group
 * icon. This lets branches be sorted and displayed together.
 */
package com.sankuai.hotel.merchant;

import com.sankuai.meituan.model.dao.Branch;

// 用于封装距离信息
public class BranchBean {
    
    private Branch branch;
    
    private float distance;
    
    private boolean hasGroup;
    
    public BranchBean(){
    }
    
    /**
     * The distance stays 0 and the flag false until they are set.
     */
    public BranchBean(Branch branch){
        this.branch = branch;
    }

    public Branch getBranch() {
        return branch;
    }

    public void setBranch(Branch branch) {
        this.branch = branch;
    }

    public float getDistance() {
        return distance;
    }

    public void setDistance(float distance) {
        this.distance = distance;
    }

    public boolean isHasGroup() {
        return hasGroup;
    }

    public void setHasGroup(boolean hasGroup) {
        this.hasGroup = hasGroup;
    }
    
}
