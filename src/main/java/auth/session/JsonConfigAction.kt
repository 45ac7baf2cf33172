package auth.session

/**
 * Configuration block for a Json builder that enables three of its flags.
 */
class JsonConfigAction : (Od.e_2) -> Unit {
    override fun invoke(builder: Od.e_2) {
        // Only d, c and o are set. Other builder fields stay untouched.
        builder.d = true
        builder.c = true
        builder.o = true
    }

}
