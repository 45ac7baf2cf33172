/*
 * Pairs each Markdown style with a regex whose group 1 is the content, plus the marker length
 * stripped from each side.
 */
package io.fenteno.common

enum class MarkdownType(
    val regex: String,
    val tagLength: Int
) {
    LINK("\\[([^\\]]*)\\]\\(([^)]*)\\)", 0),
    BOLD("(?<!\\\\)\\*\\*(.*?)\\*\\*", "**".length),
    ITALIC("(?<!\\\\)\\*(.*?)(?<!\\\\)\\*", "*".length),
    STRIKETHROUGH("(?<!\\\\)~~(.*?)~~", "~~".length),
}
