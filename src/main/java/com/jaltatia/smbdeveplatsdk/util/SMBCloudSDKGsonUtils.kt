/*
 * Keeps one lazily built Gson with null-tolerant adapters and wraps parsing and serialising so a
 * failed call prints a stack trace and falls back to a default. Every fromJson and toJson here
 * shares that instance; clearGsonInstance makes the next call build a fresh one.
 */
package com.jaltatia.smbdeveplatsdk.util

import com.google.gson.Gson
import com.google.gson.GsonBuilder
import java.lang.reflect.Type

const val GSON_DEFAULT_JSON_STR = "{}"
const val GSON_DEFAULT_LIST_JSON_STR = "[]"

private var cachedGson: Gson? = null

// Created on first use; dropped again by clearGsonInstance().
private val gsonInstance: Gson
    get() {
        var instance = cachedGson
        if (instance == null) {
            instance = createGson(false)
            cachedGson = instance
        }
        return instance
    }

fun clearGsonInstance() {
    cachedGson = null
}

fun createGson(exposeEnable: Boolean): Gson {
    val builder = GsonBuilder()
    if (exposeEnable) {
        builder.excludeFieldsWithoutExposeAnnotation()
    }
    builder.registerTypeAdapter(String::class.java, StringNullTypeAdapter())
    // Only primitive types are registered, so fields of boxed Java types, such as a Kotlin Int?,
    // still read JSON null as null.
    builder.registerTypeAdapter(Int::class.javaPrimitiveType, IntegerNullTypeAdapter())
    builder.registerTypeAdapter(Long::class.javaPrimitiveType, LongNullTypeAdapter())
    builder.registerTypeAdapter(Double::class.javaPrimitiveType, DoubleNullTypeTypeAdapter())
    builder.registerTypeAdapter(Float::class.javaPrimitiveType, FloatNullTypeAdapter())
    builder.registerTypeAdapter(Boolean::class.javaPrimitiveType, BooleanNullTypeAdapter())
    return builder.create()
}

fun <T> fromJson(json: String?, classOfT: Class<T>): T {
    return try {
        // Gson returns null for null or empty input, which is replaced by parsing "{}", giving an
        // object built from no fields.
        gsonInstance.fromJson(json, classOfT) ?: gsonInstance.fromJson(GSON_DEFAULT_JSON_STR, classOfT)
    } catch (e: Exception) {
        e.printStackTrace()
        // This fallback parse lies outside the try, so an exception from it reaches the caller.
        gsonInstance.fromJson(GSON_DEFAULT_JSON_STR, classOfT)
    }
}

/**
 * defaultStr suits collection types by default; pass "{}" for object types.
 */
fun <T> fromJson(json: String?, typeOfT: Type, defaultStr:String = GSON_DEFAULT_LIST_JSON_STR): T {
    return try {
        gsonInstance.fromJson<T>(json, typeOfT) ?: gsonInstance.fromJson<T>(defaultStr, typeOfT)
    } catch (e: Exception) {
        e.printStackTrace()
        gsonInstance.fromJson<T>(defaultStr, typeOfT)
    }
}

fun toJson(src: Any?): String {
    return try {
        gsonInstance.toJson(src)
    } catch (e: Exception) {
        e.printStackTrace()
        GSON_DEFAULT_JSON_STR
    }
}

fun toJson(src: Any?, defaultStr: String): String {
    return try {
        gsonInstance.toJson(src)
    } catch (e: Exception) {
        e.printStackTrace()
        defaultStr
    }
}
