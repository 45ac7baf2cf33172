/*
 * Builds an HTMLBox from a zip-and-root pair: the first value, minus its first six characters, is
 * appended to the product path, and the second is passed through unchanged.
 */
package com.evdarix.reader.boxes.converter

import com.evdarix.foundation.Product
import com.evdarix.onereader.data.product.Box
import com.evdarix.onereader.data.product.HTMLBox
import com.evdarix.reader.boxes.BoxConverter

/**
 * A converter for HTML box.
 */
class HTMLBoxConverter(private val product: Product) : BoxConverter<Pair<String, String>> {

    public override fun convert(box: Box, data: Pair<String, String>): HTMLBox = box.run {
        HTMLBox(box.x,
                box.y, box.width,
                box.height, type, icon, String.format("%s/%s", product.uri.path, data.first.substring(6)),
                data.second)
    }
}
