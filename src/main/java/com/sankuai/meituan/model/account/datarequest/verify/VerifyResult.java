/*
 * Status contract for verify replies; each result class maps its integer status onto these three
 * checks.
 */
package com.sankuai.meituan.model.account.datarequest.verify;

public interface VerifyResult {
    boolean ok();
    boolean timeout();
    boolean error();
}
