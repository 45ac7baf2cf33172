/*
 * A one-argument callable whose job depends on kind. Kind 0 fills a DescriptorBuilder for a
 * PolymorphicSerializer. Kind 1 filters a paginated result through a profile's visibility filter.
 * Kind 2 and the default branch pass target and arg on to PLYContentIdManager and
 * PLYSubscriptionDetailTvFragment. Each branch casts target and arg to the types it expects, so a
 * mismatch throws ClassCastException.
 */
package app.serializers

import com.midezo.kmm.logic.ResultWrapper
import com.midezo.kmm.logic.user.ProfileEntity
import app.universe.UniverseVisibilityFilter
import io.fenteno.managers.PLYContentIdManager
import io.fenteno.views.subscriptions.tv.PLYSubscriptionDetailTvFragment
import serialdescriptors.DescriptorBuilder
import serialdescriptors.ElementKind
import serialdescriptors.buildPlainDescriptor
import serialinternal.StringDescriptors

class ProviderFunction1(private val target: Any?, private val kind: Int) : (Any?) -> Any? {
    override fun invoke(arg: Any?): Any? = when (this.kind) {
        0 -> {
            val descriptor = arg as DescriptorBuilder
            descriptor.element("type", StringDescriptors.STRING, emptyList(), false)
            val serializer = this.target as PolymorphicSerializer<*>
            // The name of the value element embeds the base class's simple name: baseClass Animal
            // gives kotlinx.serialization.Polymorphic<Animal>. An anonymous class has no simple
            // name, so the template prints null there.
            descriptor.element(
                "value",
                buildPlainDescriptor(
                    "kotlinx.serialization.Polymorphic<${serializer.baseClass.simpleName}>",
                    ElementKind.Contextual,
                    arrayOf(),
                ),
                emptyList(),
                false,
            )
            descriptor.annotations = serializer.annotations
            Unit
        }
        2 -> PLYContentIdManager.b(this.target as String, arg as PLYContentIdManager.ContentIdStorage)
        1 -> {
            val result = arg as ResultWrapper.PaginatedResult<*>
            val filter = UniverseVisibilityFilter(this.target as ProfileEntity)
            val data = filter(result.data)
            // Only data is replaced; date, paging fields and totalItems are copied as they were.
            // For example, if the filter drops 3 items from a page of 20, data holds 17 items
            // while totalItems keeps its old value.
            ResultWrapper.PaginatedResult(
                result.date,
                result.targeting,
                result.tracking,
                result.page,
                result.itemsPerPage,
                result.totalItems,
                data,
            )
        }
        else -> {
            PLYSubscriptionDetailTvFragment.j(this.target as PLYSubscriptionDetailTvFragment, arg as Pair<*, *>)
        }
    }
}
