package app.network2

import adevents.MelsadexAdCallbacks
import ads.ScrollToPageTask
import auth.AuthCallback
import com.auth0.android.Auth0Exception
import com.auth0.android.authentication.AuthenticationException
import com.auth0.android.provider.PublicKeyNotFoundException
import auth.token.IdTokenCallback
import token.JwtVerifier
import tv.melsadex.sdk.NativeAdListener
import java.security.InvalidKeyException
import java.security.NoSuchAlgorithmException
import java.security.PublicKey
import java.security.Signature
import java.util.Collections

/**
 * Forwards ad events to a [NativeAdListener] and playback events to a [ScrollToPageTask].
 * Used as an [AuthCallback], it builds an RS256 signature verifier from the fetched public keys
 * and hands it to an [IdTokenCallback].
 */
class CallbackForwarder : MelsadexAdCallbacks, AuthCallback {

    /**
     * The [NativeAdListener] for ad events, or the key id when used as an [AuthCallback].
     */
    var listener: Any? = null

    /**
     * The [ScrollToPageTask] for playback events, or the [IdTokenCallback] when used as an [AuthCallback].
     */
    var callback: Any? = null

    // --- MelsadexAdCallbacks ---

    override fun onAdLoaded() = Unit

    /**
     * Ad events require listener to hold a NativeAdListener, or the cast throws
     * ClassCastException.
     */
    override fun onAdError(errorCode: Int, errorMessage: String) {
        (listener as NativeAdListener).onAdError(errorCode, errorMessage)
    }

    override fun onAdImpression() {
        (listener as NativeAdListener).onAdImpression()
    }

    override fun onAdClicked() {
        (listener as NativeAdListener).onAdClicked()
    }

    @Suppress("EmptyFunctionBlock")
    override fun onAdExpandedToFullscreen() {}

    @Suppress("EmptyFunctionBlock")
    override fun onAdCollapsedFromFullscreen() {}

    /**
     * Playback events are dropped when callback is null. The nullable cast still throws if
     * callback holds another type.
     */
    override fun onVideoComplete() {
        (callback as ScrollToPageTask?)?.onVideoComplete()
    }

    override fun onPlaybackPause() {
        (callback as ScrollToPageTask?)?.onVideoPause()
    }

    override fun onPlaybackPlay() {
        (callback as ScrollToPageTask?)?.onVideoPlay()
    }

    // --- AuthCallback ---

    /**
     * Builds an RS256 verifier with the [PublicKey] matching the key id in [listener]
     * from the [Map] [result]. An invalid or missing key is reported as a
     * [PublicKeyNotFoundException].
     */
    @Suppress("UNCHECKED_CAST")
    override fun onSuccess(result: Any?) {
        val publicKeys = result as Map<String, PublicKey>
        val callback = callback as IdTokenCallback
        val kid = listener as String
        // Null when the key id is absent from the fetched map.
        val publicKey = publicKeys[kid]

        try {
            val jwtVerifier = JwtVerifier(Collections.singletonList("RS256"))
            try {
                val signature = Signature.getInstance("SHA256withRSA")
                jwtVerifier.signature = signature
                // initVerify runs after the signature is attached, so if it throws
                // InvalidKeyException, onSuccess is skipped and the failure path runs instead.
                signature.initVerify(publicKey)
            } catch (ignored: NoSuchAlgorithmException) {
            }
            callback.onSuccess(jwtVerifier)
        } catch (ignored: InvalidKeyException) {
            // The key id is reported, not the InvalidKeyException itself.
            callback.onFailure(PublicKeyNotFoundException(kid))
        }
    }

    /**
     * Reports a failure to fetch the keys as a [PublicKeyNotFoundException] for the key id in [listener].
     */
    override fun onFailure(e: Auth0Exception?) {
        // e must be a non-null AuthenticationException, or this cast throws before the callback is
        // notified.
        val exception = e as AuthenticationException
        // The callback learns only the key id, not the original fetch error.
        val kidException = PublicKeyNotFoundException(listener as String)
        (callback as IdTokenCallback).onFailure(kidException)
    }
}
