package ui.base

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.viewbinding.ViewBinding

abstract class BaseBindingFragment<T : ViewBinding> : Fragment() {

    /**
     * Non-null only between onCreateView and onDestroyView. It is cleared afterwards so the
     * destroyed view is not retained.
     */
    var binding: T? = null
    abstract fun inflateBinding(inflater: LayoutInflater, container: ViewGroup?): T

    /**
     * Final: subclasses provide their layout only through inflateBinding.
     */
    final override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View {
        binding = inflateBinding(inflater, container)
        return binding!!.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        binding = null
    }

}
