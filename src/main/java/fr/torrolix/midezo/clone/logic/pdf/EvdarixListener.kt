/*
 * Stateless ReaderListener handed to the reader; it overrides no interface members.
 */
package fr.torrolix.midezo.clone.logic.pdf

import com.evdarix.onereader.data.session.ReaderListener

object EvdarixListener : ReaderListener
