package com.ralrivik.zyzhuanpan.features.home.view

/**
 * 功能说明：主页页签类型
 */
enum class MainPageType {
    /**
     * New tabs belong after PARTY, because inserting one earlier shifts every later ordinal.
     */
    TURNTABLE, // 转盘
    FOUND,     // 发现
    PARTY;     // 趴体
}
