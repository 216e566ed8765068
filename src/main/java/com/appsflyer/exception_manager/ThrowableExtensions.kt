/*
 * Builds exception records from a Throwable: only com.appsflyer stack frames feed the sha256 name,
 * while the type prefixes the message.
 */
package com.appsflyer.exception_manager

import java.security.NoSuchAlgorithmException

/**
 * Matching is by prefix, so any com.appsflyer subpackage counts.
 */
val Throwable.appsflyerSubStackTrace: List<StackTraceElement>
    get() = stackTrace.filter { it.className.startsWith("com.appsflyer") }

fun Throwable.appsflyerSubStackTraceToString(): String = "$this\n${appsflyerSubStackTrace.joinToString("\n", "") { "at $it" }}"

@Throws(NoSuchAlgorithmException::class)
fun Throwable.hashName(): String = appsflyerSubStackTraceToString().sha256()

val Throwable.type: String
    get() = (javaClass.name)

@Throws(NoSuchAlgorithmException::class)
fun Throwable.appsflyerExceptionInfo(msg: String) =
    ExceptionInfo("$type: $msg", hashName(), stackTraceToString())
