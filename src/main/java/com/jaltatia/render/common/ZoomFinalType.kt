/*
 * Zoom end types, each with an Int value; Default carries 0.
 */
package com.jaltatia.render.common

enum class ZoomFinalType(val value: Int) {
    Default(0)
}
