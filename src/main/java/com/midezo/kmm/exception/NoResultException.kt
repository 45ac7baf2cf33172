/*
 * REST error raised when a result is missing, with a message naming what was expected.
 */
package com.midezo.kmm.exception

import fr.priralin.kmm.core.rest.exception.RestException

class NoResultException(expected: String): RestException("Missing result (expecting $expected) ")
