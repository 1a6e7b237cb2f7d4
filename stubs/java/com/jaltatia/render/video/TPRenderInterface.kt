// Stand-in for the TP-Link renderer's TPRenderInterface, which cannot be had: what a render view
// of a program offers.
package com.jaltatia.render.video

interface TPRenderInterface {
    fun release()
}
