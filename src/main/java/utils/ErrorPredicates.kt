package utils

import fr.priralin.kmm.core.rest.exception.UnknownRestException

/** True for a failure the server reported (not the network, not the parsing). */
fun displayErrorServer(error: Throwable): Boolean = error is UnknownRestException && error.type == UnknownRestException.Type.SERVER
