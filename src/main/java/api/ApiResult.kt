package api

/** A pair of access and refresh tokens: one class, written as fr.priralin.kmm.core.auth.AuthTokens. */
typealias ApiResult = fr.priralin.kmm.core.auth.AuthTokens
