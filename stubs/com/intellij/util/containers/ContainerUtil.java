// Stand-in for the host IDE's API.
package com.intellij.util.containers;

import java.util.*;
import java.util.function.Function;
import java.util.function.Predicate;

public final class ContainerUtil {
  public static <T, V> List<V> map(Collection<? extends T> collection, Function<? super T, ? extends V> mapping) {
    return collection.stream().<V>map(mapping).toList();
  }

  public static <T> List<T> filter(T[] array, Predicate<? super T> condition) { return Arrays.stream(array).filter(condition).toList(); }
}
