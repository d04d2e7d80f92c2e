/*
 * Input filter that rejects an insertion when the blocked-character set contains its whole text;
 * returning null keeps the insertion as typed.
 */
package com.taltator.flitrack.vts.main

import android.text.InputFilter
import android.text.Spanned

import com.taltator.flitrack.vts.extra.Constants

class BlockCharacterFilter:InputFilter
{
	override fun filter(source:CharSequence?, start:Int, end:Int, dest:Spanned?, dstart:Int, dend:Int):CharSequence?
	{
		if (source != null && Constants.blockCharacterSet.contains(source.toString()))
		{
			return ""
		}
		return null
	}
}
