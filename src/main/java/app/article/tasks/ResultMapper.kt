/*
 * Mapper chosen by kind. Kind 0 turns a nullable set into q.m0(q.H(set)), or u_2.a for null. Other
 * kinds map a DataResult with DataMapper(0).
 */
package app.article.tasks

import Wc.q
import Wc.u_2
import app.article.mappers.DataMapper
import com.midezo.kmm.logic.ResultWrapper

class ResultMapper(val kind: Int) : Function1<Any?, Any?> {
    override fun invoke(p1: Any?): Any? = when (kind) {
        0 -> {
            val set = p1 as Set<*>?
            if (set != null) q.m0(q.H(set)) else u_2.a
        }
        else -> (p1 as ResultWrapper.DataResult<*>).map(DataMapper(0))
    }
}
