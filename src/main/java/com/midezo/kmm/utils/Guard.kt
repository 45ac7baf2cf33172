/*
 * Returns the receiver as non-null, or runs the clause, which must throw or return from the
 * caller.
 */
package com.midezo.kmm.utils

inline fun <T : Any> T?.guard(nullClause: () -> Nothing): T {
    if (this == null) {
        nullClause()
    }

    return this
}
