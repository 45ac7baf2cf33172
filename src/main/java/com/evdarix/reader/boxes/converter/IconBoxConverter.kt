/*
 * Builds an IconBox that keeps the box geometry and type. A null image payload gives a null URI;
 * otherwise the product path is joined with the payload minus its first six characters.
 */
package com.evdarix.reader.boxes.converter

import android.net.Uri
import com.evdarix.foundation.Product
import com.evdarix.onereader.data.product.Box
import com.evdarix.onereader.data.product.IconBox
import com.evdarix.reader.boxes.BoxConverter

class IconBoxConverter(private val product: Product) : BoxConverter<String?> {

    public override fun convert(box: Box, data: String?): IconBox = box.run {
        IconBox(box.x, box.y, box.width, box.height, type,
                data?.run { Uri.parse(String.format("%s/%s", product.uri.path, substring(6))) })
    }
}
