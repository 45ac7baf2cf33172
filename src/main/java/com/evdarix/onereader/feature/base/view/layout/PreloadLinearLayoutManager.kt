package com.evdarix.onereader.feature.base.view.layout

import android.content.Context
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.OrientationHelper
import androidx.recyclerview.widget.RecyclerView
import kotlin.math.max

class PreloadLinearLayoutManager(
    context : Context
) : LinearLayoutManager(
   context ,
   HORIZONTAL,
   /* reverseLayout = */ false
) {

    /**
     * Built once from the constructor's HORIZONTAL orientation, so a later orientation change does
     * not rebuild it.
     */
    private val orientationHelper = OrientationHelper.createOrientationHelper( this , orientation )

    override fun collectAdjacentPrefetchPositions(
        dx : Int,
        dy : Int,
        state : RecyclerView.State ,
        layoutPrefetchRegistry : RecyclerView.LayoutManager.LayoutPrefetchRegistry
    ) {
        // Default prefetching runs first, and the code below only adds to it.
        super.collectAdjacentPrefetchPositions( dx, dy, state, layoutPrefetchRegistry )
        val delta = if ( orientation == HORIZONTAL ) dx else dy
        // With no children or no movement on the layout axis there is nothing to predict.
        if ( childCount == 0 || delta == 0 ) return

        // 1 when scrolling forward, -1 when scrolling backward
        val layoutDirection : Int = if ( delta > 0 ) 1 else -1

        // Position in adapter of the next view we may see when scrolling
        val view : View = getChildAt(
            when( layoutDirection ) {
                    -1 -> 0
                    else -> childCount - 1
                }
        )!!
        // For example, a last visible child at adapter position 7 while scrolling forward gives 8.
        val viewPosition: Int = getPosition( view ) + layoutDirection

        // Prefetch only when scrolling forward
        if ( layoutDirection == 1 ) {

            // Find how much scrolling remains, how far we could scroll given "live" viewport
            val scrollOffset = orientationHelper.getDecoratedEnd( view ) - orientationHelper.endAfterPadding

            // Using spare scroll pixels, predict views to be laid out and prepare them
            for ( position in viewPosition ..< viewPosition + 1 ) {
                if ( position < 0 || position >= state.itemCount ) continue
                // A negative distance is clamped to 0.
                layoutPrefetchRegistry.addPosition( position , max( 0 , scrollOffset ) )
            }

        }
    }

}
