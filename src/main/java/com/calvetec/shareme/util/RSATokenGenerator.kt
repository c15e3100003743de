/*
 * Builds a JWT whose issuer is the app's package name and which is valid for five minutes. It
 * decodes the private key from BuildConfig, builds a header and a claims object, joins their
 * Base64url forms with a dot, and signs that text with SHA256withRSA. Any failure in decoding, key
 * parsing or signing is printed and turned into an empty string, so callers must handle "".
 */
package com.calvetec.shareme.util

import android.content.Context
import android.util.Base64
import com.calvetec.shareme.BuildConfig
import org.json.JSONObject
import java.security.KeyFactory
import java.security.Signature
import java.security.spec.PKCS8EncodedKeySpec

/** Signs the short-lived JWT that the analytics uploads carry. */
class RSATokenGenerator {
    companion object {
        private const val VALIDITY_SECONDS = 5 * 60

        /**
         * An RS256 JWT naming this app, signed with BuildConfig.PRIVATE_KEY (Base64 PKCS#8).
         * "" when the key cannot be read or used.
         */
        fun getJwtToken(context: Context): String {
            return try {
                // Strips the PEM armor lines and all whitespace so that only the Base64 body is
                // decoded into PKCS#8 bytes.
                val keyBytes = Base64.decode(
                    BuildConfig.PRIVATE_KEY
                        .replace(Regex("-----[A-Z ]+-----"), "")
                        .replace(Regex("\\s"), ""), Base64.DEFAULT
                )
                val key = KeyFactory.getInstance("RSA").generatePrivate(PKCS8EncodedKeySpec(keyBytes))
                // JWT times are in whole seconds, not milliseconds.
                val now = System.currentTimeMillis() / 1000
                val header = JSONObject().put("alg", "RS256").put("typ", "JWT")
                val payload = JSONObject()
                    .put("iss", context.packageName)
                    .put("iat", now)
                    .put("exp", now + VALIDITY_SECONDS)
                // The signing input is header and payload in Base64url, joined by a dot. The
                // signature covers exactly this text.
                val content = encode(header.toString().toByteArray()) + "." +
                        encode(payload.toString().toByteArray())
                val signature = Signature.getInstance("SHA256withRSA")
                signature.initSign(key)
                signature.update(content.toByteArray())
                content + "." + encode(signature.sign())
            } catch (e: Exception) {
                e.printStackTrace()
                ""
            }
        }

        /**
         * Base64url with no padding or line breaks, as each JWT segment requires. Default Base64
         * would insert '+', '/', '=' and newlines.
         */
        private fun encode(bytes: ByteArray): String =
            Base64.encodeToString(bytes, Base64.URL_SAFE or Base64.NO_PADDING or Base64.NO_WRAP)
    }
}
