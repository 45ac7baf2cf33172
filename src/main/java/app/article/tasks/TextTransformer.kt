/*
 * Transforms by taskType: 0 removes nulls from an Int set, with null giving an empty set; 1 pairs
 * regex groups 1 and 2, trimmed; others uppercase a string's first character.
 */
package app.article.tasks

class TextTransformer(val taskType: Int) : Function1<Any?, Any?> {
    override fun invoke(value: Any?): Any? = when (taskType) {
        0 -> (value as Set<Int?>?)?.filterNotNull()?.toSet() ?: emptySet<Int>()
        1 -> (value as MatchResult)
            .let { match ->
                match.groupValues[1].trim() to match.groupValues[2].trim()
            }
        else -> (value as String).run {
            replaceFirstChar { it.uppercaseChar() }
        }
    }
}
