/*
 * Builds an AudioBox whose URI joins the product path with the payload minus its first six
 * characters. A payload shorter than six characters makes substring throw.
 */
package com.evdarix.reader.boxes.converter

import android.net.Uri
import com.evdarix.foundation.Product
import com.evdarix.onereader.data.product.AudioBox
import com.evdarix.onereader.data.product.Box
import com.evdarix.reader.boxes.BoxConverter

class AudioBoxConverter(private val product: Product) : BoxConverter<String> {

    public override fun convert(box: Box, data: String): AudioBox = box.run {
        AudioBox(box.x, box.y, box.width, box.height, type, icon, Uri.parse(String.format("%s/%s", product.uri.path, data.substring(6))))
    }
}
