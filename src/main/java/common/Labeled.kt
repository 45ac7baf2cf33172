package common

/**
 * Anything shown under a text label.
 */
interface Labeled {
    val label: String
}
