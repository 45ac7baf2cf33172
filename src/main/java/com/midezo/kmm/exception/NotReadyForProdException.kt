/*
 * Error marking data as not tested enough, with a message quoting the testing still needed and the
 * data itself.
 */
package com.midezo.kmm.exception

class NotReadyForProdException(data: Any, needMoreTesting: String) : Throwable("This data has not been enough tested (need more testing: $needMoreTesting): $data")
