/*
 * Touch phases with Int values 0, 1, 2 for Down, Move, Up.
 */
package com.jaltatia.smbdeveplatsdk.constant

enum class TouchAction(val value: Int) {
    Down(0),
    Move(1),
    Up(2)
}
