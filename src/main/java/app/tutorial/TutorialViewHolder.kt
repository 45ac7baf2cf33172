/*
 * Holds one tutorial page's binding and roots the holder at that binding's root view.
 */
package app.tutorial

import androidx.recyclerview.widget.RecyclerView
import app.ui.binding.TutorialItemBinding

class TutorialViewHolder(val binding: TutorialItemBinding) : RecyclerView.ViewHolder(binding.root)
