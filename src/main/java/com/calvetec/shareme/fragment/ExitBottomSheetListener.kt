/*
 * Callbacks from the exit sheet: exit was tapped, and the sheet closed.
 */
package com.calvetec.shareme.fragment

interface ExitBottomSheetListener{
    fun onExit()
    fun onDismissed()
}
