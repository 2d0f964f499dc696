/*
 * Names the four ordered pairs of heads and tails, plus UNKNOWN.
 */
package com.ralrivik.zyzhuanpan.features.game.utils

enum class Permutation {
    HEADS_HEADS, HEADS_TAILS, TAILS_HEADS, TAILS_TAILS,UNKNOWN
}
