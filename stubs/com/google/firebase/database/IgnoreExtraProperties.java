/*
 * Working replacement for Firebase Realtime Database's @IgnoreExtraProperties (the
 * firebase-database library is not served here). Only what the app uses.
 */
package com.google.firebase.database;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Marks a model class whose records may hold keys with no matching field. This replacement's
 * {@link DataSnapshot#getValue(Class)} always skips such keys, so the mark only documents it.
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.TYPE)
public @interface IgnoreExtraProperties {
}
