/*
 * Gives Gson the full List<Branch> type through getType() and keeps a reference to a
 * BranchFragment.
 */
package com.sankuai.hotel.merchant;

import com.sankuai.meituan.model.dao.Branch;

import java.util.List;

import com.google.gson.reflect.TypeToken;

// Carries the List<Branch> type argument.
final class BranchFragmentLoader extends TypeToken<List<Branch>> {

    final BranchFragment fragment;

    BranchFragmentLoader(BranchFragment branchFragment) {
        fragment = branchFragment;
    }
}
