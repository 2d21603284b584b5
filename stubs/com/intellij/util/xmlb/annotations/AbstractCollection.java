// Stand-in for the host IDE's API: marks a getter whose collection the settings store writes item by item.
package com.intellij.util.xmlb.annotations;

import java.lang.annotation.*;

/**
 * Declares no elements, unlike the platform's annotation, which has surroundWithTag and others.
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.METHOD)
public @interface AbstractCollection {
}
