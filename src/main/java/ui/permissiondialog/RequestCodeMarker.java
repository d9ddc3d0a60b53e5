/*
 * Annotation that stores an int request code on a method and is kept at runtime for reflection.
 */
package ui.permissiondialog;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Marks a method with a request code, readable at runtime.
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.METHOD)
public @interface RequestCodeMarker {

    int value();
}
