package com.midezo.kmm.auth

/** The tokens an Authenticator call gives: one class, written as auth.AuthTokens. */
typealias Auth0Tokens = auth.AuthTokens
