/*
 * Names zoom states by integer value; fromValue converts a value back, and anything outside -1 to
 * 3, such as 7, becomes Invalid.
 */
package com.jaltatia.render.common

enum class ZoomState(val value: Int) {
    Invalid(-1),
    Idle(0),
    ZoomedGeneral(1),
    ZoomedLeftMost(2),
    ZoomedRightMost(3);

    companion object {
        fun fromValue(value: Int): ZoomState {
            return when (value) {
                -1 -> Invalid
                0 -> Idle
                1 -> ZoomedGeneral
                2 -> ZoomedLeftMost
                3 -> ZoomedRightMost
                else -> Invalid
            }
        }
    }
}
