/*
 * Gives Gson a non-null Long from a number, null or numeric string; a string such as "1.5" fails
 * toLongOrNull and so reads as 0L.
 */
package com.jaltatia.smbdeveplatsdk.util

import com.google.gson.TypeAdapter
import com.google.gson.stream.JsonReader
import com.google.gson.stream.JsonToken
import com.google.gson.stream.JsonWriter

// Reads null and unparsable strings as 0L; fractional numbers are truncated.
internal class LongNullTypeAdapter : TypeAdapter<Long?>() {

    override fun read(reader: JsonReader): Long {
        return when (reader.peek()) {
            JsonToken.NUMBER -> {
                // nextLong throws on 2.7, after which nextDouble reads that same number and toLong
                // truncates it to 2; numbers beyond Long range clamp to Long.MAX_VALUE or
                // Long.MIN_VALUE.
                try {
                    reader.nextLong()
                } catch (e: NumberFormatException) {
                    reader.nextDouble().toLong()
                }
            }
            JsonToken.NULL -> {
                reader.nextNull()
                0L
            }
            else -> reader.nextString().toLongOrNull() ?: 0L
        }
    }

    override fun write(writer: JsonWriter, value: Long?) {
        writer.value(value)
    }
}
