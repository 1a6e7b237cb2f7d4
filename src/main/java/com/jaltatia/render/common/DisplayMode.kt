/*
 * Display modes as plain constants; with no value field, only name and ordinal identify each.
 */
package com.jaltatia.render.common

enum class DisplayMode {
    Invalid,
    FisheyeCylinder,
    Fisheye180D,
    Fisheye360D,
    FisheyeWinPlaneTop,
    FisheyeWinPlaneTopQuad,
    FisheyeWinPlaneWall,
    FisheyeWinLatitude,
    FisheyeCalib,
    FisheyeLongitude
}
