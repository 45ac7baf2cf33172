/*
 * The two reading orders that a product's pages can follow.
 */
package com.evdarix.onereader.data.product

enum class PageDirection {
    LEFT_TO_RIGHT,
    RIGHT_TO_LEFT
}
