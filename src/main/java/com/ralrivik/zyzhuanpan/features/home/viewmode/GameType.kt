/*
 * Enumerates the fixed set of game kinds; the constants carry no behavior.
 */
package com.ralrivik.zyzhuanpan.features.home.viewmode

enum class GameType {
    DICE,
    ROULETTE,
    BOMB,
    NUM,
    POKER,
    COIN
}
