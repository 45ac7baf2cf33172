/*
 * Pairs an ImageRequest with its holder; DefaultFactory builds a new ItemHolder on every create
 * call.
 */
package reader.itemholder

import itemscope.ItemScope
import imagerequest.ImageRequest

class ItemHolder(
  itemScope: ItemScope,
  val item: ImageRequest,
) {
  class DefaultFactory : HolderFactory {
    override fun create(
      itemScope: ItemScope,
      item: ImageRequest,
    ): ItemHolder = ItemHolder(itemScope, item)
  }
}
