/*
 * Turns any JSON number, null or numeric string into a non-null Float for Gson by reading at
 * double precision first and then narrowing.
 */
package com.jaltatia.smbdeveplatsdk.util

import com.google.gson.TypeAdapter
import com.google.gson.stream.JsonReader
import com.google.gson.stream.JsonToken
import com.google.gson.stream.JsonWriter

// Reads null and unparsable strings as 0.0f.
internal class FloatNullTypeAdapter : TypeAdapter<Float?>() {

    override fun read(reader: JsonReader) = when (reader.peek()) {
        // Narrowing rounds to the nearest float, so 0.1 loses digits, and values beyond float
        // range become infinity.
        JsonToken.NUMBER -> reader.nextDouble().toFloat()
        JsonToken.NULL -> {
            reader.nextNull()
            0.0f
        }
        else -> reader.nextString().toFloatOrNull() ?: 0.0f
    }

    override fun write(writer: JsonWriter, value: Float?) {
        writer.value(value)
    }
}
