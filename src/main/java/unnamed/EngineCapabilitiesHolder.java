/*
 * Static initialiser that builds a typed AttributeKey named "EngineCapabilities" for a Map-class
 * value, plus a set made from CapabilityDefaults.capabilities.
 */
package unnamed;

import kotlin.jvm.internal.ReflectionFactory;

import java.util.Map;
import java.util.Set;

import kotlin.reflect.KClass;
import kotlin.reflect.KType;
import kotlin.reflect.KTypeProjection;

public abstract class EngineCapabilitiesHolder {
   public static final AttributeKey capabilities;
   public static final Set supported;

   static {
      final ReflectionFactory reflectionFactory = ReflectionHelper.factory;
      final KClass orCreateKotlinClass = reflectionFactory.getOrCreateKotlinClass(Map.class);
      KType mutableCollectionType = null;
      // If building the reflected KType throws, the error is swallowed and TypeInfo gets a null
      // type, so the key still carries the Map class and class loading does not fail.
      try {
         final KTypeProjection.Companion companion = KTypeProjection.Companion;
         mutableCollectionType = reflectionFactory.mutableCollectionType(ReflectionHelper.typeWithArguments(companion.invariant(ReflectionHelper.projectedTypeOf(CapabilityMarker.class, companion.getSTAR())), companion.invariant(ReflectionHelper.typeOf(Object.class))));
      }
      catch (Throwable t) {}
      final TypeInfo typeInfo = new TypeInfo(orCreateKotlinClass, mutableCollectionType);
      capabilities = new AttributeKey("EngineCapabilities", typeInfo);
      supported = ListFactory.toSet(CapabilityDefaults.capabilities);
   }
}
