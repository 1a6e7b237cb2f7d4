/*
 * Talk modes with Int values; TPLinkRealPlayView.startTalk passes FullDuplex.
 */
package com.jaltatia.smbdeveplatsdk.constant

enum class TalkMode(val value: Int) {
    HalfDuplex(0),
    FullDuplex(1)
}
