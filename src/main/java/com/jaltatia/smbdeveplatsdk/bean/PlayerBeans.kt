package com.jaltatia.smbdeveplatsdk.bean

import java.util.Calendar

/**
 * One player's state as the native player reports it. channelStatus 1 is connecting and 5 is
 * stopped on an error, whose code is channelFinishReason. playVolume runs 0..10.
 */
data class PlayerAllStatus(
    var channelStatus: Int = 0,
    var channelFinishReason: Int = 0,
    var playTime: Long = 0,
    var playVolume: Int = 0,
    var fakeSilent: Boolean = false,
    var isRecording: Boolean = false,
    var recordDuration: Long = 0,
    var quality: Int = 0
)

/**
 * The talk's state; status 5 is stopped, with finishReason telling why.
 */
data class PlayerTalkStatus(
    var status: Int = 0,
    var finishReason: Int = 0,
    var talkVolume: Int = 0
)

/**
 * One recorded event video, times in milliseconds, with the event types it holds.
 */
data class PlaybackEvent(
    var startTime: Long = 0,
    var endTime: Long = 0,
    var videoType: ArrayList<Int> = arrayListOf()
)

data class PlaybackInfo(
    var userId: Int = 0,
    var videos: ArrayList<PlaybackEvent> = arrayListOf()
)

/**
 * A day of the searched year that holds recordings; month runs 1..12.
 */
data class YearDate(val year: Int, val month: Int, val day: Int) {
    fun setToCalendar(calendar: Calendar) {
        calendar.set(year, month - 1, day)
    }
}

/**
 * A device's days with events, each as "MMdd" followed by anything the device adds.
 */
data class DeviceVideoInfo(val dates: ArrayList<String> = arrayListOf())
