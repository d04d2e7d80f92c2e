/*
 * Makes the Checkable views inside this layout behave as one single-choice group, including those
 * nested in child ViewGroups. Each child passed through addView is registered, and registration
 * installs a click handler that checks the clicked view, unchecks the rest and reports the clicked
 * view's id to the listener.
 */
package com.taltator.flitrack.vts.widgets

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup
import android.widget.Checkable
import androidx.appcompat.widget.LinearLayoutCompat

class MyRadioGroup @JvmOverloads constructor(context: Context, attrs: AttributeSet, defStyleAttr: Int = 0) :
    LinearLayoutCompat(context, attrs, defStyleAttr) {
    private var listener: OnRadioSelectedListener? = null
    /**
     * Stays 0 until a registered view is clicked, and only clicks change it.
     */
    private var checkedId = 0
    var mCheckables = ArrayList<View>()
    override fun addView(child: View, index: Int, params: ViewGroup.LayoutParams) {
        super.addView(child, index, params)
        registerCheckable(child)
    }

    fun registerCheckable(child: View) {
        if (child is Checkable) {
            mCheckables.add(child)
            // Replaces any click listener the view already had.
            child.setOnClickListener(object : OnClickListener {
                override fun onClick(v: View) {
                    val len = mCheckables.size
                    for (i in 0 until len) {
                        val c = mCheckables[i] as Checkable
                        if (c === v) {
                            c.isChecked = true
                            checkedId = mCheckables[i].id
                            listener?.onCheckedChanged(checkedRadioButtonId)
                        } else {
                            c.isChecked = false
                        }
                    }
                }
            })
        } else if (child is ViewGroup) {
            // Nested groups are scanned once, when registered, so views added to them later are
            // not part of the group.
            registerCheckablesIn(child)
        }
    }

    fun registerCheckablesIn(child: ViewGroup) {
        for (i in 0 until child.childCount) {
            val childe = child.getChildAt(i)
            registerCheckable(childe)
        }
    }

    /**
     * Leaves checkedId unchanged and does not call the listener.
     */
    fun uncheckAll() {
        val len = mCheckables.size
        for (i in 0 until len) {
            val c = mCheckables[i] as Checkable
            c.isChecked = false
        }
    }

    fun setOnCheckedChangeListener(listener: OnRadioSelectedListener) {
        this.listener = listener
    }

    val checkedRadioButtonId: Int
        get() = checkedId

    interface OnRadioSelectedListener {
        fun onCheckedChanged(selectedId: Int)
    }
}
