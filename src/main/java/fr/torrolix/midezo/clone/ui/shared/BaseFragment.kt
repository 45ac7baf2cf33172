/*
 * Keeps a subclass-built ViewBinding for as long as the fragment's view exists: onCreateView
 * stores it and returns its root, and onDestroyView clears it.
 */
package fr.torrolix.midezo.clone.ui.shared

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.viewbinding.ViewBinding

/**
 * Base fragment from which other fragments can be derived.
 */
abstract class BaseFragment<T: ViewBinding> : Fragment() {

    private var _binding: T? = null
    /**
     * Throws if read before onCreateView or after onDestroyView, because the backing field is null
     * then.
     */
    val binding: T get() = _binding!!

    /**
     * Gives an instance of the concrete ViewBinding implementation.
     */
    abstract fun buildViewBinding(inflater: LayoutInflater, container: ViewGroup?): T

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?, 
        savedInstanceState: Bundle?,
    ): View {
        _binding = buildViewBinding(inflater, container)
        return _binding!!.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Clearing here lets the old views be released while the fragment instance lives on.
        _binding = null
    }
}
