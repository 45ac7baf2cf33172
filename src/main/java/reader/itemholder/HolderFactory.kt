/*
 * Builds an ItemHolder for an ImageRequest within an ItemScope; DEFAULT uses
 * ItemHolder.DefaultFactory.
 */
package reader.itemholder

import itemscope.ItemScope
import imagerequest.ImageRequest

interface HolderFactory {
  fun create(
    itemScope: ItemScope,
    item: ImageRequest,
  ): ItemHolder

  companion object {
    val DEFAULT: HolderFactory = ItemHolder.DefaultFactory()
  }
}
