// Stand-in for the push SDK's debug screen (not served by any registry): it shows what the push
// stand-in holds for this installation.
package com.batch.android.debug

import android.app.Activity
import android.os.Bundle
import android.widget.TextView
import com.batch.android.Batch
import com.batch.android.BatchTagCollectionsFetchListener

class BatchDebugActivity : Activity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val text = TextView(this)
        setContentView(text)
        Batch.User.fetchTagCollections(this, object : BatchTagCollectionsFetchListener {
            override fun onSuccess(map: Map<String, Set<String>>) {
                text.text = "Opted out: ${Batch.isOptedOut(this@BatchDebugActivity)}\n" +
                    map.entries.joinToString("\n") { (k, v) -> "$k: ${v.sorted().joinToString()}" }
            }

            override fun onError() {
                text.text = "Tag collections unavailable"
            }
        })
    }
}
