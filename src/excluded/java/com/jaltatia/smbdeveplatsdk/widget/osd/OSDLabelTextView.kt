/*
 * A text label for an on-screen display that the user can drag within its parent, with a
 * background that marks it as being edited. A touch-down records the current bounds and pointer
 * and activates the label. Each move shifts the bounds by the pointer delta and clamps them to the
 * parent. After every handled event the bounds are written back as FrameLayout margins. A
 * LabelTextViewEditListener hears when an inactive label is first touched and when the touch ends.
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
import androidx.appcompat.widget.AppCompatTextView
import androidx.core.content.ContextCompat
import com.jaltatia.smbdeveplatsdk.R

class OSDLabelTextView @JvmOverloads constructor(context: Context,
                                                 attrs: AttributeSet? = null,
                                                 defStyle: Int = 0) : AppCompatTextView(context, attrs, defStyle){
    private var osdColor = ContextCompat.getColor(context, R.color.white)

    /**
     * Raw pointer coordinates from the previous event, and the label's bounds as last computed,
     * shared by move and updateLayoutParams.
     */
    private var mLastY = 0
    private var mLastX = 0
    private var mLastLeft = 0
    private var mLastTop = 0
    private var mLastRight = 0
    private var mLastBottom = 0

    /**
     * The active flag chooses which background is shown; the edit flag decides whether touches are
     * handled at all.
     */
    private var mIsActive = false
    private var mCanBeEdit =  true

    private var mListener: LabelTextViewEditListener? = null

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
        // Returns false while editing is disabled, so the touch is not consumed and can reach
        // views below.
        if (!mCanBeEdit) {
            return false
        }

        when(event.action) {
            MotionEvent.ACTION_DOWN -> {
                if (!mIsActive) {
                    mListener?.setFocusedTextView(this)
                }

                // Starts from the current bounds, so a tap with no move leaves the label where it
                // is.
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
                // The label remains active after this call; only updateFocusableStatus(false) or
                // setCanBeEdit(false) removes the highlight.
                mListener?.onLoseFocusedTextView(this)
            }
        }
        // Runs for any action, including ones not matched above, using whatever bounds are stored.
        updateLayoutParams()
        return true
    }

    /**
     * The last pointer position is updated after each move, so every step applies only the
     * distance since the previous event.
     */
    private fun actionMove(v: View, event: MotionEvent) {
        move(v, event.rawX.toInt() - mLastX, event.rawY.toInt() - mLastY)
        mLastX = event.rawX.toInt()
        mLastY = event.rawY.toInt()
    }

    /**
     * The label's size never changes: if the top goes above 0, for example top 10 with dy -30 and
     * height 50, the top becomes 0 and the bottom 50. The parent must be a ViewGroup for the
     * casts.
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
        // The margins and size are copied from the stored bounds, so the position given by
        // layout() is kept when a FrameLayout parent lays out again.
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

    fun setLabelEditListener(labelTvEditListener: LabelTextViewEditListener) {
        mListener = labelTvEditListener
    }

    fun updateBackground(activeId: Int, inactiveId: Int) {
        activeBgId = activeId
        inActiveBgId = inactiveId
        updateBackground()
    }

    fun updateBackground() {
        // Resource id 0 stands for no background in that state, and the transparent color is shown
        // in its place.
        setBackgroundResource(if ((mIsActive && activeBgId == 0) || (!mIsActive && inActiveBgId == 0)) {
            R.color.transparent
        } else {
            if (mIsActive) activeBgId else inActiveBgId
        })
    }

    interface LabelTextViewEditListener {
        fun setFocusedTextView(view: OSDLabelTextView)
        fun onLoseFocusedTextView(view: OSDLabelTextView)
    }
}
