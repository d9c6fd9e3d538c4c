package com.sankuai.meituan.model.message;

/** StatusChange 状态, 用于指定状态类型 */
    public enum StatusObserver$StatusChangeType {
        /** 开始通知 */
        START,
        /** 进度通知 */
        PROGRESS,
        /** 完成通知 */
        FINISH,
        /** 错误通知 */
        EXCEPTION
    }
