/*
 * Connection error reporting that an expected result was absent.
 */
package app.errors

import app.connection.ConnectionException

class MissingResultException(
        expecting: String
) : ConnectionException(
        "Missing result (expecting ${expecting}) ",
)
