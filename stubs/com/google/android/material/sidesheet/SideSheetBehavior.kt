// Stand-in for Material Components' SideSheetBehavior (com.google.android.material.sidesheet), which the
// app shows nowhere: only the byte field TaskRunnable kind 26 resets.
package com.google.android.material.sidesheet

class SideSheetBehavior {
    @JvmField var z: Byte = 0
}
