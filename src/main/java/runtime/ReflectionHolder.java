/*
 * Chooses one reflection factory when the class loads. It tries to load and instantiate the full
 * Kotlin reflection implementation by name. It falls back to the plain ReflectionFactory if that
 * class is missing, is not a ReflectionFactory, or cannot be constructed. The static methods then
 * delegate to that single factory.
 */
package runtime;

import reflect.KClass;

public class ReflectionHolder {
    private static final ReflectionFactory factory;
    private static final KClass[] emptyKClasses;

    static {
        ReflectionFactory reflectionFactory = null;
        try {
            String reflectionFactoryImpl = "kotlin.reflect.jvm.internal.ReflectionFactoryImpl";
            Class<?> reflectionFactoryClass = Class.forName(reflectionFactoryImpl);
            reflectionFactory = (ReflectionFactory) reflectionFactoryClass.newInstance();
        } catch (ClassCastException | ClassNotFoundException | InstantiationException | IllegalAccessException e) {
            // ignore exception
        }

        // Any caught failure leaves reflectionFactory null, which selects the fallback, so factory
        // is never null.
        factory = reflectionFactory == null ? new ReflectionFactory() : reflectionFactory;
        emptyKClasses = new KClass[0];

    }

    public static KClass getOrCreateKotlinClass(Class jClass) {
        return factory.a(jClass);
    }

    public static String renderLambdaToString(Lambda lambda) {
        return factory.renderLambdaToString(lambda);
    }
}
