/*
 * Holds an exception's message, hash name and stack trace, and hashes strings to lowercase hex
 * SHA-256 digests of their UTF-8 bytes.
 */
package com.appsflyer.exception_manager

import java.security.MessageDigest
import java.security.NoSuchAlgorithmException

data class ExceptionInfo(val message: String, val hashName: String, val stackTrace: String)

@Throws(NoSuchAlgorithmException::class)
fun String.sha256(): String =
    MessageDigest.getInstance("SHA-256").digest(toByteArray(Charsets.UTF_8)).joinToString("") { "%02x".format(it) }
