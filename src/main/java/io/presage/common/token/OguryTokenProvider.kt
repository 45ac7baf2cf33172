/*
 * Builds a bidder token. When profigResponse.d.a is true, it gathers app, SDK, device, consent,
 * session and campaign data into one body object, turns its a() result into a string and
 * Base64-encodes it; otherwise the result is null. The public overload builds the body builder
 * from a Context and takes k9_2.b as the response, with all campaign fields empty. The internal
 * overload does the assembly, so callers can pass their own pieces. Most device values come from
 * permissionsHandler.a, which takes a numeric key and a provider object, and its untyped result is
 * cast to String or Boolean.
 */
package io.presage.common.token

import android.content.Context
import android.util.Base64

import com.iab.omid.library.ogury.Omid
import com.ogury.core.internal.InternalCore
import com.ogury.ed.internal.a3_2
import com.ogury.ed.internal.aa_2
import com.ogury.ed.internal.ba_2
import com.ogury.ed.internal.ca_2
import com.ogury.ed.internal.da_2
import com.ogury.ed.internal.e2_2
import com.ogury.ed.internal.g7_2
import com.ogury.ed.internal.h9_2
import com.ogury.ed.internal.i1_2
import com.ogury.ed.internal.i2_2
import com.ogury.ed.internal.j9
import com.ogury.ed.internal.k0_2
import com.ogury.ed.internal.k9_2
import com.ogury.ed.internal.ka_2
import com.ogury.ed.internal.la_2
import com.ogury.ed.internal.m0
import com.ogury.ed.internal.m_2
import com.ogury.ed.internal.mb
import com.ogury.ed.internal.n8
import com.ogury.ed.internal.na
import com.ogury.ed.internal.nb
import com.ogury.ed.internal.o0
import com.ogury.ed.internal.o2_2
import com.ogury.ed.internal.p_2
import com.ogury.ed.internal.pb_2
import com.ogury.ed.internal.q9_2
import com.ogury.ed.internal.sa_2
import com.ogury.ed.internal.t9_2
import com.ogury.ed.internal.v9_2
import com.ogury.ed.internal.va_2
import com.ogury.ed.internal.x9_2
import com.ogury.ed.internal.xa_2
import com.ogury.ed.internal.y9_2
import com.ogury.ed.internal.z9_2

import rd.a_2

object OguryTokenProvider {
    @JvmStatic
    fun getBidderToken(context: Context) = getBidderToken(
            k9_2.b,
            i1_2(
                    e2_2(context),
                    m0(context, j9.a_2.a(context)),
                    k0_2(context, pb_2()),
                    na(context, n8.AD_SYNC)
            ),
            "",
            "",
            "",
            ""
    )

    /**
     * Returns the encoded string, or null when profigResponse.d.a is false; the four campaign
     * strings default to empty.
     */
    @Suppress("LongParameterList")
    internal fun getBidderToken(
            profigResponse: q9_2,
            bidderTokenBodyBuilder: i1_2,
            campaignId: String = "",
            creativeId: String = "",
            dspCreativeId: String = "",
            dspAwsRegion: String = ""
    ) =
        if (profigResponse.d.a) {
            val app = bidderTokenBodyBuilder.b
            val permissionsHandler = bidderTokenBodyBuilder.d
            val appId = app.b.b()
            val packageName = app.a.packageName
            // If package info can't be read, for example because the package is not found, the
            // version name becomes empty instead of aborting the token.
            val versionName: String = try {
                app.a.packageManager.getPackageInfo(app.a.packageName, 0).versionName
            } catch (e: Exception) {
                ""
            }
            // The platform is fixed as android, and the last field is the key 3 value cast to a
            // nullable String.
            val appData = o0(appId, "android", packageName, versionName,
                    permissionsHandler.a(3, ca_2(permissionsHandler)) as String?)
            // The SDK version sent in every token is this literal.
            val sdkData = va_2("4.7.0")
            val deviceSettings = sa_2(null, null, null,
                    permissionsHandler.a(6, aa_2(permissionsHandler)) as String?,
                    permissionsHandler.a(7, da_2(permissionsHandler)) as String?,
                    permissionsHandler.a(8, la_2(permissionsHandler)) as String?)
            val deviceIdentity = xa_2(
                    permissionsHandler.a(9, ka_2(permissionsHandler)) as String?,
                    null,
                    permissionsHandler.a(1, x9_2(permissionsHandler)) as String?,
                    null)
            val deviceState = mb(
                    permissionsHandler.a(15, v9_2(permissionsHandler)) as String?,
                    permissionsHandler.a(16, ba_2(permissionsHandler)) as Boolean?)
            // Key 4 is queried twice, with the providers y9_2 and z9_2, to fill two neighbouring
            // fields.
            val device = i2_2(null, null,
                    permissionsHandler.a(4, y9_2(permissionsHandler)) as String?,
                    permissionsHandler.a(4, z9_2(permissionsHandler)) as String?,
                    deviceSettings, deviceIdentity, null, null, deviceState)
            val sessionData = nb(a3_2.a())
            val dspData = o2_2(dspCreativeId, dspAwsRegion)
            val campaign = m_2(null, campaignId, creativeId, null, dspData)
            // Reading a field of Omid checks that the OMID SDK can be used
            val omidAvailable = if (k9_2.b.f.a) {
                try {
                    Omid.a
                    true
                } catch (e: Exception) {
                    false
                }
            } else {
                false
            }
            val omidData = g7_2(omidAvailable, 3)
            // The builder supplies defaults for fields a, b and d, and the same campaign goes both
            // into the builder and straight into the constructor.
            val requestBuilder = p_2.a_2()
            requestBuilder.c = campaign
            val adData = p_2(requestBuilder.a, requestBuilder.b, campaign, requestBuilder.d, omidData)
            // The consent token is fetched by the name consent_token using
            // bidderTokenBodyBuilder.a.a.
            val consentToken = InternalCore.getToken(bidderTokenBodyBuilder.a.a, "consent_token")
            // Both age flags are read from a3_2.a by name; a3_2.a() with no argument also supplies
            // the session data.
            val consentData = h9_2(consentToken, a3_2.a("IS_CHILD_UNDER_COPPA"), a3_2.a("IS_UNDER_AGE_OF_GDPR_CONSENT"))
            val body = t9_2(null, null, appData, sdkData, device, consentData, sessionData, adData, null).a().toString()
            // The body is encoded with the charset a_2.b, and NO_WRAP keeps the token on a single
            // line with no newlines.
            Base64.encodeToString(body.toByteArray(a_2.b), Base64.NO_WRAP)
        } else {
            // Callers must handle null, since no token is produced when profigResponse.d.a is
            // false.
            null
        }
}
