/*
 * Shows a city block's title and sends taps on its cities button to the callback given at
 * construction. bind does nothing unless the wrapper is a CityTitle, so any other wrapper leaves
 * the previous text and listener in place.
 */
package fr.torrolix.midezo.clone.ui.universe.item

import android.view.View
import fr.torrolix.midezo.clone.databinding.UniverseCityTitleItemBinding
import fr.torrolix.midezo.clone.ui.universe.adapter.UniverseBlockAdapter

class UniverseCityTitleViewHolder(
    private val binding: UniverseCityTitleItemBinding,
    private val onCitiesClicked: () -> Unit
) : UniverseBlockViewHolder(binding) {


    /* * * * * * * * * * * * * * * * * * * * * * * * *
     *                 Public methods                *
     * * * * * * * * * * * * * * * * * * * * * * * * */

    override fun bind(wrapper: UniverseBlockAdapter.BlockWrapper<*>) {
        (wrapper as? UniverseBlockAdapter.BlockWrapper.CityTitle)?.run {
            val title = data.title

            binding.cityTitleTextView.text = title

            // A new listener is built on each bind; it keeps the holder and calls onCitiesClicked
            // with no argument.
            binding.citiesButton.setOnClickListener(CitiesClickListener(this@UniverseCityTitleViewHolder))
        }
    }


    /* * * * * * * * * * * * * * * * * * * * * * * * *
     *                Internal class                 *
     * * * * * * * * * * * * * * * * * * * * * * * * */

    private class CitiesClickListener(private val holder: UniverseCityTitleViewHolder) : View.OnClickListener {

        override fun onClick(v: View) {
            holder.onCitiesClicked()
        }
    }
}
