/*
 * Abstract RecyclerView holder that splits binding into a one-time content step and a refresh
 * step, which the model's update callback re-runs.
 */
package app.ui.widget

import models.AlertModel
import android.view.View
import androidx.recyclerview.widget.RecyclerView

abstract class AlertViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

    fun bind(model: AlertModel) {
        bindContent(model)
        refreshModel(model)
        // Set after the first refresh, so every later update refreshes this same model.
        model.alertModelUpdated = { refreshModel(model) }
    }

    open fun onAttach() {}
    open fun onDetach() {}
    open fun onRecycle() {}

    abstract fun bindContent(model: AlertModel)
    abstract fun refreshModel(model: AlertModel)
}
