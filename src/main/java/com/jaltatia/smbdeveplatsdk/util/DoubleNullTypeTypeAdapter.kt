/*
 * Turns any JSON number, null or numeric string into a non-null Double for Gson, so a field typed
 * as double never has to handle null or a quoted number; writing passes the value through
 * unchanged.
 */
package com.jaltatia.smbdeveplatsdk.util

import com.google.gson.TypeAdapter
import com.google.gson.stream.JsonReader
import com.google.gson.stream.JsonToken
import com.google.gson.stream.JsonWriter

// Reads null and unparsable strings as 0.0.
internal class DoubleNullTypeTypeAdapter : TypeAdapter<Double>() {

    override fun read(reader: JsonReader) = when (reader.peek()) {
        JsonToken.NUMBER -> reader.nextDouble()
        // nextNull moves the reader past the null before 0.0 is returned; without it the next read
        // would fail.
        JsonToken.NULL -> {
            reader.nextNull()
            0.0
        }
        else -> reader.nextString().toDoubleOrNull() ?: 0.0
    }

    override fun write(writer: JsonWriter, value: Double?) {
        writer.value(value)
    }
}
