// Stand-in for the host IDE's API: the application, its services, and the settings store that keeps their state per machine.
package com.intellij.openapi.application;

import com.intellij.openapi.components.PersistentStateComponent;
import com.intellij.openapi.components.State;
import com.intellij.util.xmlb.annotations.AbstractCollection;

import java.beans.Introspector;
import java.beans.PropertyDescriptor;
import java.lang.reflect.Constructor;
import java.lang.reflect.Method;
import java.lang.reflect.ParameterizedType;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.*;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

public class Application {
  /** The folder of the stored states: this system property, or "config" under the working directory. */
  public static final String CONFIG_PATH_PROPERTY = "host.config.path";
  private final Path myConfigPath = Path.of(System.getProperty(CONFIG_PATH_PROPERTY, "config"));
  private final Map<Class<?>, Object> myServices = new LinkedHashMap<>();

  public synchronized <T> T getService(Class<T> serviceClass) {
    // Any class with a no-argument constructor becomes a service on first request; the IDE serves
    // only registered or @Service classes and gives null for others.
    if (!myServices.containsKey(serviceClass)) {
      T service = createInstance(serviceClass);
      myServices.put(serviceClass, service);
      Path file = getStorageFile(service);
      if (file != null && Files.isRegularFile(file)) load((PersistentStateComponent<?>)service, file);
    }
    return serviceClass.cast(myServices.get(serviceClass));
  }

  /**
   * Runs at once on the calling thread; the IDE runs it on the event dispatch thread and waits.
   */
  public void invokeAndWait(Runnable runnable) { runnable.run(); }

  /** Writes each stored service's state: per collection getter, an element per item with its text properties as attributes. */
  public synchronized void saveSettings() {
    for (Object service : myServices.values()) {
      Path file = getStorageFile(service);
      if (file == null) continue;
      try {
        Object state = ((PersistentStateComponent<?>)service).getState();
        Document document = DocumentBuilderFactory.newInstance().newDocumentBuilder().newDocument();
        Element root = (Element)document.appendChild(document.createElement("component"));
        root.setAttribute("name", service.getClass().getAnnotation(State.class).name());
        // Only collections from @AbstractCollection getters are written, each item with only its
        // String properties; the IDE's serializer also writes the state's other fields and value
        // types.
        for (Method getter : getCollectionGetters(state)) {
          Element list = (Element)root.appendChild(document.createElement(getter.getName().substring(3)));
          for (Object item : (Collection<?>)getter.invoke(state)) {
            Element element = (Element)list.appendChild(document.createElement("item"));
            for (PropertyDescriptor property : getTextProperties(item.getClass())) {
              Object value = property.getReadMethod().invoke(item);
              if (value != null) element.setAttribute(property.getName(), (String)value);
            }
          }
        }
        Files.createDirectories(file.toAbsolutePath().getParent());
        TransformerFactory.newInstance().newTransformer().transform(new DOMSource(document), new StreamResult(file.toFile()));
      }
      catch (Exception e) {
        throw new IllegalStateException("Cannot write " + file, e);
      }
    }
  }

  public static <T> T createInstance(Class<T> aClass) {
    try {
      Constructor<T> constructor = aClass.getDeclaredConstructor();
      constructor.setAccessible(true);
      return constructor.newInstance();
    }
    catch (ReflectiveOperationException e) {
      throw new IllegalStateException("Cannot create " + aClass.getName(), e);
    }
  }

  private Path getStorageFile(Object service) {
    State state = service.getClass().getAnnotation(State.class);
    // The file is the first storage's name right under the config folder; the IDE keeps
    // application settings under an options folder there.
    return state != null && service instanceof PersistentStateComponent ? myConfigPath.resolve(state.storages()[0].value()) : null;
  }

  /** Fills the collections of a new state instance from the file, then hands it to loadState. */
  @SuppressWarnings("unchecked")
  private static <T> void load(PersistentStateComponent<T> component, Path file) {
    try {
      T state = (T)createInstance(component.getState().getClass());
      Element root = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(file.toFile()).getDocumentElement();
      for (Method getter : getCollectionGetters(state)) {
        Class<?> itemClass = (Class<?>)((ParameterizedType)getter.getGenericReturnType()).getActualTypeArguments()[0];
        Collection<Object> items = (Collection<Object>)getter.invoke(state);
        NodeList elements = ((Element)root.getElementsByTagName(getter.getName().substring(3)).item(0)).getElementsByTagName("item");
        for (int i = 0; i < elements.getLength(); i++) {
          Element element = (Element)elements.item(i);
          Object item = createInstance(itemClass);
          for (PropertyDescriptor property : getTextProperties(itemClass)) {
            if (element.hasAttribute(property.getName())) property.getWriteMethod().invoke(item, element.getAttribute(property.getName()));
          }
          items.add(item);
        }
        Method setter = state.getClass().getMethod("s" + getter.getName().substring(1), getter.getReturnType());
        setter.setAccessible(true);
        setter.invoke(state, items);
      }
      component.loadState(state);
    }
    catch (Exception e) {
      throw new IllegalStateException("Cannot read " + file, e);
    }
  }

  private static List<Method> getCollectionGetters(Object state) {
    List<Method> getters = new ArrayList<>();
    for (Method method : state.getClass().getMethods()) {
      if (method.isAnnotationPresent(AbstractCollection.class)) {
        method.setAccessible(true);
        getters.add(method);
      }
    }
    return getters;
  }

  private static List<PropertyDescriptor> getTextProperties(Class<?> itemClass) throws Exception {
    List<PropertyDescriptor> properties = new ArrayList<>();
    for (PropertyDescriptor property : Introspector.getBeanInfo(itemClass).getPropertyDescriptors()) {
      if (property.getPropertyType() == String.class && property.getWriteMethod() != null) properties.add(property);
    }
    return properties;
  }
}
