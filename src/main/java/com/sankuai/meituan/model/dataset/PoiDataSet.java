/*
 * Stores and reads branches linked to an order through a relation table. store writes one relation
 * per branch, keyed by the branch's Bizloginid and the order id, then the branches; list reverses
 * this by collecting poi ids from the order's relations and loading branches whose Bizloginid is
 * among them.
 */
package com.sankuai.meituan.model.dataset;

import com.sankuai.meituan.model.CollectionUtils;
import com.sankuai.meituan.model.dao.Branch;
import com.sankuai.meituan.model.dao.BranchDao;
import com.sankuai.meituan.model.dao.DaoSession;
import com.sankuai.meituan.model.dao.DealPoiRelation;

import java.util.ArrayList;
import java.util.List;

public class PoiDataSet {
    private final DaoSession daoSession;

    public PoiDataSet(DaoSession session) {
        this.daoSession = session;
    }

    public Branch getById(long id) {
        return this.daoSession.getBranchDao().load(id);
    }

    public List<Branch> list(Long orderId) {
        List<DealPoiRelation> relations = daoSession.getDealPoiRelationDao()._queryDeal_Relations(orderId);
        // Stays null, not an empty list, when the order has no relations, so callers must check
        // for null.
        List<Branch> result = null;
        if (!CollectionUtils.isEmpty(relations)) {
            List<Long> poiIds = new ArrayList<>();
            for (DealPoiRelation r : relations) {
                poiIds.add(r.getPoiId());
            }
            result = daoSession.getBranchDao().queryBuilder()
                    .where(BranchDao.Properties.Bizloginid.in(poiIds))
                    .list();
        }
        return result;
    }

    public void store(long orderId, List<Branch> list) {
        if (!CollectionUtils.isEmpty(list)) {
            for (Branch b : list) {
                DealPoiRelation relation = new DealPoiRelation(b.getBizloginid(), orderId);
                // Relations are inserted one at a time, while the branches below go in as one
                // transaction.
                daoSession.getDealPoiRelationDao().insertOrReplace(relation);
            }
            daoSession.getBranchDao().insertOrReplaceInTx(list);
        }
    }
}
