package com.sankuai.meituan.model.message;

/** StatusChange 事件, 用于组合事件信息 */
    public class StatusObserver$StatusChangeEvent {

        /** 事件类型 */
        public final StatusObserver$StatusChangeType type;
        /** 给定进度信息 */
        public final int progress;
        /** 包含的异常 */
        public final Exception exception;

        /** 创建进度通知事件 */
        public StatusObserver$StatusChangeEvent(int progress) {
            this(StatusObserver$StatusChangeType.PROGRESS, progress, null);
        }

        /** 创建状态通知事件, type 可作为 START, FINISH 出现 */
        public StatusObserver$StatusChangeEvent(StatusObserver$StatusChangeType type) {
            this(type, 0, null);
        }

        /** 创建异常通知事件 */
        public StatusObserver$StatusChangeEvent(Exception exception) {
            this(StatusObserver$StatusChangeType.EXCEPTION, 0, exception);
        }

        /**
         * Fields are final, so an event can be shared across threads once built.
         */
        public StatusObserver$StatusChangeEvent(StatusObserver$StatusChangeType type, int progress, Exception exception) {
            this.type        = type;
            this.progress    = progress;
            this.exception   = exception;
        }

    }
