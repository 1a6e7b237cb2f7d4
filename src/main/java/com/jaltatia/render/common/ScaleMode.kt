/*
 * Two scale choices as plain constants; reordering them changes their ordinals.
 */
package com.jaltatia.render.common

enum class ScaleMode {
    AspectFit,
    Fill
}
