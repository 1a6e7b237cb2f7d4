package com.jaltatia.smbdeveplatsdk.util

import com.google.gson.TypeAdapter
import com.google.gson.stream.JsonReader
import com.google.gson.stream.JsonToken
import com.google.gson.stream.JsonWriter

// Reads null as false and a string as true only when it parses to the integer 1.
internal class BooleanNullTypeAdapter : TypeAdapter<Boolean?>() {

    override fun read(reader: JsonReader): Boolean {
        // A number token also takes the string branch: 1 reads as true, while 1.0, 2 or the string
        // "true" read as false.
        return when (reader.peek()) {
            JsonToken.BOOLEAN -> reader.nextBoolean()
            JsonToken.NULL -> {
                reader.nextNull()
                false
            }
            else -> reader.nextString().toIntOrNull() == 1
        }
    }

    override fun write(writer: JsonWriter, value: Boolean?) {
        writer.value(value)
    }
}
