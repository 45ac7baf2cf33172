// Stand-in for the PDF reader SDK's native content layer (a native library that no registry serves),
// with only the members the app calls (app.content2.ContentEntry and DriverInputStream): a driver
// opens a release's files and reads them as they are stored. The native layer's decryption can't
// be had here, so an encrypted file reads as its stored bytes.
package com.evdarix.foundation

import java.io.RandomAccessFile

object CLayer {
    private val drivers = HashMap<Long, HashMap<Long, RandomAccessFile>>()
    private val driverIds = HashMap<String?, Long>()
    private var nextId = 1L

    @JvmStatic
    @Synchronized
    fun mlu_get_or_create_driver(keyPath: String?, key: ByteArray?, iv: ByteArray?): Long =
        driverIds.getOrPut(keyPath) { (nextId++).also { drivers[it] = HashMap() } }

    /** Opens [path] in the driver; the returned handle is what the read and close calls take. */
    @JvmStatic
    @Synchronized
    fun mlu_driver_open(driver: Long, path: String): Long {
        val handle = nextId++
        drivers.getValue(driver)[handle] = RandomAccessFile(path, "r")
        return handle
    }

    /** Reads up to [length] bytes into [buffer]; 0 at the end of the file. */
    @JvmStatic
    @Synchronized
    fun mlu_driver_read(driver: Long, handle: Long, buffer: ByteArray, length: Long): Long {
        val file = drivers[driver]?.get(handle) ?: return 0
        return file.read(buffer, 0, minOf(length, buffer.size.toLong()).toInt()).coerceAtLeast(0).toLong()
    }

    @JvmStatic
    @Synchronized
    fun mlu_driver_close(driver: Long, handle: Long) {
        drivers[driver]?.remove(handle)?.close()
    }

    /** Drops the drivers that hold no open file. */
    @JvmStatic
    @Synchronized
    fun mlu_purge_drivers_cache() {
        val idle = drivers.filterValues { it.isEmpty() }.keys
        idle.forEach { drivers.remove(it) }
        driverIds.values.removeAll(idle)
    }
}
