/*
 * Converts between objects and maps of field name to value. beanToMap reads the fields straight
 * through reflection, while mapToBean builds an instance with the no-argument constructor and
 * passes each map entry to setProperties, which goes through the property's setter.
 */
package com.sankuai.meituan.model;

import java.beans.IntrospectionException;
import java.beans.PropertyDescriptor;
import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Modifier;
import java.util.HashMap;
import java.util.Map;

public class BeanConvert {
    public static <T> Map<String, Object> beanToMap(T obj) {
        Class<?> clazz = obj.getClass();
        Map<String, Object> map = new HashMap<>();
        try {
            // getDeclaredFields covers only fields declared on this class, not inherited ones;
            // setAccessible lets private fields be read.
            for (Field field : clazz.getDeclaredFields()) {
                if (!Modifier.isStatic(field.getModifiers())) {
                    field.setAccessible(true);
                    map.put(field.getName(), field.get(obj));
                }
            }
        } catch (Exception e) {
            // Any failure is printed and the map filled so far is returned, not thrown.
            e.printStackTrace();
        }
        return map;
    }

    public static <T> T mapToBean(Map<String, Object> map, Class<T> clazz) {
        try {
            // Needs an accessible no-argument constructor; failures are rethrown as
            // RuntimeException, with one message for IllegalArgumentException, one for
            // IllegalAccessException and one for everything else.
            T obj = clazz.newInstance();
            for (Map.Entry<String, Object> entry : map.entrySet()) {
                setProperties(obj, entry.getKey(), entry.getValue());
            }
            return obj;
        } catch (IllegalArgumentException e) {
            throw new RuntimeException("\u4e0d\u5408\u6cd5\u6216\u4e0d\u6b63\u786e\u7684\u53c2\u6570", e);
        } catch (IllegalAccessException e2) {
            throw new RuntimeException("\u5b9e\u4f8b\u5316JavaBean\u5931\u8d25", e2);
        } catch (Exception e3) {
            throw new RuntimeException("Map\u8f6c\u6362\u4e3aJava Bean\u5bf9\u8c61\u5931\u8d25", e3);
        }
    }

    public static <T> void setProperties(T obj, String propName, Object propValue) throws IntrospectionException, IllegalAccessException, InvocationTargetException {
        // PropertyDescriptor needs a getter and a setter matching propName, so key "name" needs
        // getName and setName; a value of the wrong type for the setter throws
        // IllegalArgumentException.
        new PropertyDescriptor(propName, obj.getClass()).getWriteMethod().invoke(obj, propValue);
    }
}
