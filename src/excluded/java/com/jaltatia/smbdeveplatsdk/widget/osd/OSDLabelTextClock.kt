/*
 * A clock label for an on-screen display that can be dragged inside its parent and shows an
 * editing highlight. ACTION_DOWN captures the view's bounds and the pointer position, ACTION_MOVE
 * shifts and clamps those bounds, and every handled touch ends in updateLayoutParams, which turns
 * the stored bounds into margins. A LabelTextClockEditListener is told when a touch starts on an
 * inactive label and when the finger lifts.
 */
package com.jaltatia.smbdeveplatsdk.widget.osd

import android.content.Context
import android.text.TextUtils
import android.util.AttributeSet
import android.view.Gravity
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.TextClock
import androidx.core.content.ContextCompat
import com.jaltatia.smbdeveplatsdk.R

class OSDLabelTextClock @JvmOverloads constructor(context: Context,
                                                  attrs: AttributeSet? = null,
                                                  defStyle: Int = 0) : TextClock(context, attrs, defStyle){
    private var osdColor = ContextCompat.getColor(context, R.color.white)

    /**
     * Holds the last raw pointer position and the last computed bounds in parent coordinates; move
     * writes the bounds and updateLayoutParams reads them.
     */
    private var mLastY = 0
    private var mLastX = 0
    private var mLastLeft = 0
    private var mLastTop = 0
    private var mLastRight = 0
    private var mLastBottom = 0

    /**
     * mIsActive selects the editing background; mCanBeEdit gates all touch handling.
     */
    private var mIsActive = false
    private var mCanBeEdit = true

    private var mListener: LabelTextClockEditListener? = null

    private var activeBgId = R.drawable.shape_osd_label_editting_background
    private var inActiveBgId = R.drawable.shape_osd_label_normal_background

    init {
        setSingleLine(true)
        ellipsize = TextUtils.TruncateAt.END
        gravity = Gravity.CENTER
        setTextColor(osdColor)

        updateFocusableStatus(false)
    }

    fun updateFocusableStatus(isFocusable: Boolean) {
        mIsActive = isFocusable
        updateBackground()
    }

    fun getOsdColor(): Int = osdColor

    override fun onTouchEvent(event: MotionEvent): Boolean {
        // Returning false lets the touch reach views underneath while editing is off.
        if (!mCanBeEdit) {
            return false
        }
        when(event.action) {
            MotionEvent.ACTION_DOWN -> {
                if (!mIsActive) {
                    mListener?.setFocusedTextClock(this)
                }

                // Seeding the bounds from the current position keeps updateLayoutParams from
                // moving the label when no move follows.
                mLastLeft = left
                mLastRight = right
                mLastTop = top
                mLastBottom = bottom

                mLastY = event.rawY.toInt()
                mLastX = event.rawX.toInt()
                updateFocusableStatus(true)
            }

            MotionEvent.ACTION_MOVE -> {
                actionMove(this, event)
            }

            MotionEvent.ACTION_UP -> {
                // Nothing here clears mIsActive, so the highlight stays until
                // updateFocusableStatus(false) or setCanBeEdit(false) runs.
                mListener?.onLoseFocusedTextClock(this)
            }
        }
        // Also runs for other actions, such as cancel, and reapplies the stored bounds.
        updateLayoutParams()
        return true
    }

    private fun actionMove(v: View, event: MotionEvent) {
        move(v, event.rawX.toInt() - mLastX, event.rawY.toInt() - mLastY)
        mLastX = event.rawX.toInt()
        mLastY = event.rawY.toInt()
    }

    /**
     * Clamps each axis to the parent while keeping the size. For example, with parent width 1000,
     * view width 200, left 850 and dx 100, right becomes 1150 and is clamped to 1000, so left
     * becomes 800. The parent cast fails if the parent is not a ViewGroup.
     */
    private fun move(v: View, dx: Int, dy: Int) {
        mLastLeft = v.left + dx
        mLastTop = v.top + dy
        mLastRight = v.right + dx
        mLastBottom = v.bottom + dy

        if (mLastLeft < 0) {
            mLastLeft = 0
            mLastRight = 0 + v.width
        }

        if (mLastRight > (parent as ViewGroup).width) {
            mLastRight = (parent as ViewGroup).width
            mLastLeft = mLastRight - v.width
        }

        if (mLastTop < 0) {
            mLastTop = 0
            mLastBottom = 0 + v.height
        }

        if (mLastBottom > (parent as ViewGroup).height) {
            mLastBottom = (parent as ViewGroup).height
            mLastTop = mLastBottom - v.height
        }
        v.layout(mLastLeft, mLastTop, mLastRight, mLastBottom)
    }

    fun updateLayoutParams() {
        // The size and margins come from the stored bounds, so a later layout pass by a
        // FrameLayout parent keeps the dragged position.
        val lp = FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        lp.leftMargin = mLastLeft
        lp.topMargin = mLastTop
        lp.width = mLastRight - mLastLeft
        lp.height = mLastBottom - mLastTop
        layoutParams = lp
    }

    fun setCanBeEdit(canEdit: Boolean) {
        mCanBeEdit = canEdit
        if (!canEdit) {
            updateFocusableStatus(false)
        }
    }

    fun setOsdColor(color: Int) {
        osdColor = color
        setTextColor(color)
    }

    fun setLabelEditListener(listener: LabelTextClockEditListener) {
        mListener = listener
    }

    fun updateBackground(activeId: Int, inactiveId: Int) {
        activeBgId = activeId
        inActiveBgId = inactiveId
        updateBackground()
    }

    fun updateBackground() {
        // A resource id of 0 means no drawable for that state, so the transparent color is used
        // instead.
        setBackgroundResource(if ((mIsActive && activeBgId == 0) || (!mIsActive && inActiveBgId == 0)) {
            R.color.transparent
        } else {
            if (mIsActive) activeBgId else inActiveBgId
        })
    }

    interface LabelTextClockEditListener {
        fun setFocusedTextClock(textClock: OSDLabelTextClock)
        fun onLoseFocusedTextClock(textClock: OSDLabelTextClock)
    }
}
