package fr.torrolix.midezo.clone.utils

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import androidx.recyclerview.widget.RecyclerView

class PrioritySwipeRecyclerView(context: Context, attrs: AttributeSet?) : RecyclerView(context, attrs, 0) {
    var startX = 0f
    var startY = 0f

    override fun onInterceptTouchEvent(e: MotionEvent): Boolean {
        when (e.action) {
            MotionEvent.ACTION_DOWN -> {
                // Enregistrer les positions de départ
                startX = e.x
                startY = e.y
                // Interdire au parent d'intercepter le touch (par défaut) pour l'instant
                parent.requestDisallowInterceptTouchEvent(true)
            }
            MotionEvent.ACTION_MOVE -> {
                // A positive dX means the finger moves right, which scrolls toward the start, so
                // it is checked against canScrollHorizontally(-1); a negative dX is checked
                // against canScrollHorizontally(1).
                val dX = e.x - startX
                // Even when that scroll is possible, a mostly vertical move (|dY| greater than
                // |dX|) still lets the parent intercept.
                val dY = e.y - startY

                // On vérifie la direction du mouvement
                // Si le RV peut scroller dans la direction du mouvement (gauche/droite), on le rend
                // prioritaire (on ne le laisse pas au parent)
                if ((canScrollHorizontally(-1) && dX > 0) || (canScrollHorizontally(1) && dX < 0)) {
                    // Le horizontal swipe est géré par le RV → on laisse le parent ne pas intercepter
                    parent.requestDisallowInterceptTouchEvent(Math.abs(dX) >= Math.abs(dY))
                } else {
                    // Le RV n'a pas de scroll possible dans cette direction, on peut autoriser le parent
                    parent.requestDisallowInterceptTouchEvent(false)
                }
            }
        }
        // The calls above only set whether the parent may intercept; super still decides whether
        // this list intercepts.
        return super.onInterceptTouchEvent(e)
    }
}
