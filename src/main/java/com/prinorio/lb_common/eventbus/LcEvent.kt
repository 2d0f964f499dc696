package com.prinorio.lb_common.eventbus

/**
 * 描述 ：EventBus事件
 */

data class LcEvent(
        var type: String,
        var msg: String
)
