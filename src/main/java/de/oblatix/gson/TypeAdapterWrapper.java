/*
 * Wraps a Gson TypeAdapter so that null is replaced by a fixed default value both when reading and
 * when writing.
 */
package de.oblatix.gson;

import com.google.gson.TypeAdapter;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonWriter;

import java.io.IOException;

public class TypeAdapterWrapper
{
    public static <T> TypeAdapter<T> defaultValueTypeAdapter(final TypeAdapter<T> typeAdapter, final T defaultValue)
    {
        return new TypeAdapter<T>()
        {
            @Override
            public void write(JsonWriter out, T value) throws IOException
            {
                // If defaultValue is itself null, the wrapped adapter still receives null.
                value = value == null ? defaultValue : value;
                typeAdapter.write(out, value);
            }

            @Override
            public T read(JsonReader in) throws IOException
            {
                // E.g. wrapping BooleanTypeAdapter with default false reads both JSON null and
                // "maybe" as false.
                T value = typeAdapter.read(in);
                return value == null ? defaultValue : value;
            }
        };
    }
}
