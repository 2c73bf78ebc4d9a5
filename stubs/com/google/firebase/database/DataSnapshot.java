/*
 * Working replacement for Firebase Realtime Database's DataSnapshot (the firebase-database library
 * is not served here). Only the members the app calls.
 */
package com.google.firebase.database;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * The data at one location of the tree, read from the database file.
 */
public class DataSnapshot {
    private final String key;
    private final JsonElement value;

    DataSnapshot(String key, JsonElement value) {
        this.key = key;
        this.value = value;
    }

    /**
     * The direct children, in the order the file lists them. Empty for a leaf or a missing node.
     */
    public Iterable<DataSnapshot> getChildren() {
        List<DataSnapshot> children = new ArrayList<>();
        if (value != null && value.isJsonObject()) {
            for (Map.Entry<String, JsonElement> entry : value.getAsJsonObject().entrySet()) {
                children.add(new DataSnapshot(entry.getKey(), entry.getValue()));
            }
        }
        return children;
    }

    /**
     * The data as an instance of {@code valueType}: a leaf converted to it, or an object built with
     * its no-argument constructor and its fields (public or private) filled by key name. Keys with
     * no such field are skipped; numbers are converted to the field's type. Null when the node does
     * not exist.
     */
    public <T> T getValue(Class<T> valueType) {
        try {
            return valueType.cast(convert(value, valueType));
        } catch (ReflectiveOperationException e) {
            throw new RuntimeException("Could not build " + valueType.getName() + " from " + value, e);
        }
    }

    private static Object convert(JsonElement element, Class<?> type) throws ReflectiveOperationException {
        if (element == null || element.isJsonNull()) {
            return null;
        }
        if (element.isJsonObject()) {
            Constructor<?> constructor = type.getDeclaredConstructor();
            constructor.setAccessible(true);
            Object instance = constructor.newInstance();
            for (Map.Entry<String, JsonElement> entry : ((JsonObject) element).entrySet()) {
                Field field = findField(type, entry.getKey());
                if (field != null) {
                    field.setAccessible(true);
                    Object fieldValue = convert(entry.getValue(), field.getType());
                    if (fieldValue != null || !field.getType().isPrimitive()) {
                        field.set(instance, fieldValue);
                    }
                }
            }
            return instance;
        }
        JsonPrimitive primitive = element.getAsJsonPrimitive();
        if (type == String.class) {
            return primitive.getAsString();
        } else if (type == int.class || type == Integer.class) {
            return primitive.getAsInt();
        } else if (type == long.class || type == Long.class) {
            return primitive.getAsLong();
        } else if (type == double.class || type == Double.class) {
            return primitive.getAsDouble();
        } else if (type == float.class || type == Float.class) {
            return primitive.getAsFloat();
        } else if (type == boolean.class || type == Boolean.class) {
            return primitive.getAsBoolean();
        }
        return primitive.isNumber() ? primitive.getAsNumber() : primitive.isBoolean()
                ? primitive.getAsBoolean() : primitive.getAsString();
    }

    /**
     * The non-static field named {@code name} in {@code type} or one of its superclasses.
     */
    private static Field findField(Class<?> type, String name) {
        for (Class<?> current = type; current != null && current != Object.class; current = current.getSuperclass()) {
            for (Field field : current.getDeclaredFields()) {
                if (field.getName().equals(name) && !Modifier.isStatic(field.getModifiers())) {
                    return field;
                }
            }
        }
        return null;
    }

    @Override
    public String toString() {
        return "DataSnapshot { key = " + key + ", value = " + value + " }";
    }
}
