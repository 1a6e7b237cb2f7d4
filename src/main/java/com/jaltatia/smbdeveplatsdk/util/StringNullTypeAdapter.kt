/*
 * Makes Gson yield an empty string instead of null for a JSON null; any other token goes through
 * nextString, so the number 12 reads as "12".
 */
package com.jaltatia.smbdeveplatsdk.util

import com.google.gson.TypeAdapter
import com.google.gson.stream.JsonReader
import com.google.gson.stream.JsonToken
import com.google.gson.stream.JsonWriter

// Reads null as an empty string.
internal class StringNullTypeAdapter : TypeAdapter<String?>() {

    override fun read(reader: JsonReader): String {
        return if (reader.peek() == JsonToken.NULL) {
            reader.nextNull()
            ""
        } else {
            reader.nextString()
        }
    }

    override fun write(writer: JsonWriter, value: String?) {
        writer.value(value)
    }
}
