package com.calvetec.alldownloader.util

import androidx.recyclerview.widget.GridLayoutManager

/**
 * EndlessLinearScrolling for a grid.
 */
abstract class EndlessScrolling(layoutManager: GridLayoutManager) :
    EndlessLinearScrolling(layoutManager)
