/*
 * Declares a string value that each implementing type must expose.
 */
package com.midezo.kmm.utils

interface SearchableEnum {
    val value: String
}
