/*
 * Gives Gson a non-null Int from a number, null or numeric string; a string such as "1.5" fails
 * toIntOrNull and so reads as 0.
 */
package com.jaltatia.smbdeveplatsdk.util

import com.google.gson.TypeAdapter
import com.google.gson.stream.JsonReader
import com.google.gson.stream.JsonToken
import com.google.gson.stream.JsonWriter

// Reads null and unparsable strings as 0; fractional numbers are truncated.
internal class IntegerNullTypeAdapter : TypeAdapter<Int?>() {

    override fun read(reader: JsonReader): Int {
        return when (reader.peek()) {
            JsonToken.NUMBER -> {
                // nextInt throws on 2.7, after which nextDouble reads that same number and toInt
                // truncates it to 2; numbers beyond Int range are clamped to Int.MAX_VALUE or
                // Int.MIN_VALUE.
                try {
                    reader.nextInt()
                } catch (e: NumberFormatException) {
                    reader.nextDouble().toInt()
                }
            }
            JsonToken.NULL -> {
                reader.nextNull()
                0
            }
            else -> reader.nextString().toIntOrNull() ?: 0
        }
    }

    override fun write(writer: JsonWriter, value: Int?) {
        writer.value(value)
    }
}
