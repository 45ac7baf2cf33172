/*
 * Reads a binary weight file into named tensors, renames them through Model's key map and builds a
 * Model from them. It then gives each task from target a RuleFileCallback with that model, reading
 * the task's rule file if present or downloading it first. A null from readRuleTable or
 * buildRuleMap, or a failing Model constructor, ends the load quietly. The class also serves as a
 * player listener event, where type selects which state is reported.
 */
package app.callbacks

import crashshield.CrashShield
import download.FileDownloadTask
import mediautil.Listeners
import ml.Model
import ml.ModelFiles
import ml.ModelTasks
import ml.RuleFileCallback
import ml.Tensor
import org.json.JSONObject
import playback.PlaybackInfo
import player.PlayerApi
import java.io.DataInputStream
import java.io.File
import java.io.FileInputStream
import java.nio.ByteBuffer
import java.nio.ByteOrder
import java.util.Arrays
import java.util.HashMap

// Callback shared by model rule loading and player listener events; [type] selects the listener event.
class RuleFileLoader(@JvmField val target: Any, @JvmField val type: Int) : Listeners.Event<Any?>, FileDownloadTask.Callback {

    override fun loadRules(file: File) {
        @Suppress("UNCHECKED_CAST")
        val rules = target as ArrayList<ModelTasks.Task>
        // Any failed stage leaves ruleTable null, and the method then returns before any task
        // callback runs.
        val binaryData = readRuleTable(file)
        val loadedRules = buildRuleMap(binaryData)
        val ruleTable = if (loadedRules != null) {
            try { Model(loadedRules) } catch (e: Exception) { null }
        } else null
        if (ruleTable == null) return
        for (rule in rules) {
            // A task named "foo" with version 2 maps to "foo_2_rule" inside the model directory.
            val fileName = rule.name + "_" + rule.version + "_rule"
            val callback = RuleFileCallback(0, rule, ruleTable)
            val outputFile = File(ModelFiles.modelDirectory(), fileName)
            val ruleUrl = rule.url
            // An existing file is used without a download, and a task with no url goes straight to
            // its callback even when that file is absent.
            if (ruleUrl == null || outputFile.exists()) {
                callback.loadRules(outputFile)
            } else {
                FileDownloadTask(ruleUrl, outputFile, callback).execute()
            }
        }
    }

    // File layout: 4-byte little-endian JSON length, JSON mapping tensor names to shapes,
    // then the float data of each tensor in sorted name order.
    private fun readRuleTable(file: File): HashMap<String, Tensor>? {
        if (CrashShield.isCrashing(ModelFiles::class.java)) return null
        try {
            val stream = FileInputStream(file)
            val fileSize = stream.available()
            val dataStream = DataInputStream(stream)
            val buffer = ByteArray(fileSize)
            dataStream.readFully(buffer)
            dataStream.close()
            // A file under four bytes cannot hold the JSON length header.
            if (fileSize < 4) return null
            val byteBuffer = ByteBuffer.wrap(buffer, 0, 4)
            byteBuffer.order(ByteOrder.LITTLE_ENDIAN)
            val jsonSize = byteBuffer.int
            var offset = 4
            // If jsonSize is 20, the JSON takes bytes 4 to 23, and tensor data starts at offset
            // 24.
            if (fileSize < offset + jsonSize) return null
            val jsonStr = String(buffer, offset, jsonSize, Charsets.UTF_8)
            val json = JSONObject(jsonStr)
            val tableNames = json.names()
            val length = tableNames.length()
            val names = arrayOfNulls<String>(length)
            for (i in 0 until length) names[i] = tableNames.getString(i)
            // Sorting sets the order in which tensor data is read, independent of the key order in
            // the JSON.
            if (length > 1) Arrays.sort(names)
            offset += jsonSize
            val tables = HashMap<String, Tensor>()
            for (i in 0 until length) {
                val name = names[i] ?: continue
                val dataArray = json.getJSONArray(name)
                val count = dataArray.length()
                val mask = IntArray(count)
                var size = 1
                for (j in 0 until count) {
                    mask[j] = dataArray.getInt(j)
                    size *= mask[j]
                }
                // A shape of [2, 3] gives size 6 and 24 bytes of floats, while an empty shape
                // gives size 1.
                val dataSize = size * 4
                // Truncated tensor data rejects the whole file rather than returning a partial
                // table.
                if (fileSize < offset + dataSize) return null
                val dataBuffer = ByteBuffer.wrap(buffer, offset, dataSize)
                dataBuffer.order(ByteOrder.LITTLE_ENDIAN)
                val table = Tensor(mask)
                dataBuffer.asFloatBuffer().get(table.data, 0, size)
                offset += dataSize
                tables[name] = table
            }
            return tables
        } catch (e: Exception) {
            return null
        } catch (e: Throwable) {
            // Ordinary exceptions only return null, while other throwables are also passed to
            // CrashShield.
            CrashShield.handle(ModelFiles::class.java, e)
            return null
        }
    }

    private fun buildRuleMap(ruleTable: HashMap<String, Tensor>?): HashMap<String, Any?>? {
        if (ruleTable == null) return null
        val result = HashMap<String, Any?>()
        // The key map is read only while CrashShield is not flagging Model, and a failure to read
        // it is reported and treated as missing.
        val rtm = if (CrashShield.isCrashing(Model::class.java)) null else {
            try { Model.weightKeyMap } catch (e: Throwable) { CrashShield.handle(Model::class.java, e); null }
        }
        if (rtm == null) return null
        for (entry in ruleTable.entries) {
            var key: String? = entry.key
            // Mapped keys are renamed, and a key mapped to null aborts the build; unmapped keys
            // are kept. If two keys end up with the same name, the one iterated later overwrites
            // the other.
            if (rtm!!.containsKey(entry.key)) {
                key = rtm[entry.key] as String?
                if (key == null) return null
            }
            result[key!!] = entry.value
        }
        return result
    }

    override fun invoke(result: Any?) {
        val c = result as PlayerApi.Listener
        when (type) {
            0 -> c.onIsPlayingChanged((target as androidx.media3.session.y_2).z)
            else -> c.onPlaybackStateChanged((target as PlaybackInfo).playbackState)
        }
    }
}
