/*
 * Encrypts and decrypts strings with AES in CBC mode with PKCS5 padding, using the UTF-8 bytes of
 * the key string directly as the key. encrypt puts a fresh random 16-byte IV in front of the
 * cipher text and encodes the whole in URL-safe Base64 with no line breaks. decrypt splits that
 * same layout apart again, so both sides must use the same key and encoding.
 */
package com.telsalin.qr.utils

import android.util.Base64
import java.io.ByteArrayInputStream
import java.io.ByteArrayOutputStream
import java.security.SecureRandom
import javax.crypto.Cipher
import javax.crypto.spec.IvParameterSpec
import javax.crypto.spec.SecretKeySpec

object AesCipherUtils {

    // Output is Base64(IV + cipher text); an empty string is returned on failure
    fun encrypt(params: String, secretKey: String): String {
        return try {
            // A new IV on every call means the same input encrypts to different output each time.
            val ivByteA = ByteArray(16)
            SecureRandom().nextBytes(ivByteA)
            val secretKeyBtyeA = secretKey.toByteArray(Charsets.UTF_8)
            // Characters at or below a space are trimmed from both ends, so decrypt never returns
            // them.
            val sourceByteA = params.trim { it <= ' ' }.toByteArray(Charsets.UTF_8)
            // Only a key of exactly 16 UTF-8 bytes is used. Any other length gives empty cipher
            // text, so the result is the Base64 of the IV alone.
            val ecByteA = if (secretKeyBtyeA.size == 16) {
                val skeySpec = SecretKeySpec(secretKeyBtyeA, "AES")
                val cipher: Cipher = Cipher.getInstance("AES/CBC/PKCS5Padding")
                var ivParameterSpec = IvParameterSpec(ivByteA)
                cipher.init(Cipher.ENCRYPT_MODE, skeySpec, ivParameterSpec)
                cipher.doFinal(sourceByteA)
            } else {
                ByteArray(0)
            }
            ByteArrayOutputStream().use { outputStream ->
                outputStream.write(ivByteA, 0, ivByteA.size)
                outputStream.write(ecByteA, 0, ecByteA.size)
                // For a 5-byte input, padding gives 16 bytes of cipher text, so 32 bytes become 44
                // Base64 characters.
                Base64.encodeToString(outputStream.toByteArray(), Base64.URL_SAFE or Base64.NO_WRAP)
            }
        } catch (e: Exception) {
            e.printStackTrace()
            ""
        }
    }

    // Expects Base64(IV + cipher text); an empty string is returned on failure
    fun decrypt(params: String, secretKey: String): String {
        return try {
            val encodeByteA = Base64.decode(params, Base64.URL_SAFE or Base64.NO_WRAP)
            ByteArrayInputStream(encodeByteA).use { inputStream ->
                val iVByteA = ByteArray(16)
                // An input shorter than 16 bytes makes this size negative; the exception is caught
                // and an empty string is returned.
                val encryptByteA = ByteArray(encodeByteA.size - 16)
                inputStream.read(iVByteA, 0, 16)
                inputStream.read(encryptByteA, 0, encryptByteA.size)
                val secretKeyBtyeA = secretKey.toByteArray(Charsets.UTF_8)
                val ecByteA = if (secretKeyBtyeA.size == 16) {
                    val skeySpec = SecretKeySpec(secretKeyBtyeA, "AES")
                    val cipher = Cipher.getInstance("AES/CBC/PKCS5Padding")
                    cipher.init(Cipher.DECRYPT_MODE, skeySpec, IvParameterSpec(iVByteA))
                    // A wrong key or altered data usually fails the padding check here and ends in
                    // the catch.
                    cipher.doFinal(encryptByteA)
                } else {
                    ByteArray(0)
                }
                // Kotlin decodes these bytes as UTF-8, and with a key of the wrong length this is
                // an empty string.
                String(ecByteA)
            }
        } catch (e: Exception) {
            e.printStackTrace()
            ""
        }
    }
}
