/*
 * Names playback modes by integer code; fromMode converts a code back, and any unknown number,
 * such as 9 or -1, becomes Idle.
 */
package com.jaltatia.render.common

enum class PlaybackState(val mode: Int) {
    Idle(0),
    Play(1),
    Pause(2),
    Skip(3),
    Stop(4),
    StopUntilFinish(5);

    companion object {
        fun fromMode(mode: Int): PlaybackState {
            return when (mode) {
                0 -> Idle
                1 -> Play
                2 -> Pause
                3 -> Skip
                4 -> Stop
                5 -> StopUntilFinish
                else -> Idle
            }
        }
    }
}
